/*
 * Holds a user's profile as text fields (name, sex, brithday, phone, head image, enterprise name,
 * texNo and carNum) with a code. Each field is set and read on its own, with no checks.
 */
package cn.renletor.starlink.util;

public class UserInfoPerfectBean {
    private String code;
    private String userName;
    private String sex;
    /**
     * Accessor names follow the field spellings, so the property names are brithday and texNo
     * exactly as written.
     */
    private String brithday;
    private String userPhone;
    /**
     * headImg is stored as given; nothing here loads or checks it.
     */
    private String headImg;
    private String enterpriseName;
    private String texNo;
    private String carNum;

    /**
     * code, sex and carNum have setters but no getters in this class.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBrithday() {
        return brithday;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getTexNo() {
        return texNo;
    }

    public void setTexNo(String texNo) {
        this.texNo = texNo;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }
}
