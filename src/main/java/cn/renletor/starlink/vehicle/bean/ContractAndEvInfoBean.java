/*
 * Maps an SPML reply with contract, payment and EV data onto fields through Simple XML
 * annotations. The root is non-strict, so elements not declared here are skipped, and every
 * element is optional, so an absent one leaves its field null. Flag and message getters turn null
 * into an empty string, so callers can compare them without a null check. The nested flag list,
 * e-connect block, vehicle info and result objects are returned as stored and may be null.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 获取合同,EV信息
 */
@Root(name = "SPML", strict = false)
public class ContractAndEvInfoBean {

    /**
     * The parser fills each field directly through its annotation, not through the setters below.
     */
    @Element(name = "PAYMENT_FLG", required = false)
    private String paymentFlg;

    @Element(name = "CONTRACT_FLG", required = false)
    private String contractFlg;

    @Element(name = "G-BOOK_CAR_FLG", required = false)
    private String gBookCarFlg;

    @Element(name = "MESSAGE", required = false)
    private String message;

    /**
     * Each nested element is parsed into its own annotated class, and a missing one stays null.
     */
    @Element(name = "G_FLG_LIST", required = false)
    private GFlgList gFlgList;

    @Element(name = "ECONNECT", required = false)
    private EConnect eConnect;

    @Element(name = "VEHICLEINFO", required = false)
    private PhevVehicleInfo phevVehicleInfo;

    @Element(name = "RESULT", required = false)
    private Result result;


    /**
     * There is no empty-object fallback here, so callers must null-check before reading nested
     * values.
     */
    public PhevVehicleInfo getPhevVehicleInfo() {
        return phevVehicleInfo;
    }

    public void setPhevVehicleInfo(PhevVehicleInfo phevVehicleInfo) {
        this.phevVehicleInfo = phevVehicleInfo;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getContractFlg() {
        return contractFlg == null ? "" : contractFlg;
    }

    public void setContractFlg(String contractFlg) {
        this.contractFlg = contractFlg;
    }

    public String getPaymentFlg() {
        return paymentFlg == null ? "" : paymentFlg;
    }

    public void setPaymentFlg(String paymentFlg) {
        this.paymentFlg = paymentFlg;
    }

    public String getgBookCarFlg() {
        return gBookCarFlg == null ? "" : gBookCarFlg;
    }

    public void setgBookCarFlg(String gBookCarFlg) {
        this.gBookCarFlg = gBookCarFlg;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public GFlgList getgFlgList() {
        return gFlgList;
    }

    public void setGFlgList(GFlgList gFlgList) {
        this.gFlgList = gFlgList;
    }

    public EConnect getEConnect() {
        return eConnect;
    }

    public void setEConnect(EConnect EConnect) {
        this.eConnect = EConnect;
    }

}
