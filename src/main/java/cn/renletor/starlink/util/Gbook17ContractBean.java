/*
 * Holds contract and service flag values as String fields, each with a getter and setter that
 * store and return the value unchanged, with no validation or conversion. Flags are text such as
 * "0" or "1", so callers compare strings, not numbers. Every field starts null except
 * DRBTN_DISPLAY, which starts as "-1".
 */
package cn.renletor.starlink.util;

import java.io.Serializable;

/**
 * Gbook 17 contract bean
 */
public class Gbook17ContractBean implements Serializable {
    /**
     * The class is Serializable without a declared serialVersionUID, so the runtime computes one
     * from the class structure. Adding, removing or retyping any field changes that value, and
     * copies serialized before the change then fail to deserialize.
     */
    private String SERVICE_FLG;
    private String subCode;
    private String G_SERVICE_FLG;
    private String RENEWCONTRACT_MSG;   // 续约显示信息
    private String OPERATOR_SERVICE;
    private String GBOOK_CENTER;
    private String MESSAGE;
    private String CHANGE_PHONE;//  中央控制器的 电话
    private String VIEW_CONTRACT; // 是否显示查看提示 1显示  0不显示
    private String PAYMENT_FLG;   // 付费契约状态标志位
    private String CONTRACT_MSG1; //  合约提示信息1  显示页面顶端 B服务智能推荐
    private String CONTRACT_MSG2; // 合约提示信息2  显示页面顶端 G-BOOK智能推荐以外
    /**
     * Despite its name, this is a single String, not a collection; the bean stores it as given and
     * never splits or parses it.
     */
    private String MESSAGE_LIST;   //contract_status list
    private String CAR_HOME_FLG;
    /**
     * This is the only field with an initializer, so a bean whose setter is never called returns
     * "-1" here while every other getter returns null.
     */
    private String DRBTN_DISPLAY = "-1"; //一键诊断按钮显示标志;
    private String SDSBTN_FLG; // SDS 按钮
    private String SDSH5_URL;
    /**
     * The 0 and 1 values noted on these flag fields are strings, so a check must use equals("1")
     * rather than a numeric comparison; a null flag simply fails such a check when the literal is
     * the receiver.
     */
    private String G_APPLY_FLG;  //该车型G_BOOK可能 0 不可能 1可能
    private String B_APPLY_FLG;  //该车型B Service可能 0不可能 1可能
    private String C_APPLY_FLG;  //付费服务是否可能追加  0不可能 1可能
    private String B_PAY_FLG;//付费服务之可否申购标志(B型)
    private String C_PAY_FLG;  //付费服务之可否申购标志(C型)
    private String CODE;
    private String G_PROTOCAL;
    private String G_PERIOD;
    private String G_RENEW;
    private String statusIsChange;

    public String getStatusIsChange() {
        return statusIsChange;
    }

    public void setStatusIsChange(String statusIsChange) {
        // Stores the reference as given; passing null clears the value.
        this.statusIsChange = statusIsChange;
    }

    public String getCAR_HOME_FLG() {
        return CAR_HOME_FLG;
    }

    public void setCAR_HOME_FLG(String CAR_HOME_FLG) {
        this.CAR_HOME_FLG = CAR_HOME_FLG;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public String getCONTRACT_MSG1() {
        return CONTRACT_MSG1;
    }

    public void setCONTRACT_MSG1(String CONTRACT_MSG1) {
        this.CONTRACT_MSG1 = CONTRACT_MSG1;
    }

    public String getCONTRACT_MSG2() {
        return CONTRACT_MSG2;
    }

    public void setCONTRACT_MSG2(String CONTRACT_MSG2) {
        this.CONTRACT_MSG2 = CONTRACT_MSG2;
    }

    public String getRENEWCONTRACT_MSG() {
        return RENEWCONTRACT_MSG;
    }

    public void setRENEWCONTRACT_MSG(String RENEWCONTRACT_MSG) {
        this.RENEWCONTRACT_MSG = RENEWCONTRACT_MSG;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public String getG_APPLY_FLG() {
        return G_APPLY_FLG;
    }

    public void setG_APPLY_FLG(String g_APPLY_FLG) {
        // The parameter differs from the field only in the case of its first letter, so this
        // unqualified name is the field. Renaming the parameter to G_APPLY_FLG without adding
        // this. would turn the line into a self-assignment that leaves the field unchanged.
        G_APPLY_FLG = g_APPLY_FLG;
    }

    public String getB_APPLY_FLG() {
        return B_APPLY_FLG;
    }

    public void setB_APPLY_FLG(String b_APPLY_FLG) {
        B_APPLY_FLG = b_APPLY_FLG;
    }

    public String getC_APPLY_FLG() {
        return C_APPLY_FLG;
    }

    public void setC_APPLY_FLG(String c_APPLY_FLG) {
        C_APPLY_FLG = c_APPLY_FLG;
    }

    public String getPAYMENT_FLG() {
        return PAYMENT_FLG;
    }

    public void setPAYMENT_FLG(String PAYMENT_FLG) {
        this.PAYMENT_FLG = PAYMENT_FLG;
    }

    public String getG_SERVICE_FLG() {
        return G_SERVICE_FLG;
    }

    public void setG_SERVICE_FLG(String g_SERVICE_FLG) {
        // This setter relies on the same case-only distinction between the g_ parameter and the G_
        // field as setG_APPLY_FLG, and so do the other setters here with lower-case-prefixed
        // parameters.
        G_SERVICE_FLG = g_SERVICE_FLG;
    }

    public String getSERVICE_FLG() {
        return SERVICE_FLG;
    }

    public void setSERVICE_FLG(String SERVICE_FLG) {
        this.SERVICE_FLG = SERVICE_FLG;
    }

    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    public String getGBOOK_CENTER() {
        return GBOOK_CENTER;
    }

    public void setGBOOK_CENTER(String GBOOK_CENTER) {
        this.GBOOK_CENTER = GBOOK_CENTER;
    }

    public String getOPERATOR_SERVICE() {
        return OPERATOR_SERVICE;
    }

    public void setOPERATOR_SERVICE(String OPERATOR_SERVICE) {
        this.OPERATOR_SERVICE = OPERATOR_SERVICE;
    }

    public String getCHANGE_PHONE() {
        return CHANGE_PHONE;
    }

    public void setCHANGE_PHONE(String CHANGE_PHONE) {
        this.CHANGE_PHONE = CHANGE_PHONE;
    }

    public String getMESSAGE_LIST() {
        return MESSAGE_LIST;
    }

    public void setMESSAGE_LIST(String MESSAGE_LIST) {
        this.MESSAGE_LIST = MESSAGE_LIST;
    }

    public String getG_PROTOCAL() {
        return G_PROTOCAL;
    }

    public void setG_PROTOCAL(String g_PROTOCAL) {
        G_PROTOCAL = g_PROTOCAL;
    }

    public String getG_PERIOD() {
        return G_PERIOD;
    }

    public void setG_PERIOD(String g_PERIOD) {
        G_PERIOD = g_PERIOD;
    }

    public String getG_RENEW() {
        return G_RENEW;
    }

    public void setG_RENEW(String g_RENEW) {
        G_RENEW = g_RENEW;
    }

    public String getVIEW_CONTRACT() {
        return VIEW_CONTRACT;
    }

    public void setVIEW_CONTRACT(String VIEW_CONTRACT) {
        this.VIEW_CONTRACT = VIEW_CONTRACT;
    }

    public String getB_PAY_FLG() {
        return B_PAY_FLG;
    }

    public void setB_PAY_FLG(String b_PAY_FLG) {
        B_PAY_FLG = b_PAY_FLG;
    }

    public String getC_PAY_FLG() {
        return C_PAY_FLG;
    }

    public void setC_PAY_FLG(String c_PAY_FLG) {
        C_PAY_FLG = c_PAY_FLG;
    }

    public String getDRBTN_DISPLAY() {
        return DRBTN_DISPLAY;
    }

    public void setDRBTN_DISPLAY(String DRBTN_DISPLAY) {
        // Passing null replaces the "-1" default, after which this getter returns null like the
        // others.
        this.DRBTN_DISPLAY = DRBTN_DISPLAY;
    }

    public String getSDSBTN_FLG() {
        return SDSBTN_FLG;
    }

    public void setSDSBTN_FLG(String SDSBTN_FLG) {
        this.SDSBTN_FLG = SDSBTN_FLG;
    }

    public String getSDSH5_URL() {
        return SDSH5_URL;
    }

    public void setSDSH5_URL(String SDSH5_URL) {
        this.SDSH5_URL = SDSH5_URL;
    }
}
