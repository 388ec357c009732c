/*
 * Receives the SPML reply to a user-profile delete: the delete result, an external return message
 * and a nested RESULT element, each optional. Elements not declared here are skipped because the
 * root is non-strict.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 删除用户id结果
 */
@Root(name = "SPML", strict = false)
public class DeleteUserProfileResult {

    @Element(name = "DELETE_RESULT", required = false)
    private String deleteResult;

    @Element(name = "EXTERNAL_RTN_MSG", required = false)
    private String externalRtnMsg;

    @Element(name = "RESULT", required = false)
    private Result result;

    /**
     * Unlike the string getters, this returns the stored object as is, so it is null when RESULT
     * was absent.
     */
    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getDeleteResult() {
        return deleteResult == null ? "" : deleteResult;
    }

    public void setDeleteResult(String deleteResult) {
        this.deleteResult = deleteResult;
    }

    public String getExternalRtnMsg() {
        return externalRtnMsg == null ? "" : externalRtnMsg;
    }

    public void setExternalRtnMsg(String externalRtnMsg) {
        this.externalRtnMsg = externalRtnMsg;
    }
}
