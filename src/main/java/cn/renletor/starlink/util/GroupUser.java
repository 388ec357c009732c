/*
 * Bean holding four strings: a title, its content, a sub-title and its content, each with a plain
 * getter and setter.
 */
package cn.renletor.starlink.util;

public class GroupUser {
    private String TITLE;

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getT_CONTENT() {
        return T_CONTENT;
    }

    public void setT_CONTENT(String t_CONTENT) {
        T_CONTENT = t_CONTENT;
    }

    /**
     * Declaring a field after the methods that use it is legal in Java; field order has no effect
     * on these accessors.
     */
    private String T_CONTENT;

    public String getSUB_TITLE() {
        return SUB_TITLE;
    }

    public void setSUB_TITLE(String SUB_TITLE) {
        this.SUB_TITLE = SUB_TITLE;
    }

    public String getS_CONTENT() {
        return S_CONTENT;
    }

    public void setS_CONTENT(String s_CONTENT) {
        S_CONTENT = s_CONTENT;
    }

    private String SUB_TITLE;
    private String S_CONTENT;

}
