package cn.renletor.starlink.skbjsonbean;

/**
 * An SKB reply that carries an error text in data: {code, data: "message"}.
 */
public class ServiceErrorJsonBean {
    private int code;
    private Object data;

    public Object getData() { return data; }
}
