/*
 * Holds one station review: comment, date and score, all as text, so the score must be parsed
 * before any averaging.
 */
package cn.renletor.starlink.util;

public class StationAppraiseBean {
    private String comment;
    private String date;
    private String score;

    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
}
