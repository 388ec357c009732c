/*
 * Maps an SPML XML response with RESULT and VERIFY_RESULT; with strict false, extra elements are
 * skipped, getVerifyResult yields "" when VERIFY_RESULT is missing, and getResult yields null when
 * RESULT is missing.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SPML", strict = false)
public class VerifyUserProfileResult {
    @Element(name = "RESULT", required = false)
    private Result result;

    @Element(name = "VERIFY_RESULT", required = false)
    private String verifyResult;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getVerifyResult() {
        return verifyResult == null ? "" : verifyResult;
    }

    public void setVerifyResult(String verifyResult) {
        this.verifyResult = verifyResult;
    }
}
