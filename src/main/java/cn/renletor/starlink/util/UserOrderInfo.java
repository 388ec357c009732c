/*
 * Holds one appointment order as strings: CODE, branch name, item, date, period, CAR_NAME and
 * CARREGNO. Compared with UserMainInfo it carries CODE, a period instead of a week, and a car
 * name.
 */
package cn.renletor.starlink.util;

public class UserOrderInfo {

    private String CODE;
    private String BRANCH_NAME;
    private String APPOINTMENT_ITEM;
    /**
     * APPOINTMENT_DATE and APPOINTMENT_PERIOD are independent strings; no format or consistency
     * check is made.
     */
    private String APPOINTMENT_DATE;
    private String APPOINTMENT_PERIOD;
    private String CAR_NAME;
    private String CARREGNO;

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public String getBRANCH_NAME() {
        return BRANCH_NAME;
    }

    public void setBRANCH_NAME(String BRANCH_NAME) {
        this.BRANCH_NAME = BRANCH_NAME;
    }

    public String getAPPOINTMENT_ITEM() {
        return APPOINTMENT_ITEM;
    }

    public void setAPPOINTMENT_ITEM(String APPOINTMENT_ITEM) {
        this.APPOINTMENT_ITEM = APPOINTMENT_ITEM;
    }

    public String getAPPOINTMENT_DATE() {
        return APPOINTMENT_DATE;
    }

    public void setAPPOINTMENT_DATE(String APPOINTMENT_DATE) {
        this.APPOINTMENT_DATE = APPOINTMENT_DATE;
    }

    public String getAPPOINTMENT_PERIOD() {
        return APPOINTMENT_PERIOD;
    }

    public void setAPPOINTMENT_PERIOD(String APPOINTMENT_PERIOD) {
        this.APPOINTMENT_PERIOD = APPOINTMENT_PERIOD;
    }

    public String getCAR_NAME() {
        return CAR_NAME;
    }

    public void setCAR_NAME(String CAR_NAME) {
        this.CAR_NAME = CAR_NAME;
    }

    /**
     * CARREGNO is spelled as in UserMainInfo, so both classes expose the same getCARREGNO and
     * setCARREGNO accessor names.
     */
    public String getCARREGNO() {
        return CARREGNO;
    }

    public void setCARREGNO(String CARREGNO) {
        this.CARREGNO = CARREGNO;
    }
}
