/*
 * Holds one selectable entry of a repetition list: a day label, a tag and a checked flag, with
 * getters that return an empty string instead of null for either text.
 */
package cn.renletor.starlink.vehicle.bean;

public class RepetitionBean {

    private String weekDay;
    private String weekTag;
    private boolean isCheck;

    /**
     * Leaves weekDay null and isCheck false, so getWeekDay returns "" until setWeekDay is called.
     */
    public RepetitionBean(String weekTag) {
        this.weekTag = weekTag;
    }

    public RepetitionBean(String weekDay, String weekTag, boolean isCheck) {
        this.weekDay = weekDay;
        this.weekTag = weekTag;
        this.isCheck = isCheck;
    }

    public String getWeekDay() {
        return weekDay == null ? "" : weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getWeekTag() {
        return weekTag == null ? "" : weekTag;
    }

    public void setWeekTag(String weekTag) {
        this.weekTag = weekTag;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
