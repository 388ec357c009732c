/*
 * Holds a phone number with a code that can be set but not read.
 */
package cn.renletor.starlink.util;

public class CarLifePhoneBean {
    private String code;
    private String phone;

    public void setCode(String code) { this.code = code; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
}
