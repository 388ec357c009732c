/*
 * Carries one rating of a charging session, with the reply code and message that came with it, all
 * as strings. Only the date, comment, score and tag code can be read back; the other fields have
 * setters only.
 */
package cn.renletor.starlink.util;

public class ChargingAppraiseBean {
    private String comentDate;
    private String comment;
    private String kind;
    private String responseCode;
    private String responseMessage;
    /**
     * score is text, not a number, so comparing or averaging it needs parsing and a check for null
     * or non-numeric values.
     */
    private String score;
    private String startChargeSeq;
    private String stationId;
    private String tagCode;

    public String getComentDate() { return comentDate; }
    public void setComentDate(String comentDate) { this.comentDate = comentDate; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public void setKind(String kind) { this.kind = kind; }
    public void setResponseCode(String responseCode) { this.responseCode = responseCode; }
    public void setResponseMessage(String responseMessage) { this.responseMessage = responseMessage; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    public void setStartChargeSeq(String startChargeSeq) { this.startChargeSeq = startChargeSeq; }
    public void setStationId(String stationId) { this.stationId = stationId; }
    public String getTagCode() { return tagCode; }
    public void setTagCode(String tagCode) { this.tagCode = tagCode; }
}
