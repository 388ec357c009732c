/*
 * Top level of the traffic tree: a CODE string, a PUSH_SWITCH string and a list of
 * TrafficPeriodType groups.
 */
package cn.renletor.starlink.util;

import java.util.List;

public class TrafficList {

    private String CODE;
    private String PUSH_SWITCH;
    private List<TrafficPeriodType> mPeriodTypeList;

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public String getPUSH_SWITCH() {
        return PUSH_SWITCH;
    }

    public void setPUSH_SWITCH(String PUSH_SWITCH) {
        this.PUSH_SWITCH = PUSH_SWITCH;
    }

    /**
     * Accessor names keep the m prefix of the field, giving getmPeriodTypeList and
     * setmPeriodTypeList.
     */
    public List<TrafficPeriodType> getmPeriodTypeList() {
        return mPeriodTypeList;
    }

    public void setmPeriodTypeList(List<TrafficPeriodType> mPeriodTypeList) {
        this.mPeriodTypeList = mPeriodTypeList;
    }
}
