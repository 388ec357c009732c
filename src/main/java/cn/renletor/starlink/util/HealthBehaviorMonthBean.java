/*
 * Holds the values for one month as strings, plus a flag isHaveDate that starts as true. Each
 * private field is reached only through its get/set pair, with no validation. The value fields
 * match the per-month fields of HealthBehaviorBean, which keeps a list of these objects. This
 * class has no code, mVIn, mALL_MONTHLY, update date or nested list of its own. Implementing
 * Serializable lets such a list be carried inside a serialized HealthBehaviorBean.
 */
package cn.renletor.starlink.util;

import java.io.Serializable;

public class HealthBehaviorMonthBean  implements Serializable {
    /**
     * Starts as true, so a new month object counts as having data unless setHaveDate(false) is
     * called explicitly.
     */
    private boolean  isHaveDate=true;

    /**
     * The three driving-time parts have no initializer and stay null until set, while every field
     * declared after them has a non-null default.
     */
    private String mDRIVING_TIME_PART1;
    private String mDRIVING_TIME_PART2;
    private String mDRIVING_TIME_PART3;



    /**
     * Year and month start empty and hold whatever text is passed in, so "3" and "03" stay
     * different strings and compare as unequal.
     */
    private String mYEAR="";
    private String mMONTH="";
    /**
     * Status and the measurement fields default to "0" as text; a caller must parse them before
     * doing arithmetic.
     */
    private String mDATA_STATUS="0";
    private String mTOTAL_MILAGE="0";
    private String mMAX_SPEED="0";
    private String mAVG_SPEED="0";
    private String mTOTAL_DRIVING_DURATION="0";
    private String mTOTAL_DRIVING_TIMES="0";
    private String mTOTAL_DRIVING_DAYS="0";
    private String mLOW_SPEED_PERCENT="0";
    private String mINTERMEDIATE_SPEED_PERCENT="0";
    private String mHIGH_SPEED_PERCENT="0";
    private String mCIRCULATION_DESTRIBUTION_INF_INSIDE="0";
    private String mCIRCULATION_DESTRIBUTION_INF_OUTSIDE="0";
    private String mAIR_CONDITIONING_USE_DURATION="0";
    private String mAIR_CONDITIONING_USE_TIME_DESTRIBUTION="0";

    public String getmDRIVING_TIME_PART1() {
        return mDRIVING_TIME_PART1;
    }

    public void setmDRIVING_TIME_PART1(String mDRIVING_TIME_PART1) {
        this.mDRIVING_TIME_PART1 = mDRIVING_TIME_PART1;
    }

    public String getmDRIVING_TIME_PART2() {
        return mDRIVING_TIME_PART2;
    }

    public void setmDRIVING_TIME_PART2(String mDRIVING_TIME_PART2) {
        this.mDRIVING_TIME_PART2 = mDRIVING_TIME_PART2;
    }

    public String getmDRIVING_TIME_PART3() {
        return mDRIVING_TIME_PART3;
    }

    public void setmDRIVING_TIME_PART3(String mDRIVING_TIME_PART3) {
        this.mDRIVING_TIME_PART3 = mDRIVING_TIME_PART3;
    }

    /**
     * Reads the one isHaveDate flag using the boolean accessor naming, which pairs this getter
     * with setHaveDate.
     */
    public boolean isHaveDate() {
        return isHaveDate;
    }

    /**
     * The parameter name drops the "is" prefix, so the field is assigned here without "this." and
     * no shadowing occurs.
     */
    public void setHaveDate(boolean haveDate) {
        isHaveDate = haveDate;
    }

    public String getmYEAR() {
        return mYEAR;
    }

    public void setmYEAR(String mYEAR) {
        this.mYEAR = mYEAR;
    }

    public String getmMONTH() {
        return mMONTH;
    }

    public void setmMONTH(String mMONTH) {
        this.mMONTH = mMONTH;
    }

    /**
     * Returns "0" when no status was ever set.
     */
    public String getmDATA_STATUS() {
        return mDATA_STATUS;
    }

    public void setmDATA_STATUS(String mDATA_STATUS) {
        this.mDATA_STATUS = mDATA_STATUS;
    }

    public String getmTOTAL_MILAGE() {
        return mTOTAL_MILAGE;
    }

    public void setmTOTAL_MILAGE(String mTOTAL_MILAGE) {
        this.mTOTAL_MILAGE = mTOTAL_MILAGE;
    }

    public String getmMAX_SPEED() {
        return mMAX_SPEED;
    }

    public void setmMAX_SPEED(String mMAX_SPEED) {
        this.mMAX_SPEED = mMAX_SPEED;
    }

    public String getmAVG_SPEED() {
        return mAVG_SPEED;
    }

    public void setmAVG_SPEED(String mAVG_SPEED) {
        this.mAVG_SPEED = mAVG_SPEED;
    }

    /**
     * Returns the duration text exactly as stored; no unit or format is applied here.
     */
    public String getmTOTAL_DRIVING_DURATION() {
        return mTOTAL_DRIVING_DURATION;
    }

    public void setmTOTAL_DRIVING_DURATION(String mTOTAL_DRIVING_DURATION) {
        this.mTOTAL_DRIVING_DURATION = mTOTAL_DRIVING_DURATION;
    }

    public String getmTOTAL_DRIVING_TIMES() {
        return mTOTAL_DRIVING_TIMES;
    }

    public void setmTOTAL_DRIVING_TIMES(String mTOTAL_DRIVING_TIMES) {
        this.mTOTAL_DRIVING_TIMES = mTOTAL_DRIVING_TIMES;
    }

    public String getmTOTAL_DRIVING_DAYS() {
        return mTOTAL_DRIVING_DAYS;
    }

    public void setmTOTAL_DRIVING_DAYS(String mTOTAL_DRIVING_DAYS) {
        this.mTOTAL_DRIVING_DAYS = mTOTAL_DRIVING_DAYS;
    }

    /**
     * The low, intermediate and high speed percentages are stored separately, and nothing here
     * makes them sum to a total.
     */
    public String getmLOW_SPEED_PERCENT() {
        return mLOW_SPEED_PERCENT;
    }

    public void setmLOW_SPEED_PERCENT(String mLOW_SPEED_PERCENT) {
        this.mLOW_SPEED_PERCENT = mLOW_SPEED_PERCENT;
    }

    public String getmINTERMEDIATE_SPEED_PERCENT() {
        return mINTERMEDIATE_SPEED_PERCENT;
    }

    public void setmINTERMEDIATE_SPEED_PERCENT(String mINTERMEDIATE_SPEED_PERCENT) {
        this.mINTERMEDIATE_SPEED_PERCENT = mINTERMEDIATE_SPEED_PERCENT;
    }

    public String getmHIGH_SPEED_PERCENT() {
        return mHIGH_SPEED_PERCENT;
    }

    public void setmHIGH_SPEED_PERCENT(String mHIGH_SPEED_PERCENT) {
        this.mHIGH_SPEED_PERCENT = mHIGH_SPEED_PERCENT;
    }

    public String getmCIRCULATION_DESTRIBUTION_INF_INSIDE() {
        return mCIRCULATION_DESTRIBUTION_INF_INSIDE;
    }

    public void setmCIRCULATION_DESTRIBUTION_INF_INSIDE(String mCIRCULATION_DESTRIBUTION_INF_INSIDE) {
        this.mCIRCULATION_DESTRIBUTION_INF_INSIDE = mCIRCULATION_DESTRIBUTION_INF_INSIDE;
    }

    public String getmCIRCULATION_DESTRIBUTION_INF_OUTSIDE() {
        return mCIRCULATION_DESTRIBUTION_INF_OUTSIDE;
    }

    public void setmCIRCULATION_DESTRIBUTION_INF_OUTSIDE(String mCIRCULATION_DESTRIBUTION_INF_OUTSIDE) {
        this.mCIRCULATION_DESTRIBUTION_INF_OUTSIDE = mCIRCULATION_DESTRIBUTION_INF_OUTSIDE;
    }

    public String getmAIR_CONDITIONING_USE_DURATION() {
        return mAIR_CONDITIONING_USE_DURATION;
    }

    public void setmAIR_CONDITIONING_USE_DURATION(String mAIR_CONDITIONING_USE_DURATION) {
        this.mAIR_CONDITIONING_USE_DURATION = mAIR_CONDITIONING_USE_DURATION;
    }

    /**
     * Returns "0" if setmAIR_CONDITIONING_USE_TIME_DESTRIBUTION was never called.
     */
    public String getmAIR_CONDITIONING_USE_TIME_DESTRIBUTION() {
        return mAIR_CONDITIONING_USE_TIME_DESTRIBUTION;
    }

    /**
     * Accepts any string, including null, which would then replace the "0" default.
     */
    public void setmAIR_CONDITIONING_USE_TIME_DESTRIBUTION(String mAIR_CONDITIONING_USE_TIME_DESTRIBUTION) {
        this.mAIR_CONDITIONING_USE_TIME_DESTRIBUTION = mAIR_CONDITIONING_USE_TIME_DESTRIBUTION;
    }
}
