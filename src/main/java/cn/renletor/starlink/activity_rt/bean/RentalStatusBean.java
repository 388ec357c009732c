/*
 * Holds one rental record as plain mutable state. It has a flat set of rental fields plus two
 * nested holders: RentalBean for the linked rental reference and UserBean for the renter's profile
 * and document fields. Field names keep the snake_case keys shown in the sample record, so each
 * field lines up one-to-one with a key. Nothing here validates, converts or derives a value: each
 * getter returns its field as stored and each setter overwrites it. Objects start empty and are
 * filled field by field.
 */
package cn.renletor.starlink.activity_rt.bean;

/**
 * Extends BaseBean, so anything declared there is inherited, but this class adds only the fields
 * and accessors below. It keeps no rules between its fields; for example, status and is_transient
 * can be set to any combination.
 */
public class RentalStatusBean extends BaseBean {


    /**
     * created_at : 1510220835
     * discount : null
     * model_style_id : 5328637263982080
     * type : transient
     * is_transient : true
     * rental : {"id":"1111","uri":"http://starlink.example/rental/4025c747e7d4430b92790b4734a736b9"}
     * id : 4025c747e7d4430b92790b4734a736b9
     * source_from : Online
     * station_type : null
     * current_station : null
     * status : created
     * trip_request_id : null
     * city_id : 1111
     * discount_remark : null
     */

    private long created_at;
    /**
     * Typed as Object because the sample record only ever shows null for this key, so no concrete
     * type is fixed. Anyone reading it must check for null and test the runtime type before
     * casting.
     */
    private Object discount;
    /**
     * Kept as a String although the sample shows a bare number, so the value is compared as text
     * and keeps every digit as given.
     */
    private String model_style_id;
    private String type;
    /**
     * A primitive boolean, so it reads false until something sets it. Its accessors are
     * isIs_transient and setIs_transient: the is-prefixed boolean getter form applied to this
     * field's name.
     */
    private boolean is_transient;
    /**
     * Null until set. Code that chains getRental().getUri() must check for null first.
     */
    private RentalBean rental;
    private String id;
    private String source_from;
    /**
     * Like discount, this field is typed as Object because the sample gives only null. The same
     * holds for current_station, discount_remark and vehicle_id, so any use needs a null check and
     * a type check.
     */
    private Object station_type;
    private Object current_station;
    /**
     * Not part of the sample record above. It stays null unless a UserBean is set, so reads
     * through getUser() need a null check.
     */
    private UserBean user;
    /**
     * A free string with no fixed set of values; the sample shows "created". Comparisons must use
     * equals and are case-sensitive.
     */
    private String status;
    private String trip_request_id;
    /**
     * Held as text even though the sample value is numeric, matching model_style_id.
     */
    private String city_id;
    private Object discount_remark;
    private Object vehicle_id;

    public  String getSource_from() {
        return source_from;
    }

    /**
     * Same overwrite as the other setters, written on one line with the parameter named data.
     */
    public  void setSource_from(String data) {this.source_from=data;}

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public Object getDiscount() {
        return discount;
    }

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

    public boolean isIs_transient() {
        return is_transient;
    }

    public void setIs_transient(boolean is_transient) {
        this.is_transient = is_transient;
    }

    /**
     * Returns the held RentalBean itself, not a copy, so changes made through the returned
     * reference change this record too.
     */
    public RentalBean getRental() {
        return rental;
    }

    public void setRental(RentalBean rental) {
        this.rental = rental;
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
     * Returns the held UserBean instance, so edits through it are visible to every holder of this
     * record.
     */
    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Returns whatever object was stored, or null. The caller decides what type to expect.
     */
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

    public String getTrip_request_id() {
        return trip_request_id;
    }

    public void setTrip_request_id(String trip_request_id) {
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
     * A reference pair made of an id and a uri. In the sample, the uri ends with the outer
     * record's id, while this id holds a different value, so the two ids cannot be swapped for
     * each other.
     */
    public static class RentalBean {
        /**
         * id : 1111
         * uri : http://starlink.example/rental/4025c747e7d4430b92790b4734a736b9
         */

        private String id;
        private String uri;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }

    /**
     * A flat renter profile that puts identity-card fields and driving-licence fields side by
     * side. Each document has a number, front and back image strings, a status string per image
     * side, and validity bounds. Every status is its own free string, and nothing here ties the
     * overall authentication_status to the per-document or per-image ones, so keeping them
     * consistent is up to the code that sets them.
     */
    public static class UserBean {

        /**
         * This and the other long fields are primitives, so an unset timestamp or date reads as 0.
         * An absent value cannot be told apart from a real zero.
         */
        private long created_at;
        private String address_in_driving_license;
        private long submit_completed_at;
        private String address_in_id_card;
        /**
         * The per-side image statuses sit apart from the image strings themselves. Setting a new
         * image string leaves its status unchanged.
         */
        private String id_card_back_image_status;
        private String id_card_front_image_status;
        private String name_in_id_card;
        private String driving_license_class;
        private String mobile;
        private long dob_in_driving_license;
        private String type;
        private long last_login_at;
        private long dob_in_id_card;
        private String id_card_back_image;
        private String driving_license_front_image;
        /**
         * Kept as a String, so the number is stored exactly as given, with any leading zeros or
         * letters intact.
         */
        private String id_card_number;
        private String id;
        private String gender_in_id_card;
        /**
         * Paired with id_card_valid_to. Nothing checks that the start is at or before the end, or
         * that either one was set at all.
         */
        private long id_card_valid_from;
        private String status;
        private String gender_in_driving_license;
        private String driving_license_front_image_status;
        private String nation_in_id_card;
        private long updated_at;
        private long driving_license_valid_to;
        private long driving_license_first_issue_date;
        private String driving_license_back_image_status;
        private String id_card_front_image;
        private long driving_license_valid_from;
        /**
         * One of several independent status strings; see authentication_status.
         */
        private String system_audit_status;
        private String driving_license_authentication_status;
        private String password_status;
        private String driving_license_back_image;
        private long id_card_valid_to;
        private String driving_license_number;
        private String id_card_authentication_status;
        private String identity_authentication_status;
        /**
         * The only int field in this class. It reads 0 when unset.
         */
        private int bid;
        private String name_in_driving_license;




        /**
         * The overall status. It is stored alone and is not computed from
         * identity_authentication_status, id_card_authentication_status or
         * driving_license_authentication_status.
         */
        private String authentication_status;
        private String uri;
        private String nationality_in_driving_license;
        /**
         * Held alongside id and uri as a separate string. No relation among the three is enforced.
         */
        private String guid;

        /**
         * The accessors below follow a different order from the field declarations, and that order
         * has no meaning. Find an accessor by its field name.
         */
        public String getId_card_front_image_status() {
            return id_card_front_image_status;
        }

        public void setId_card_front_image_status(String id_card_front_image_status) {
            this.id_card_front_image_status = id_card_front_image_status;
        }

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

        public long getDriving_license_first_issue_date() {
            return driving_license_first_issue_date;
        }

        public void setDriving_license_first_issue_date(long driving_license_first_issue_date) {
            this.driving_license_first_issue_date = driving_license_first_issue_date;
        }

        public String getDriving_license_class() {
            return driving_license_class;
        }

        public void setDriving_license_class(String driving_license_class) {
            this.driving_license_class = driving_license_class;
        }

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

        public String getGender_in_driving_license() {
            return gender_in_driving_license;
        }

        public void setGender_in_driving_license(String gender_in_driving_license) {
            this.gender_in_driving_license = gender_in_driving_license;
        }

        public String getIdentity_authentication_status() {
            return identity_authentication_status;
        }

        public void setIdentity_authentication_status(String identity_authentication_status) {
            this.identity_authentication_status = identity_authentication_status;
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
         * Returns the raw int, which is 0 if never set.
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

        /**
         * Sets the user's own status, which is separate from the outer rental's status field.
         */
        public void setStatus(String status) {
            this.status = status;
        }
    }
}
