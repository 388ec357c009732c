/*
 * Describes one coupon and is the base type for the my-coupons and taken-coupon entries, so fields
 * added here appear in all three. Error responses fill the inherited code and message.
 */
package cn.renletor.starlink.activity_rt.bean;

import java.util.List;

/**
 * 一张优惠券（兑换 convert 的响应；我的优惠券与领取 take 的条目同形）。valid_type 为 ALL（全平台）
 * 或 ASSIGN（限 valid_stations 门店），valid_to 为毫秒，deduction_amount 为抵扣金额（元）。
 */
public class ConvertBean extends BaseBean {

    private String id;
    private String name;
    private double deduction_amount;
    private long valid_to;
    private String valid_type;
    /**
     * Reuses the rental order's station shape for the stores an ASSIGN coupon is limited to.
     */
    private List<OrderDetailBean.StationBean> valid_stations;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getDeduction_amount() {
        return deduction_amount;
    }

    public long getValid_to() {
        return valid_to;
    }

    public String getValid_type() {
        return valid_type;
    }

    public List<OrderDetailBean.StationBean> getValid_stations() {
        return valid_stations;
    }
}
