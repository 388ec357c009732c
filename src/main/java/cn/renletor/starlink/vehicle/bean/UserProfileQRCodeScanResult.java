/*
 * Maps an SPML XML response that combines RESULT, IS_OPEN and VERIFY_RESULT; the two text fields
 * read back as "" when their elements are absent, whereas a missing RESULT leaves getResult
 * returning null.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SPML", strict = false)
public class UserProfileQRCodeScanResult {
    /**
     * Declared optional, so a reply without RESULT still parses instead of failing during
     * deserialization.
     */
    @Element(name = "RESULT", required = false)
    private Result result;

    @Element(name = "IS_OPEN", required = false)
    private String isOpen;

    @Element(name = "VERIFY_RESULT", required = false)
    private String verifyResult;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getIsOpen() {
        return isOpen == null ? "" : isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getVerifyResult() {
        return verifyResult == null ? "" : verifyResult;
    }

    public void setVerifyResult(String verifyResult) {
        this.verifyResult = verifyResult;
    }
}
