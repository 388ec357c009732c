/*
 * Carries an identity-document record: an id, a nested user snapshot, before and after change
 * values, electronic ID card and driving licence numbers and names, ID card front and back images
 * with their statuses, and type, uri and status strings. Every field is private and reached only
 * through a plain getter and setter pair with no checks. Getters therefore return exactly what was
 * last set, or null for strings and objects never set. The nested UserBean holds a fuller profile
 * whose dates and times are long values that default to 0. The outer record and UserBean share
 * several field names, but the two copies are separate and nothing keeps them in step.
 */
package cn.renletor.starlink.activity_rt.bean;

public class IdCardImageRequestBean {

    /**
     * Identifier of this record, distinct from the id inside user.
     */
    private String id;
    /**
     * Nested profile; null until set, so callers check it before reading through it.
     */
    private UserBean user;
    /**
     * Typed as Object, unlike the long created_at in UserBean, so it may hold any value the setter
     * receives and readers must check its type before use.
     */
    private Object created_at;
    /**
     * Value before a change; nothing ties it to change_after or checks that the two differ.
     */
    private String change_before;
    private String change_after;
    /**
     * The electronic ID card pair also exists on UserBean, and setting one side leaves the other
     * unchanged.
     */
    private String elc_id_card_number;
    private String elc_id_card_name;
    private String elc_driving_license_number;
    private String elc_driving_license_name;
    /**
     * Image references and their per-side review statuses are independent strings; setting an
     * image does not reset its status.
     */
    private String id_card_front_image;
    private String id_card_back_image;
    /**
     * Authentication status for the ID card as a whole, held apart from the per-side image
     * statuses.
     */
    private String id_card_authentication_status;
    private String id_card_front_image_status;
    private String id_card_back_image_status;
    /**
     * Free-form type, uri and status strings; no set of allowed values is enforced.
     */
    private String type;
    private String uri;
    private String status;

    /**
     * Each accessor below reads or writes one field directly, with no side effects and no
     * validation.
     */
    public String getElc_driving_license_number() {
        return elc_driving_license_number;
    }

    public void setElc_driving_license_number(String elc_driving_license_number) {
        this.elc_driving_license_number = elc_driving_license_number;
    }

    public String getElc_driving_license_name() {
        return elc_driving_license_name;
    }

    public void setElc_driving_license_name(String elc_driving_license_name) {
        this.elc_driving_license_name = elc_driving_license_name;
    }

    public String getId_card_front_image_status() {
        return id_card_front_image_status;
    }

    public void setId_card_front_image_status(String id_card_front_image_status) {
        this.id_card_front_image_status = id_card_front_image_status;
    }

    public String getId_card_authentication_status() {
        return id_card_authentication_status;
    }

    public void setId_card_authentication_status(String id_card_authentication_status) {
        this.id_card_authentication_status = id_card_authentication_status;
    }

    public String getChange_after() {
        return change_after;
    }

    public void setChange_after(String change_after) {
        this.change_after = change_after;
    }

    public String getId_card_front_image() {
        return id_card_front_image;
    }

    public void setId_card_front_image(String id_card_front_image) {
        this.id_card_front_image = id_card_front_image;
    }

    /**
     * Returns Object, so a caller must cast to whatever type was stored.
     */
    public Object getCreated_at() {
        return created_at;
    }

    /**
     * Accepts any object, including null.
     */
    public void setCreated_at(Object created_at) {
        this.created_at = created_at;
    }

    public String getElc_id_card_number() {
        return elc_id_card_number;
    }

    public void setElc_id_card_number(String elc_id_card_number) {
        this.elc_id_card_number = elc_id_card_number;
    }

    public String getId_card_back_image_status() {
        return id_card_back_image_status;
    }

    public void setId_card_back_image_status(String id_card_back_image_status) {
        this.id_card_back_image_status = id_card_back_image_status;
    }

    public String getId_card_back_image() {
        return id_card_back_image;
    }

    public void setId_card_back_image(String id_card_back_image) {
        this.id_card_back_image = id_card_back_image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getElc_id_card_name() {
        return elc_id_card_name;
    }

    public void setElc_id_card_name(String elc_id_card_name) {
        this.elc_id_card_name = elc_id_card_name;
    }

    public String getChange_before() {
        return change_before;
    }

    public void setChange_before(String change_before) {
        this.change_before = change_before;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored instance itself, so changes made through it are seen by this record.
     */
    public UserBean getUser() {
        return user;
    }

    /**
     * Stores the reference as given, not a copy; later changes to that UserBean show through here.
     */
    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * Fuller user profile; string fields default to null and numeric ones to 0 until set.
     */
    public static class UserBean {

        private String id;
        private String guid;
        private String type;
        /**
         * int that reads 0 when never set.
         */
        private int bid;
        private String uri;
        private String name_in_id_card;
        private String gender_in_id_card;
        private String nation_in_id_card;
        private String mobile;
        private String id_card_number;
        private String address_in_id_card;
        /**
         * Birth date and ID validity bounds are long values; an unset one reads as 0, which cannot
         * be told apart from an explicit 0.
         */
        private long dob_in_id_card;
        private long id_card_valid_from;
        private long id_card_valid_to;
        /**
         * Same per-side statuses as the outer record, kept separately from it.
         */
        private String id_card_front_image_status;
        private String id_card_back_image_status;
        private String id_card_front_image;
        private String id_card_back_image;
        private String id_card_authentication_status;
        /**
         * Driving licence images and statuses mirror the ID card fields but are set independently.
         */
        private String driving_license_front_image;
        private String driving_license_back_image;
        private String driving_license_authentication_status;
        private String driving_license_front_image_status;
        private String driving_license_back_image_status;
        /**
         * submit_completed_at and the created, updated and last-login times below are longs that
         * default to 0.
         */
        private long submit_completed_at;
        /**
         * status, password_status and system_audit_status are separate strings; none is derived
         * from another.
         */
        private String status;
        private String password_status;
        private String system_audit_status;
        private long created_at;
        private long updated_at;
        /**
         * Overall authentication status, held apart from the separate ID card and driving licence
         * statuses above.
         */
        private String authentication_status;
        private long last_login_at;
        /**
         * Same electronic ID card pair as the outer record; the copies are independent.
         */
        private String elc_id_card_number;
        private String elc_id_card_name;

        public String getId_card_front_image_status() {
            return id_card_front_image_status;
        }

        public void setId_card_front_image_status(String id_card_front_image_status) {
            this.id_card_front_image_status = id_card_front_image_status;
        }

        /**
         * Returns the stored upper bound unchanged; no check is made that it lies after
         * id_card_valid_from.
         */
        public long getId_card_valid_to() {
            return id_card_valid_to;
        }

        /**
         * Accepts any long, including a value before the valid-from bound.
         */
        public void setId_card_valid_to(long id_card_valid_to) {
            this.id_card_valid_to = id_card_valid_to;
        }

        public long getLast_login_at() {
            return last_login_at;
        }

        public void setLast_login_at(long last_login_at) {
            this.last_login_at = last_login_at;
        }

        public String getId_card_front_image() {
            return id_card_front_image;
        }

        public void setId_card_front_image(String id_card_front_image) {
            this.id_card_front_image = id_card_front_image;
        }

        /**
         * Returns 0 when never set.
         */
        public long getDob_in_id_card() {
            return dob_in_id_card;
        }

        public void setDob_in_id_card(long dob_in_id_card) {
            this.dob_in_id_card = dob_in_id_card;
        }

        public String getSystem_audit_status() {
            return system_audit_status;
        }

        public void setSystem_audit_status(String system_audit_status) {
            this.system_audit_status = system_audit_status;
        }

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

        public String getDriving_license_front_image_status() {
            return driving_license_front_image_status;
        }

        public void setDriving_license_front_image_status(String driving_license_front_image_status) {
            this.driving_license_front_image_status = driving_license_front_image_status;
        }

        public String getId_card_back_image_status() {
            return id_card_back_image_status;
        }

        public void setId_card_back_image_status(String id_card_back_image_status) {
            this.id_card_back_image_status = id_card_back_image_status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPassword_status() {
            return password_status;
        }

        public void setPassword_status(String password_status) {
            this.password_status = password_status;
        }

        public long getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(long updated_at) {
            this.updated_at = updated_at;
        }

        public String getGender_in_id_card() {
            return gender_in_id_card;
        }

        public void setGender_in_id_card(String gender_in_id_card) {
            this.gender_in_id_card = gender_in_id_card;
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

        public String getDriving_license_back_image_status() {
            return driving_license_back_image_status;
        }

        public void setDriving_license_back_image_status(String driving_license_back_image_status) {
            this.driving_license_back_image_status = driving_license_back_image_status;
        }

        public String getDriving_license_back_image() {
            return driving_license_back_image;
        }

        public void setDriving_license_back_image(String driving_license_back_image) {
            this.driving_license_back_image = driving_license_back_image;
        }

        public String getAddress_in_id_card() {
            return address_in_id_card;
        }

        public void setAddress_in_id_card(String address_in_id_card) {
            this.address_in_id_card = address_in_id_card;
        }

        public String getElc_id_card_number() {
            return elc_id_card_number;
        }

        public void setElc_id_card_number(String elc_id_card_number) {
            this.elc_id_card_number = elc_id_card_number;
        }

        public String getName_in_id_card() {
            return name_in_id_card;
        }

        public void setName_in_id_card(String name_in_id_card) {
            this.name_in_id_card = name_in_id_card;
        }

        public String getId_card_back_image() {
            return id_card_back_image;
        }

        public void setId_card_back_image(String id_card_back_image) {
            this.id_card_back_image = id_card_back_image;
        }

        /**
         * Lower bound of ID validity; the setters for the two bounds do not check each other.
         */
        public long getId_card_valid_from() {
            return id_card_valid_from;
        }

        public void setId_card_valid_from(long id_card_valid_from) {
            this.id_card_valid_from = id_card_valid_from;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getElc_id_card_name() {
            return elc_id_card_name;
        }

        public void setElc_id_card_name(String elc_id_card_name) {
            this.elc_id_card_name = elc_id_card_name;
        }

        public String getNation_in_id_card() {
            return nation_in_id_card;
        }

        public void setNation_in_id_card(String nation_in_id_card) {
            this.nation_in_id_card = nation_in_id_card;
        }

        public String getAuthentication_status() {
            return authentication_status;
        }

        public void setAuthentication_status(String authentication_status) {
            this.authentication_status = authentication_status;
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

        /**
         * Returns 0 when never set.
         */
        public int getBid() {
            return bid;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
