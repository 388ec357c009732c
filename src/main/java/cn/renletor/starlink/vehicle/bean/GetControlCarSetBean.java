/*
 * Simple XML mapping of an SPML reply carrying a result, the saved control number and the
 * remote-control item list. strict = false lets unknown elements pass, and each element is
 * optional.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 获取远程车辆设置: the saved common operations (CONTROLNO) and the car's capabilities.
 */
@Root(name = "SPML", strict = false)
public class GetControlCarSetBean {

    @Element(name = "RESULT", required = false)
    private Result result;

    /**
     * Null when CONTROLNO is absent.
     */
    @Element(name = "CONTROLNO", required = false)
    private String controlNo;

    @Element(name = "RMTCTRLITEM", required = false)
    private ControlCarRmtCtrlItems controlCarRmtCtrlItems;

    public Result getResult() {
        return result;
    }

    /**
     * Returns the raw field, so callers must handle null themselves; the find-car bean's getter
     * maps null to "".
     */
    public String getControlNo() {
        return controlNo;
    }

    public ControlCarRmtCtrlItems getControlCarRmtCtrlItems() {
        return controlCarRmtCtrlItems;
    }
}
