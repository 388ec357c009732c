/*
 * Holds the details of one share: role, owner and limited-user ids, nickName, phone and avatar,
 * the vehicle's vinNo, plateNo, vmiNo, vmsNo and picture, an int key status and the share's luk.
 * It carries more than a SharedBean list row, adding ownerId, limitedUserId, nickName, avatar and
 * vmiNo, and has nickName where SharedBean has userName. All members are plain getters and setters
 * with no validation, so any field may be null or 0.
 */
package com.quariria.dk.http.response.share;

import java.io.Serializable;

public class ShareInfoBean implements Serializable {
    /**
     * Fixed, so serialized copies still read after compatible changes such as an added field; a
     * changed field type breaks them.
     */
    private static final long serialVersionUID = 1L;
    private String roleId;
    private String ownerId;
    private String limitedUserId;
    private String nickName;
    private String phoneNo;
    private String avatar;
    private String vinNo;
    private String plateNo;
    private String vmiNo;
    private String vmsNo;
    private String vehiclePic;
    /**
     * Int code kept as received; reads 0 when never set.
     */
    private int keyStatus;
    /**
     * The ShareLuk of this package, a subclass of response.ShareLuk; when non-null, serializing
     * this bean serializes it too.
     */
    private ShareLuk luk;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getLimitedUserId() {
        return limitedUserId;
    }

    public void setLimitedUserId(String limitedUserId) {
        this.limitedUserId = limitedUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getVinNo() {
        return vinNo;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getVmiNo() {
        return vmiNo;
    }

    public void setVmiNo(String vmiNo) {
        this.vmiNo = vmiNo;
    }

    public String getVmsNo() {
        return vmsNo;
    }

    public void setVmsNo(String vmsNo) {
        this.vmsNo = vmsNo;
    }

    public String getVehiclePic() {
        return vehiclePic;
    }

    public void setVehiclePic(String vehiclePic) {
        this.vehiclePic = vehiclePic;
    }

    public int getKeyStatus() {
        return keyStatus;
    }

    public void setKeyStatus(int keyStatus) {
        this.keyStatus = keyStatus;
    }

    public ShareLuk getLuk() {
        return luk;
    }

    public void setLuk(ShareLuk luk) {
        this.luk = luk;
    }
}
