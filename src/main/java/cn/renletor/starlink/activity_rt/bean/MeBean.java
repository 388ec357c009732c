/*
 * Holds the current account's profile as private fields with plain getter and setter pairs and no
 * logic. The fields cover identifiers, several status strings, mobile, ID card name and number,
 * document image references, electronic ID card fields, two long timestamps and an emergency
 * contact name and mobile. It extends BaseBean, so any state that base type declares travels with
 * each instance. Unset strings read as null and unset numbers as 0, so a 0 from getCreated_at or
 * getSubmit_completed_at cannot be told from an explicit 0.
 */
package cn.renletor.starlink.activity_rt.bean;

public class MeBean extends BaseBean {
    /**
     * Record identifier; guid is a separate string and nothing keeps the two in step.
     */
    private String id;

    private String guid;
    /**
     * int that reads 0 when never set.
     */
    private int bid;
    private String type;
    /**
     * Overall status, stored apart from the ID card and driving licence statuses that follow; none
     * is derived from another.
     */
    private String authentication_status;
    private String id_card_authentication_status;
    private String driving_license_authentication_status;
    /**
     * status and system_audit_status are free-form strings with no allowed values enforced.
     */
    private String status;
    private String system_audit_status;
    private String mobile;
    private String name_in_id_card;
    private String id_card_number;
    /**
     * Image references for both sides of each document; unlike IdCardImageRequestBean there are no
     * per-side status fields here.
     */
    private String id_card_front_image;
    private String id_card_back_image;
    private String driving_license_front_image;
    private String driving_license_back_image;
    /**
     * Electronic ID card number and name, set independently of name_in_id_card and id_card_number.
     */
    private String elc_id_card_number;
    private String elc_id_card_name;
    /**
     * Both times are long and default to 0.
     */
    private long created_at;
    private long submit_completed_at;
    /**
     * Emergency contact fields exist on this type but not on the nested user in
     * IdCardImageRequestBean.
     */
    private String emergency_contact_name;
    private String emergency_contact_mobile;

    public String getId_card_front_image() {
        return id_card_front_image;
    }

    public void setId_card_front_image(String id_card_front_image) {
        this.id_card_front_image = id_card_front_image;
    }

    public String getSystem_audit_status() {
        return system_audit_status;
    }

    public void setSystem_audit_status(String system_audit_status) {
        this.system_audit_status = system_audit_status;
    }

    /**
     * Returns 0 when never set.
     */
    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getDriving_license_front_image() {
        return driving_license_front_image;
    }

    public void setDriving_license_front_image(String driving_license_front_image) {
        this.driving_license_front_image = driving_license_front_image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDriving_license_authentication_status() {
        return driving_license_authentication_status;
    }

    public void setDriving_license_authentication_status(String driving_license_authentication_status) {
        this.driving_license_authentication_status = driving_license_authentication_status;
    }

    public long getSubmit_completed_at() {
        return submit_completed_at;
    }

    public void setSubmit_completed_at(long submit_completed_at) {
        this.submit_completed_at = submit_completed_at;
    }

    public String getId_card_authentication_status() {
        return id_card_authentication_status;
    }

    public void setId_card_authentication_status(String id_card_authentication_status) {
        this.id_card_authentication_status = id_card_authentication_status;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDriving_license_back_image() {
        return driving_license_back_image;
    }

    public void setDriving_license_back_image(String driving_license_back_image) {
        this.driving_license_back_image = driving_license_back_image;
    }

    public String getId_card_back_image() {
        return id_card_back_image;
    }

    public void setId_card_back_image(String id_card_back_image) {
        this.id_card_back_image = id_card_back_image;
    }

    public String getAuthentication_status() {
        return authentication_status;
    }

    public void setAuthentication_status(String authentication_status) {
        this.authentication_status = authentication_status;
    }

    /**
     * Returns null until set; nothing pairs it with the emergency mobile.
     */
    public String getEmergency_contact_name() {
        return emergency_contact_name;
    }

    public void setEmergency_contact_name(String emergency_contact_name) {
        this.emergency_contact_name = emergency_contact_name;
    }

    public String getEmergency_contact_mobile() {
        return emergency_contact_mobile;
    }

    public void setEmergency_contact_mobile(String emergency_contact_mobile) {
        this.emergency_contact_mobile = emergency_contact_mobile;
    }

    /**
     * Returns 0 when never set.
     */
    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public void setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
    }

    public String getName_in_id_card() {
        return name_in_id_card;
    }

    public void setName_in_id_card(String name_in_id_card) {
        this.name_in_id_card = name_in_id_card;
    }

    public String getElc_id_card_number() {
        return elc_id_card_number;
    }

    public void setElc_id_card_number(String elc_id_card_number) {
        this.elc_id_card_number = elc_id_card_number;
    }

    public String getElc_id_card_name() {
        return elc_id_card_name;
    }

    public void setElc_id_card_name(String elc_id_card_name) {
        this.elc_id_card_name = elc_id_card_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
