/*
 * Receives the SPML reply to a vehicle deregistration: the deregister result, an external return
 * message and a nested RESULT element. All are optional, and the non-strict root skips unknown
 * elements.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 解绑车辆结果
 */
@Root(name = "SPML", strict = false)
public class DeregisterCarResult {

    @Element(name = "DEREGISTER_RESULT", required = false)
    private String deregisterResult;

    @Element(name = "EXTERNAL_RTN_MSG", required = false)
    private String externalRtnMsg;

    @Element(name = "RESULT", required = false)
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * A missing DEREGISTER_RESULT reads as an empty string, so a caller testing for a particular
     * code gets a plain mismatch rather than a null.
     */
    public String getDeregisterResult() {
        return deregisterResult == null ? "" : deregisterResult;
    }

    public void setDeregisterResult(String deregisterResult) {
        this.deregisterResult = deregisterResult;
    }

    public String getExternalRtnMsg() {
        return externalRtnMsg == null ? "" : externalRtnMsg;
    }

    public void setExternalRtnMsg(String externalRtnMsg) {
        this.externalRtnMsg = externalRtnMsg;
    }
}
