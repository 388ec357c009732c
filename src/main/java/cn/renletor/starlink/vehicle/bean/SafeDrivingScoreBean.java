/*
 * Maps an SPML XML response with a RESULT element plus InsuranceFlag and Message text; strict is
 * false, so unknown elements are skipped, and every element is optional.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SPML", strict = false)
public class SafeDrivingScoreBean {

    @Element(name = "RESULT", required = false)
    private Result result;

    /**
     * Returns null, not an empty value, when the response has no RESULT element, so callers must
     * check before reading it.
     */
    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    @Element(name = "InsuranceFlag", required = false)
    private String insuranceFlag;

    @Element(name = "Message", required = false)
    private String message;

    public String getInsuranceFlag() {
        return insuranceFlag == null ? "" : insuranceFlag;
    }

    public void setInsuranceFlag(String insuranceFlag) {
        this.insuranceFlag = insuranceFlag;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
