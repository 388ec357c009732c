/*
 * Holds one address as two strings, the detail text and the default flag, where the field note
 * gives 1 for default and 0 otherwise. Neither value is validated.
 */
package cn.renletor.starlink.moudle;

//地址信息接口

public class SkbAddress {

    /**
     *     地址信息接口
     */

    private String mAddressDetail;//地址详情
    private String mIsDefault;//是否为默认地址（1：是，0：否）

    public String getmAddressDetail() {
        return mAddressDetail;
    }

    public void setmAddressDetail(String mAddressDetail) {
        this.mAddressDetail = mAddressDetail;
    }

    public String getmIsDefault() {
        return mIsDefault;
    }

    public void setmIsDefault(String mIsDefault) {
        this.mIsDefault = mIsDefault;
    }
}
