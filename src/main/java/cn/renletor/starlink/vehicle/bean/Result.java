package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * RESULT of a service.aspx reply: the result code, e.g. "0G1000" for success.
 */
@Root(name = "RESULT", strict = false)
public class Result {

    @Element(name = "CODE", required = false)
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
