/*
 * Maps an SPML XML response with a RESULT element and an IS_OPEN string; extra elements are
 * ignored because strict is false, and getIsOpen returns "" when IS_OPEN is absent while getResult
 * returns null.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SPML", strict = false)
public class UserProfileOpeningStateResult {
    @Element(name = "RESULT", required = false)
    private Result result;

    @Element(name = "IS_OPEN", required = false)
    private String isOpen;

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
}
