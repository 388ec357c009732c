/*
 * Holds an evaluation's CODE, Score, Remarks and DEARLER_NAME as Strings that are passed through
 * unchanged. Because Score is text, a caller averaging scores must parse each one and handle null;
 * "4" and "5" parse to 4 and 5, which average 4.5.
 */
package cn.renletor.starlink.util;

public class MyEvaluationBean {

    private String CODE;
    private String Score;
    private String Remarks;
    private String DEARLER_NAME;

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String value) {
        this.CODE = value;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String value) {
        this.Score = value;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String value) {
        this.Remarks = value;
    }

    public String getDEARLER_NAME() {
        return DEARLER_NAME;
    }

    public void setDEARLER_NAME(String value) {
        this.DEARLER_NAME = value;
    }

}
