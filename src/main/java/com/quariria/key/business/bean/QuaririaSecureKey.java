/*
 * A plain mutable record for a key tied to an ECU id, with a validity window, a style, an
 * extension string, a key id and a counter. Nothing here checks or links the fields to one
 * another; callers fill them through the setters, and toString renders every field in declaration
 * order.
 */
package com.quariria.key.business.bean;

import com.quariria.key.tools.DKString;

public class QuaririaSecureKey {
    private String ecuId;
    /**
     * Set at construction from DKString.toLong with radix 16, not left at zero; setKpre replaces
     * it.
     */
    private long kpre = DKString.toLong("FFFFFFFFFFFFFF", 16);
    private int style;
    private long startDate;
    private long expirationDate;
    private long createDate;
    private String ext;
    private String keyId;
    /**
     * Starts at 0, like style and the three dates, until its setter is called; the string fields
     * start as null.
     */
    private int counter;

    public String getEcuId() {
        return this.ecuId;
    }

    public void setEcuId(String ecuId) {
        this.ecuId = ecuId;
    }

    public long getKpre() {
        return this.kpre;
    }

    public void setKpre(long kpre) {
        this.kpre = kpre;
    }

    public int getStyle() {
        return this.style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public long getStartDate() {
        return this.startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getExpirationDate() {
        return this.expirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public long getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getExt() {
        return this.ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getKeyId() {
        return this.keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public int getCounter() {
        return this.counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    /**
     * The string fields ecuId, ext and keyId are wrapped in single quotes and the numeric fields
     * are not; a null string field is appended as the text null, giving for example ecuId='null'.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("QuaririaSecureKey{ecuId='");
        sb.append(this.ecuId);
        sb.append('\'');
        sb.append(", kpre=");
        sb.append(this.kpre);
        sb.append(", style=");
        sb.append(this.style);
        sb.append(", startDate=");
        sb.append(this.startDate);
        sb.append(", expirationDate=");
        sb.append(this.expirationDate);
        sb.append(", createDate=");
        sb.append(this.createDate);
        sb.append(", ext='");
        sb.append(this.ext);
        sb.append('\'');
        sb.append(", keyId='");
        sb.append(this.keyId);
        sb.append('\'');
        sb.append(", counter=");
        sb.append(this.counter);
        sb.append('}');
        return sb.toString();
    }
}
