package cn.renletor.starlink.activity_rt.bean;

/**
 * 下单请求的 metadata，与认证请求的 Metadata 同形：{"mechanism": "BOOKING"}。
 */
public class OrderMetadata {
    private String mechanism;

    public OrderMetadata(String mechanism) {
        this.mechanism = mechanism;
    }
}
