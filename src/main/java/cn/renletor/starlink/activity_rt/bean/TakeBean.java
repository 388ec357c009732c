/*
 * Does not extend BaseBean, so it has no code or message; each entry is a ConvertBean.
 */
package cn.renletor.starlink.activity_rt.bean;

import java.util.List;

/**
 * treasury/users/me/coupons/take 领到的优惠券（响应是数组，解析前包成 {"list": [...]}）。
 */
public class TakeBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean extends ConvertBean {
    }
}
