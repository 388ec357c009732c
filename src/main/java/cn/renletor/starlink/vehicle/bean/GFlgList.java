/*
 * Maps the G_FLG_LIST element, which ContractAndEvInfoBean holds as a child, into thirteen
 * optional string values. They mix flags, messages, contract texts and an H5 URL. Parsing is
 * non-strict, so undeclared elements are dropped. Every getter turns a missing element into an
 * empty string rather than null. All values stay raw text, and nothing here interprets a flag or
 * checks the URL.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "G_FLG_LIST", strict = false)
public class GFlgList {
    /**
     * This MESSAGE is separate from the top-level MESSAGE in ContractAndEvInfoBean, and each is
     * read only from its own parent element.
     */
    @Element(name = "MESSAGE", required = false)
    private String message;

    @Element(name = "GBOOK_CENTER", required = false)
    private String gBookCenter;

    @Element(name = "OPERATOR_SERVICE", required = false)
    private String operatorService;

    @Element(name = "CHANGE_PHONE", required = false)
    private String changePhone;

    /**
     * MESSAGE_LIST is read as one text value, not as a collection.
     */
    @Element(name = "MESSAGE_LIST", required = false)
    private String messageList;

    /**
     * The two contract messages are independent fields, so an absent CONTRACT_MSG2 reads as an
     * empty string even when CONTRACT_MSG1 is present.
     */
    @Element(name = "CONTRACT_MSG1", required = false)
    private String contractMsg1;

    @Element(name = "CONTRACT_MSG2", required = false)
    private String contractMsg2;

    @Element(name = "RENEWCONTRACT_MSG", required = false)
    private String renewContractMsg;

    @Element(name = "G_RENEW", required = false)
    private String gRenew;

    @Element(name = "CAR_HOME_FLG", required = false)
    private String carHomeFlg;

    @Element(name = "DRBTN_DISPLAY",required = false)
    private String drBtnDisplay;

    @Element(name = "SDSBTN_FLG", required = false)
    private String sdsBtnFlg;

    /**
     * The URL is returned as plain text with no format check. An absent element yields an empty
     * string, so test for emptiness before using it as an address.
     */
    @Element(name = "SDSH5_URL", required = false)
    private String sdsH5Url;

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * For fields that begin with a single lower-case g, the accessor names keep that lower-case
     * letter after get, as in getgBookCenter and getgRenew.
     */
    public String getgBookCenter() {
        return gBookCenter == null ? "" : gBookCenter;
    }

    public void setgBookCenter(String gBookCenter) {
        this.gBookCenter = gBookCenter;
    }

    public String getOperatorService() {
        return operatorService == null ? "" : operatorService;
    }

    public void setOperatorService(String operatorService) {
        this.operatorService = operatorService;
    }

    public String getChangePhone() {
        return changePhone == null ? "" : changePhone;
    }

    public void setChangePhone(String changePhone) {
        this.changePhone = changePhone;
    }

    public String getMessageList() {
        return messageList == null ? "" : messageList;
    }

    public void setMessageList(String messageList) {
        this.messageList = messageList;
    }

    public String getContractMsg1() {
        return contractMsg1 == null ? "" : contractMsg1;
    }

    public void setContractMsg1(String contractMsg1) {
        this.contractMsg1 = contractMsg1;
    }

    public String getContractMsg2() {
        return contractMsg2 == null ? "" : contractMsg2;
    }

    public void setContractMsg2(String contractMsg2) {
        this.contractMsg2 = contractMsg2;
    }

    public String getRenewContractMsg() {
        return renewContractMsg == null ? "" : renewContractMsg;
    }

    public void setRenewContractMsg(String renewContractMsg) {
        this.renewContractMsg = renewContractMsg;
    }

    public String getgRenew() {
        return gRenew == null ? "" : gRenew;
    }

    public void setgRenew(String gRenew) {
        this.gRenew = gRenew;
    }

    public String getCarHomeFlg() {
        return carHomeFlg == null ? "" : carHomeFlg;
    }

    public void setCarHomeFlg(String carHomeFlg) {
        this.carHomeFlg = carHomeFlg;
    }

    public String getDrBtnDisplay() {
        return drBtnDisplay == null ? "" : drBtnDisplay;
    }

    public void setDrBtnDisplay(String drBtnDisplay) {
        this.drBtnDisplay = drBtnDisplay;
    }

    public String getSdsBtnFlg() {
        return sdsBtnFlg == null ? "" : sdsBtnFlg;
    }

    public void setSdsBtnFlg(String sdsBtnFlg) {
        this.sdsBtnFlg = sdsBtnFlg;
    }

    public String getSdsH5Url() {
        return sdsH5Url == null ? "" : sdsH5Url;
    }

    public void setSdsH5Url(String sdsH5Url) {
        this.sdsH5Url = sdsH5Url;
    }
}
