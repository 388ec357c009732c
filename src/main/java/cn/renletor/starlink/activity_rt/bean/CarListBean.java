/*
 * Models one vehicle group from the style-groups call. Each style extends
 * OrderDetailBean.StyleBean and adds a price estimate and a selection flag. The estimate is
 * Parcelable but crosses the Parcel as one Gson JSON string. So writeToParcel and CREATOR must
 * stay symmetric, and every nested type must stay Gson-serialisable.
 */
package cn.renletor.starlink.activity_rt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * kaar/tyt-vehicles/vehicle-style-groups 的一组：type 为 SALOON、SUV 或 MPV，list 为该组可租的车型款式，
 * 每款带所选时段的预估费用（元，字符串）。
 */
public class CarListBean {

    private String type;
    private List<ListBean> list;

    public String getType() {
        return type;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Reuses the id, name and model fields of OrderDetailBean.StyleBean and adds the estimate for
     * the chosen period.
     */
    public static class ListBean extends OrderDetailBean.StyleBean {
        private EstimatePriceBean estimate_price;
        /**
         * Client-side selection state; Gson leaves it false unless the JSON carries a select key,
         * so callers set it after parsing.
         */
        private boolean select;

        public EstimatePriceBean getEstimate_price() {
            return estimate_price;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /** 费用明细，以 Parcelable 放进费用明细对话框的参数。 */
        public static class EstimatePriceBean implements Parcelable {
            private String totalFee;
            private String timeFee;
            private String depositFee;
            private String saveFee;
            private String totalHours;
            private String totalDays;
            private CouponBean coupon;
            private List<TimeFeeItemsBean> timeFeeItems;

            public String getTotalFee() {
                return totalFee;
            }

            public String getTimeFee() {
                return timeFee;
            }

            public String getDepositFee() {
                return depositFee;
            }

            public String getSaveFee() {
                return saveFee;
            }

            public String getTotalHours() {
                return totalHours;
            }

            public String getTotalDays() {
                return totalDays;
            }

            public CouponBean getCoupon() {
                return coupon;
            }

            public List<TimeFeeItemsBean> getTimeFeeItems() {
                return timeFeeItems;
            }

            @Override
            public int describeContents() {
                // No file descriptors are written into the Parcel, so no content flags are
                // reported.
                return 0;
            }

            /** 整个费用明细以 JSON 文本写入 Parcel。 */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Gson walks every non-transient field, including the nested coupon and fee
                // segment list, so any field added to this class also travels through the Parcel.
                dest.writeString(new Gson().toJson(this));
            }

            public static final Creator<EstimatePriceBean> CREATOR = new Creator<EstimatePriceBean>() {
                @Override
                public EstimatePriceBean createFromParcel(Parcel source) {
                    // Reads back the single string written above; if that string is null, Gson
                    // returns null, so a missing value gives a null estimate rather than an empty
                    // one.
                    return new Gson().fromJson(source.readString(), EstimatePriceBean.class);
                }

                @Override
                public EstimatePriceBean[] newArray(int size) {
                    return new EstimatePriceBean[size];
                }
            };

            public static class CouponBean {
                private String name;

                public String getName() {
                    return name;
                }
            }

            /** 租金分段：day 为 0 时按小时计。 */
            public static class TimeFeeItemsBean {
                private int day;

                public int getDay() {
                    return day;
                }
            }
        }
    }
}
