/*
 * Mutable holder of one user's profile, addresses and cars, with every field null until set. Every
 * field has a setter and all but code have a getter, so code can be stored here but not read back
 * through this class.
 */
package cn.renletor.starlink.moudle;

import java.util.List;

/**
 * The G-BOOK user as the H6001 reply gives it (AfterMvConnector.getSkbUserInfo).
 */
public class SkbUserInfo {
    private String code;
    private String vin;
    private String ownersId;
    private String guid;
    private String realName;
    private String gender;
    private String idCarNo;
    private String headImg;
    private String phone;
    private String birthday;
    private String dealerCode;
    private String branchCode;
    /**
     * Stored and returned as the same list object, so a caller changing the returned list changes
     * what this object holds.
     */
    private List<SkbAddress> addressList;
    /**
     * Held like addressList: no copy on set or get, and null when never set.
     */
    private List<SkbTopCarInfo> carList;

    /**
     * The only accessor of code.
     */
    public void setCode(String code) { this.code = code; }
    public String getVin() { return vin; }
    public void setVin(String vin) { this.vin = vin; }
    public String getOwnersId() { return ownersId; }
    public void setOwnersId(String ownersId) { this.ownersId = ownersId; }
    public String getGuid() { return guid; }
    public void setGuid(String guid) { this.guid = guid; }
    public String getRealName() { return realName; }
    public void setRealName(String realName) { this.realName = realName; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getIdCarNo() { return idCarNo; }
    public void setIdCarNo(String idCarNo) { this.idCarNo = idCarNo; }
    public String getHeadImg() { return headImg; }
    public void setHeadImg(String headImg) { this.headImg = headImg; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getDealerCode() { return dealerCode; }
    public void setDealerCode(String dealerCode) { this.dealerCode = dealerCode; }
    public String getBranchCode() { return branchCode; }
    public void setBranchCode(String branchCode) { this.branchCode = branchCode; }
    public List<SkbAddress> getAddressList() { return addressList; }
    /**
     * Passing null clears the list; getAddressList then returns null, not an empty list.
     */
    public void setAddressList(List<SkbAddress> addressList) { this.addressList = addressList; }
    public List<SkbTopCarInfo> getCarList() { return carList; }
    /**
     * Same rule for cars: null in, null out.
     */
    public void setCarList(List<SkbTopCarInfo> carList) { this.carList = carList; }
}
