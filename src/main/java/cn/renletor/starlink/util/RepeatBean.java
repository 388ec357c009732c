/*
 * Holds three week strings and a checked flag, with the flag false by default until setCheck is
 * called.
 */
package cn.renletor.starlink.util;

public class RepeatBean {
    private String weekStr;
    private String weekDay;
    private boolean isCheck;
    private String weekTag;

    public String getWeekStr() {
        return weekStr;
    }

    public void setWeekStr(String weekStr) {
        this.weekStr = weekStr;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    /**
     * The accessor pair is isCheck/setCheck, so JavaBeans introspection reports the property as
     * "check", not "isCheck".
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getWeekTag() {
        return weekTag;
    }

    public void setWeekTag(String weekTag) {
        this.weekTag = weekTag;
    }
}
