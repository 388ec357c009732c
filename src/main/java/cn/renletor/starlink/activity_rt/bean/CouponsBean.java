/*
 * One page of the user's coupons; each entry is a ConvertBean plus its status, so coupon fields
 * are changed in ConvertBean.
 */
package cn.renletor.starlink.activity_rt.bean;

import java.util.List;

/**
 * treasury/users/me/coupons：我的优惠券的一页；status 为 AVAILABLE、FROZEN、USED、INEFFECTIVE、EXPIRED。
 */
public class CouponsBean extends BaseBean {

    private List<EntriesBean> entries;

    public List<EntriesBean> getEntries() {
        return entries;
    }

    public static class EntriesBean extends ConvertBean {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
