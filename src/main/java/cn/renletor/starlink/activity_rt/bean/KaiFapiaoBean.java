package cn.renletor.starlink.activity_rt.bean;

/**
 * POST riihi/users/me/fapiao-requests 的响应：新建的开票申请，与开票记录的条目同形。
 */
public class KaiFapiaoBean extends FapiaoRequestsBean.EntriesBean {
}
