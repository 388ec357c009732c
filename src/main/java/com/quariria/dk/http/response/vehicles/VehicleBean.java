/*
 * Holds one vehicle as the server lists it: identifiers, roleType, several int status codes,
 * counts, luk, location and last-use address, and also serves as a VehicleItem row. getType turns
 * roleType into a row type code: OWNER, FAMILY and FRIEND each get their own code and every other
 * value shares a fallback. All four codes differ from the 2561 of VehicleTypeBean headers, so
 * header and vehicle rows never share a type. The bean is Serializable apart from position, which
 * is transient.
 */
package com.quariria.dk.http.response.vehicles;

import java.io.Serializable;
import com.quariria.dk.activity.vehicles.QuaririaPluginVehicleLocation;
import com.quariria.dk.http.response.LukBean;
import com.quariria.dk.http.response.RoleType;

public class VehicleBean implements VehicleItem, Serializable {
    private static final long serialVersionUID = 1L;
    private String vinNo;
    private String ecuId;
    private String issueId;
    private String roleId;
    /**
     * Compared with RoleType type codes in getType to pick the row type; a value matching none of
     * them falls to the fallback row.
     */
    private int roleType;
    private int vehicleStatus;
    private int keyStatus;
    private String plateNo;
    private String vmiNo;
    private String vmsNo;
    private String vehiclePic;
    private String nickName;
    /**
     * Primitive, so false unless set.
     */
    private boolean visible;
    private int serviceStatus;
    private int lendStatus;
    private int remainNum;
    private int total;
    /**
     * When non-null, Java serialization of this bean also writes luk and location, so their types
     * must be Serializable or writeObject throws NotSerializableException.
     */
    private LukBean luk;
    private QuaririaPluginVehicleLocation location;
    private String lastUseAddress;

    public String getVinNo() {
        return vinNo;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }

    public String getEcuId() {
        return ecuId;
    }

    public void setEcuId(String ecuId) {
        this.ecuId = ecuId;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public int getVehicleStatus() {
        return vehicleStatus;
    }

    public void setVehicleStatus(int vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    public int getKeyStatus() {
        return keyStatus;
    }

    public void setKeyStatus(int keyStatus) {
        this.keyStatus = keyStatus;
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public int getLendStatus() {
        return lendStatus;
    }

    public void setLendStatus(int lendStatus) {
        this.lendStatus = lendStatus;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public LukBean getLuk() {
        return luk;
    }

    public void setLuk(LukBean luk) {
        this.luk = luk;
    }

    public QuaririaPluginVehicleLocation getLocation() {
        return location;
    }

    public void setLocation(QuaririaPluginVehicleLocation location) {
        this.location = location;
    }

    public String getLastUseAddress() {
        return lastUseAddress;
    }

    public void setLastUseAddress(String lastUseAddress) {
        this.lastUseAddress = lastUseAddress;
    }
    /**
     * Transient, so Java serialization skips it and a deserialized copy reads 0; being public,
     * other code writes it directly.
     */
    public transient int position;
    
    /**
     * Worked example: a roleType equal to RoleType.FAMILY.getType() gives 2564, and a value
     * matching none of OWNER, FAMILY or FRIEND gives 2565. If two RoleType constants shared a
     * code, the earlier branch would win.
     */
    @Override
    public int getType() {
    if (roleType == RoleType.OWNER.getType()) {
        return 2562;
    } else if (roleType == RoleType.FAMILY.getType()) {
        return 2564;
    } else if (roleType == RoleType.FRIEND.getType()) {
        return 2563;
    }
    return 2565;
    }
}
