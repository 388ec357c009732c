/*
 * Simple XML mapping of an SPML reply made of a result and a DESCRIPTION text; any other elements
 * are ignored.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 获取说明信息: the encoded description of the FILE_NAME asked for.
 */
@Root(name = "SPML", strict = false)
public class GetExplainInfoBean {

    @Element(name = "RESULT", required = false)
    private Result result;

    @Element(name = "DESCRIPTION", required = false)
    private String description;

    public Result getResult() {
        return result;
    }

    /**
     * An absent DESCRIPTION reads as "", so callers can use the text without a null check.
     */
    public String getDescription() {
        return description == null ? "" : description;
    }
}
