/*
 * Carries a code, an insurance flag and a message, all as text. The flag and the message have
 * getters; the code only has a setter.
 */
package cn.renletor.starlink.util;

public class InsuranceInfo {
    private String code;
    private String insuranceFlag;
    private String message;

    public void setCode(String code) { this.code = code; }
    public String getInsuranceFlag() { return insuranceFlag; }
    public void setInsuranceFlag(String insuranceFlag) { this.insuranceFlag = insuranceFlag; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
