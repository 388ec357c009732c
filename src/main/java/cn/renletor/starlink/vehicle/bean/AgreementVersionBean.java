/*
 * Maps an SPML response carrying a nested RESULT element plus three flag strings. The root is
 * non-strict, so other elements in the response are skipped, and every element is optional.
 */
package cn.renletor.starlink.vehicle.bean;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="SPML",strict = false)
public class AgreementVersionBean {
    
    /**
     * Nested RESULT element, parsed into the Result type; unlike the flag getters, getResult
     * returns null when the element is absent, so callers must check it.
     */
    @Element(name = "RESULT",required = false)
    private Result result;
    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Flags are stored as the raw element text; each getter below gives an empty string, not null,
     * when its element is missing.
     */
    @Element(name = "VERSION_NEW_FLG",required = false)
    private String versionNewFlg;

    @Element(name = "SKBSERVICE_BTN_FLAG",required = false)
    private String skbServiceBtnFlag;

    @Element(name = "APPRSERVICE_BTN_FLAG",required = false)
    private String appRServiceBtnFlag;


    @SuppressLint("NullOnNullableMethodReturn")
    @NonNull
    public String getVersionNewFlg() {
        return versionNewFlg == null ? "" : versionNewFlg;
    }

    public void setVersionNewFlg(String versionNewFlg) {
        this.versionNewFlg = versionNewFlg;
    }

    @SuppressLint("NullOnNullableMethodReturn")
    @NonNull
    public String getSkbServiceBtnFlag() {
        return skbServiceBtnFlag == null ? "" : skbServiceBtnFlag;
    }

    public void setSkbServiceBtnFlag(String skbServiceBtnFlag) {
        this.skbServiceBtnFlag = skbServiceBtnFlag;
    }

    @SuppressLint("NullOnNullableMethodReturn")
    @NonNull
    public String getAppRServiceBtnFlag() {
        return appRServiceBtnFlag == null ? "" : appRServiceBtnFlag;
    }

    public void setAppRServiceBtnFlag(String appRServiceBtnFlag) {
        this.appRServiceBtnFlag = appRServiceBtnFlag;
    }

}
