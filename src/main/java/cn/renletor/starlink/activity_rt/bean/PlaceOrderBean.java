/*
 * Holds one order record as plain mutable data: top-level order fields plus a nested UserBean with
 * identity and license details, each reached through a matching getter and setter pair. No method
 * computes anything: every getter returns the stored field and every setter overwrites it, so a
 * read gives back exactly what was last assigned, whatever the call order. The user field links
 * the two types by reference, so a UserBean passed to setUser is the same object the order later
 * returns. Unset fields keep Java defaults: null for references, 0 for numbers and false for the
 * boolean.
 */
package cn.renletor.starlink.activity_rt.bean;

/**
 * Accessor names keep the underscores of their fields, so JavaBeans-style introspection turns
 * getSource_from into the property source_from by lowercasing only the first letter, not into
 * sourceFrom.
 */
public class PlaceOrderBean extends BaseBean {

    /**
     * This and the other String fields start as null and stay null until their setter runs; no
     * setter here rejects null or empty strings.
     */
    private String source_from;
    /**
     * A primitive long, so an order whose value was never set reads back as 0, which cannot be
     * told apart from an explicit 0; no unit or range is enforced.
     */
    private long created_at;
    /**
     * Typed Object, so it accepts any value including null, and a caller must check the runtime
     * type before casting the value returned by getDiscount.
     */
    private Object discount;
    private String model_style_id;
    private String type;
    /**
     * A primitive boolean that defaults to false; its getter is named isIs_transient because
     * boolean accessors take the is prefix, and introspection strips that prefix once, so
     * isIs_transient yields the property is_transient.
     */
    private boolean is_transient;
    private String id;
    /**
     * Like discount, this field and current_station, vehicle_id, trip_request_id and
     * discount_remark are typed Object, so each needs the same runtime type check before use.
     */
    private Object station_type;
    private Object current_station;
    /**
     * Holds a reference to a UserBean rather than a copy; null here means no user has been
     * attached.
     */
    private UserBean user;
    private Object vehicle_id;
    private String status;
    private Object trip_request_id;
    private String city_id;
    private Object discount_remark;

    public String getSource_from() {
        return source_from;
    }

    public void setSource_from(String source_from) {
        this.source_from = source_from;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public Object getDiscount() {
        return discount;
    }

    /**
     * Stores the argument as given: a number, a string, a map or null are all accepted the same
     * way, with no conversion.
     */
    public void setDiscount(Object discount) {
        this.discount = discount;
    }

    public String getModel_style_id() {
        return model_style_id;
    }

    public void setModel_style_id(String model_style_id) {
        this.model_style_id = model_style_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns false until setIs_transient(true) has been called, so an order never given this
     * value reads as not transient.
     */
    public boolean isIs_transient() {
        return is_transient;
    }

    public void setIs_transient(boolean is_transient) {
        this.is_transient = is_transient;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getStation_type() {
        return station_type;
    }

    public void setStation_type(Object station_type) {
        this.station_type = station_type;
    }

    public Object getCurrent_station() {
        return current_station;
    }

    public void setCurrent_station(Object current_station) {
        this.current_station = current_station;
    }

    /**
     * Returns the stored reference itself, so changes made through the returned UserBean show up
     * through this order, and a null result must be handled before reading any user detail.
     */
    public UserBean getUser() {
        return user;
    }

    /**
     * Stores the reference without copying it; a UserBean attached to two orders is one object, so
     * editing it through one order changes what the other returns.
     */
    public void setUser(UserBean user) {
        this.user = user;
    }

    public Object getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(Object vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getTrip_request_id() {
        return trip_request_id;
    }

    public void setTrip_request_id(Object trip_request_id) {
        this.trip_request_id = trip_request_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public Object getDiscount_remark() {
        return discount_remark;
    }

    public void setDiscount_remark(Object discount_remark) {
        this.discount_remark = discount_remark;
    }

    /**
     * Static, so it can be created as new PlaceOrderBean.UserBean() without an enclosing order;
     * unlike the outer class it extends nothing. Its id, type, status and created_at are separate
     * from the order's fields of the same names, so setting one never changes the other.
     */
    public static class UserBean {

        private String address_in_driving_license;
        private String address_in_id_card;
        /**
         * This and the other long fields (the dob, valid_from, valid_to, first_issue_date,
         * last_login_at, submit_completed_at and updated_at values) default to 0 when never set,
         * and nothing here requires a valid_from value to be below its valid_to value.
         */
        private long authentication_passed_at;
        private String authentication_status;
        /**
         * An int defaulting to 0 that accepts any int value, negative included.
         */
        private int bid;
        private long created_at;
        private long dob_in_driving_license;
        private long dob_in_id_card;
        private String driving_license_authentication_status;
        /**
         * Each image field has a separate _status field; setting an image leaves its status
         * unchanged, so a caller must set both to keep them consistent.
         */
        private String driving_license_back_image;
        private String driving_license_back_image_status;
        private String driving_license_class;
        private long driving_license_first_issue_date;
        private String driving_license_front_image;
        private String driving_license_front_image_status;
        /**
         * Document numbers are kept as String, so leading zeros and non-digit characters survive
         * exactly as given.
         */
        private String driving_license_number;
        private long driving_license_valid_from;
        private long driving_license_valid_to;
        private String elc_driving_license_name;
        private String elc_driving_license_number;
        private String elc_id_card_name;
        private String elc_id_card_number;
        private String gender_in_driving_license;
        private String gender_in_id_card;
        private String guid;
        private String id;
        private String id_card_authentication_status;
        private String id_card_back_image;
        private String id_card_back_image_status;
        private String id_card_front_image;
        private String id_card_front_image_status;
        private String id_card_number;
        private long id_card_valid_from;
        private long id_card_valid_to;
        private String identity_authentication_status;
        private long last_login_at;
        private String mobile;
        private String name_in_driving_license;
        private String name_in_id_card;
        private String nation_in_id_card;
        private String nationality_in_driving_license;
        private String password_status;
        private String status;
        private long submit_completed_at;
        private String system_audit_status;
        private String type;
        private long updated_at;
        private String uri;

        /**
         * The accessors below do not follow the field order; each getter and setter still pairs
         * only with the field of the same name.
         */
        public String getId_card_front_image_status() {
            return id_card_front_image_status;
        }

        public void setId_card_front_image_status(String id_card_front_image_status) {
            this.id_card_front_image_status = id_card_front_image_status;
        }

        /**
         * Returns 0 when no value was set, so a 0 should be read as absent rather than as a real
         * end value.
         */
        public long getId_card_valid_to() {
            return id_card_valid_to;
        }

        public void setId_card_valid_to(long id_card_valid_to) {
            this.id_card_valid_to = id_card_valid_to;
        }

        public String getName_in_driving_license() {
            return name_in_driving_license;
        }

        public void setName_in_driving_license(String name_in_driving_license) {
            this.name_in_driving_license = name_in_driving_license;
        }

        /**
         * Only returns the stored value; nothing in this class updates it when a user is read or
         * changed.
         */
        public long getLast_login_at() {
            return last_login_at;
        }

        public void setLast_login_at(long last_login_at) {
            this.last_login_at = last_login_at;
        }

        public long getDriving_license_valid_to() {
            return driving_license_valid_to;
        }

        public void setDriving_license_valid_to(long driving_license_valid_to) {
            this.driving_license_valid_to = driving_license_valid_to;
        }

        public String getSystem_audit_status() {
            return system_audit_status;
        }

        public void setSystem_audit_status(String system_audit_status) {
            this.system_audit_status = system_audit_status;
        }

        public long getDob_in_driving_license() {
            return dob_in_driving_license;
        }

        public void setDob_in_driving_license(long dob_in_driving_license) {
            this.dob_in_driving_license = dob_in_driving_license;
        }

        public String getId_card_front_image() {
            return id_card_front_image;
        }

        public void setId_card_front_image(String id_card_front_image) {
            this.id_card_front_image = id_card_front_image;
        }

        public long getDob_in_id_card() {
            return dob_in_id_card;
        }

        public void setDob_in_id_card(long dob_in_id_card) {
            this.dob_in_id_card = dob_in_id_card;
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

        /**
         * Returns the user's own type, which is independent of PlaceOrderBean.getType.
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getAuthentication_passed_at() {
            return authentication_passed_at;
        }

        public void setAuthentication_passed_at(long authentication_passed_at) {
            this.authentication_passed_at = authentication_passed_at;
        }

        public String getNationality_in_driving_license() {
            return nationality_in_driving_license;
        }

        public void setNationality_in_driving_license(String nationality_in_driving_license) {
            this.nationality_in_driving_license = nationality_in_driving_license;
        }

        public String getPassword_status() {
            return password_status;
        }

        public void setPassword_status(String password_status) {
            this.password_status = password_status;
        }

        /**
         * Held apart from name_in_driving_license, so the two may differ; nothing here compares
         * them.
         */
        public String getElc_driving_license_name() {
            return elc_driving_license_name;
        }

        public void setElc_driving_license_name(String elc_driving_license_name) {
            this.elc_driving_license_name = elc_driving_license_name;
        }

        public long getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(long updated_at) {
            this.updated_at = updated_at;
        }

        public long getDriving_license_first_issue_date() {
            return driving_license_first_issue_date;
        }

        public void setDriving_license_first_issue_date(long driving_license_first_issue_date) {
            this.driving_license_first_issue_date = driving_license_first_issue_date;
        }

        public String getGender_in_id_card() {
            return gender_in_id_card;
        }

        public void setGender_in_id_card(String gender_in_id_card) {
            this.gender_in_id_card = gender_in_id_card;
        }

        public String getDriving_license_class() {
            return driving_license_class;
        }

        public void setDriving_license_class(String driving_license_class) {
            this.driving_license_class = driving_license_class;
        }

        /**
         * Returns the user's id, not the order id that PlaceOrderBean.getId returns.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAddress_in_driving_license() {
            return address_in_driving_license;
        }

        public void setAddress_in_driving_license(String address_in_driving_license) {
            this.address_in_driving_license = address_in_driving_license;
        }

        public String getIdentity_authentication_status() {
            return identity_authentication_status;
        }

        public void setIdentity_authentication_status(String identity_authentication_status) {
            this.identity_authentication_status = identity_authentication_status;
        }

        public String getGender_in_driving_license() {
            return gender_in_driving_license;
        }

        public void setGender_in_driving_license(String gender_in_driving_license) {
            this.gender_in_driving_license = gender_in_driving_license;
        }

        /**
         * Authentication and audit states are free-form strings rather than an enum, so any value,
         * including a misspelled one, is stored without complaint.
         */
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

        public String getDriving_license_number() {
            return driving_license_number;
        }

        public void setDriving_license_number(String driving_license_number) {
            this.driving_license_number = driving_license_number;
        }

        public String getId_card_authentication_status() {
            return id_card_authentication_status;
        }

        public void setId_card_authentication_status(String id_card_authentication_status) {
            this.id_card_authentication_status = id_card_authentication_status;
        }

        public long getDriving_license_valid_from() {
            return driving_license_valid_from;
        }

        public void setDriving_license_valid_from(long driving_license_valid_from) {
            this.driving_license_valid_from = driving_license_valid_from;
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

        /**
         * The mobile value is stored unformatted; no pattern or length is checked.
         */
        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress_in_id_card() {
            return address_in_id_card;
        }

        public void setAddress_in_id_card(String address_in_id_card) {
            this.address_in_id_card = address_in_id_card;
        }

        /**
         * Held apart from id_card_number, so both may be set to different values; no method keeps
         * them in step.
         */
        public String getElc_id_card_number() {
            return elc_id_card_number;
        }

        public void setElc_id_card_number(String elc_id_card_number) {
            this.elc_id_card_number = elc_id_card_number;
        }

        public String getId_card_back_image() {
            return id_card_back_image;
        }

        public void setId_card_back_image(String id_card_back_image) {
            this.id_card_back_image = id_card_back_image;
        }

        public String getName_in_id_card() {
            return name_in_id_card;
        }

        public void setName_in_id_card(String name_in_id_card) {
            this.name_in_id_card = name_in_id_card;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public long getId_card_valid_from() {
            return id_card_valid_from;
        }

        public void setId_card_valid_from(long id_card_valid_from) {
            this.id_card_valid_from = id_card_valid_from;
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

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public String getAuthentication_status() {
            return authentication_status;
        }

        public void setAuthentication_status(String authentication_status) {
            this.authentication_status = authentication_status;
        }

        public String getId_card_number() {
            return id_card_number;
        }

        public void setId_card_number(String id_card_number) {
            this.id_card_number = id_card_number;
        }

        /**
         * Returns 0 both when bid was never set and when it was set to 0.
         */
        public int getBid() {
            return bid;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public String getElc_driving_license_number() {
            return elc_driving_license_number;
        }

        public void setElc_driving_license_number(String elc_driving_license_number) {
            this.elc_driving_license_number = elc_driving_license_number;
        }

        /**
         * Returns the user's status, which is separate from the order status held by
         * PlaceOrderBean.getStatus.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

}
