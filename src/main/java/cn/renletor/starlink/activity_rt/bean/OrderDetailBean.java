/*
 * Models one rental as a tree of nested beans: pickup and return times and stations, user, vehicle
 * with style, model and brand, fee breakdown, coupon and deposit. Every nested class implements
 * Serializable because Java serialisation of the outer object walks all of them. A nested type
 * without it would throw NotSerializableException. Rental list entries and invoiceable entries
 * inherit this shape, and car-list styles inherit it through StyleBean, so changing a field here
 * changes all of them. Amounts are strings here, unlike the doubles used in the coupon and invoice
 * beans.
 */
package cn.renletor.starlink.activity_rt.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * riihi/users/me/rentals/{id}：一个租车预约。列表（RentalsBean）和可开票订单（FapiaosBean）的条目同形。
 * 时间为毫秒，金额单位为元。Serializable 是为了开票页把勾选的订单放进 Intent。
 */
public class OrderDetailBean implements Serializable {

    private String id;
    private int bid;
    private long created_at;
    private String status;
    private String payment_status;
    private RentalRequestBean rental_request;
    private UserBean user;
    private VehicleBean vehicle;
    private FeeBean fee;
    private CouponBean coupon;
    private AmountBean deposit;

    public String getId() {
        return id;
    }

    public int getBid() {
        return bid;
    }

    public long getCreated_at() {
        return created_at;
    }

    public String getStatus() {
        return status;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public RentalRequestBean getRental_request() {
        return rental_request;
    }

    public UserBean getUser() {
        return user;
    }

    public VehicleBean getVehicle() {
        return vehicle;
    }

    public FeeBean getFee() {
        return fee;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public AmountBean getDeposit() {
        return deposit;
    }

    public static class RentalRequestBean implements Serializable {
        private PickupBean pickup;
        /**
         * return is a Java keyword, so the annotation maps the JSON key "return" to this field
         * whatever the field is called.
         */
        @SerializedName("return")
        private PickupBean returnX;

        public PickupBean getPickup() {
            return pickup;
        }

        public PickupBean getReturnX() {
            return returnX;
        }
    }

    /**
     * Used for both pickup and return, each with a millisecond estimate time and a station.
     */
    public static class PickupBean implements Serializable {
        private long estimate_time;
        private StationBean station;

        public long getEstimate_time() {
            return estimate_time;
        }

        public StationBean getStation() {
            return station;
        }
    }

    /**
     * Also the shape of a coupon's valid stations in ConvertBean. LocationUtils takes latitude and
     * longitude as BD09 strings, so these doubles need converting to text before they are handed
     * to it.
     */
    public static class StationBean implements Serializable {
        private String id;
        private String name;
        private String address;
        private String telephone;
        private double latitude;
        private double longitude;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getTelephone() {
            return telephone;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    public static class UserBean implements Serializable {
        private String mobile;
        private String name_in_id_card;

        public String getMobile() {
            return mobile;
        }

        public String getName_in_id_card() {
            return name_in_id_card;
        }
    }

    public static class VehicleBean implements Serializable {
        private String license_plate_number;
        /**
         * The same class that CarListBean.ListBean extends.
         */
        private StyleBean style;

        public String getLicense_plate_number() {
            return license_plate_number;
        }

        public StyleBean getStyle() {
            return style;
        }
    }

    /** 车型款式（kaar 的 vehicle-style）：名称如 "自动挡 2.0L"，model 为车系。 */
    public static class StyleBean implements Serializable {
        private String id;
        private String name;
        private ModelBean model;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public ModelBean getModel() {
            return model;
        }
    }

    public static class ModelBean implements Serializable {
        private String name;
        private int capacity;
        private List<String> images;
        private BrandBean brand;

        public String getName() {
            return name;
        }

        public int getCapacity() {
            return capacity;
        }

        public List<String> getImages() {
            return images;
        }

        public BrandBean getBrand() {
            return brand;
        }
    }

    public static class BrandBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Recursive: catalogs.time_fee is itself a FeeBean, so the rent part is read as
     * getCatalogs().getTime_fee().getTotal().getAmount(). Gson leaves any level null when its key
     * is absent.
     */
    public static class FeeBean implements Serializable {
        private AmountBean total;
        private CatalogsBean catalogs;

        public AmountBean getTotal() {
            return total;
        }

        public CatalogsBean getCatalogs() {
            return catalogs;
        }
    }

    public static class CatalogsBean implements Serializable {
        private FeeBean time_fee;

        public FeeBean getTime_fee() {
            return time_fee;
        }
    }

    /**
     * Amounts are kept as strings; BigDecimalUtil formats them and treats null, blank or the text
     * "null" as zero.
     */
    public static class AmountBean implements Serializable {
        private String amount;

        public String getAmount() {
            return amount;
        }
    }

    /**
     * Distinct from CarListBean's coupon bean. Here deduction_amount is a string, while
     * ConvertBean holds it as a double.
     */
    public static class CouponBean implements Serializable {
        private String name;
        private String deduction_amount;

        public String getName() {
            return name;
        }

        public String getDeduction_amount() {
            return deduction_amount;
        }
    }
}
