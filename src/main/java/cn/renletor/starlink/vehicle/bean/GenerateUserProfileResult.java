/*
 * Receives the SPML reply to a user-profile creation: an open result, an external return message
 * and a nested RESULT element, all optional under a non-strict root.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 创建用户id结果
 */
@Root(name = "SPML", strict = false)
public class GenerateUserProfileResult {

    @Element(name = "OPEN_RESULT", required = false)
    private String openResult;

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
     * A missing OPEN_RESULT comes back as an empty string, while getResult returns null when
     * RESULT was absent.
     */
    public String getOpenResult() {
        return openResult == null ? "" : openResult;
    }

    public void setOpenResult(String openResult) {
        this.openResult = openResult;
    }

    public String getExternalRtnMsg() {
        return externalRtnMsg == null ? "" : externalRtnMsg;
    }

    public void setExternalRtnMsg(String externalRtnMsg) {
        this.externalRtnMsg = externalRtnMsg;
    }
}
