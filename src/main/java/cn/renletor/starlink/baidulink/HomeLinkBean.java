/*
 * Carries one bindable platform, a display name and a type ID, both strings; HomeLinkConnector
 * fills it from each CERTFIED_PLATFORM element of the select-link reply. It is Parcelable so it
 * can be passed through a Parcel. writeToParcel writes name then type, and CREATOR reads them back
 * in that same order, so the two must change together.
 */
package cn.renletor.starlink.baidulink;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeLinkBean implements Parcelable {
    private String authenticationName;//配置文件中的中文名称
    private String authenticationType;//配置文件中的ID

    public String getAuthenticationName() {
        return authenticationName;
    }

    public void setAuthenticationName(String authenticationName) {
        this.authenticationName = authenticationName;
    }

    public String getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }
    public static final Creator<HomeLinkBean> CREATOR = new Creator<HomeLinkBean>() {
        @Override
        public HomeLinkBean createFromParcel(Parcel in) {
            HomeLinkBean linkBean = new HomeLinkBean();
            linkBean.setAuthenticationName(in.readString());
            linkBean.setAuthenticationType(in.readString());
            return linkBean;
        }

        @Override
        public HomeLinkBean[] newArray(int size) {
            return new HomeLinkBean[size];
        }
    };
    @Override
    public int describeContents() {
        // No special objects such as file descriptors are written, hence zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authenticationName);
        dest.writeString(authenticationType);
    }
}
