package cn.renletor.starlink.multiplevehicles.bean;

/**
 * The reply of the push JSON API's writes (UpdatePushIdUserInfo, UpdateReadedMessage, DeleteMessage):
 * its result code (RequestJson.*Result on success).
 */
public class PushCommenResultBean {
    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }
}
