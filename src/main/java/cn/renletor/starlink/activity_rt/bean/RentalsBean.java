/*
 * One page of the user's rentals; EntriesBean adds nothing, so entries parse exactly like
 * OrderDetailBean.
 */
package cn.renletor.starlink.activity_rt.bean;

import java.util.List;

/**
 * riihi/users/me/rentals：我的预约的一页，条目与预约详情同形。
 */
public class RentalsBean extends BaseBean {

    private List<EntriesBean> entries;

    public List<EntriesBean> getEntries() {
        return entries;
    }

    public static class EntriesBean extends OrderDetailBean {
    }
}
