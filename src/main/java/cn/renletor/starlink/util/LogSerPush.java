package cn.renletor.starlink.util;

import java.util.List;

/** The login service push settings: result code, count, lead time, intervals and route details. */
public class LogSerPush {
    private String CODE;
    private String COUNT;
    private String ADVANCE_TIME;
    private List<LogSerPushDetail> mDetail;
    private List<LogSerPushInter> mInterval;

    public void setCODE(String CODE) { this.CODE = CODE; }

    public void setCOUNT(String COUNT) { this.COUNT = COUNT; }

    public void setADVANCE_TIME(String ADVANCE_TIME) { this.ADVANCE_TIME = ADVANCE_TIME; }

    public void setmDetail(List<LogSerPushDetail> mDetail) { this.mDetail = mDetail; }

    public void setmInterval(List<LogSerPushInter> mInterval) { this.mInterval = mInterval; }
}
