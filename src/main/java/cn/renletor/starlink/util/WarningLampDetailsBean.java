/*
 * Plain holder for one warning lamp's details: a code, a description text, and a phone number with
 * its phone code.
 */
package cn.renletor.starlink.util;

public class WarningLampDetailsBean {
    private String code;
    private String description;
    private String phone;
    private String phoneCode;

    /**
     * Setters store exactly what they are given, and the getters return null for any field never
     * set.
     */
    public void setCode(String code) { this.code = code; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getPhoneCode() { return phoneCode; }
    public void setPhoneCode(String phoneCode) { this.phoneCode = phoneCode; }
}
