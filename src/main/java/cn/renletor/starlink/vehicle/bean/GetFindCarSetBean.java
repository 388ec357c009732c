/*
 * Simple XML mapping of an SPML reply holding a result, the saved find-car number and the
 * remote-control item list. Other elements are ignored.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 获取找车设置: the saved find-car signal (FINDCARNO) and the car's capabilities.
 */
@Root(name = "SPML", strict = false)
public class GetFindCarSetBean {

    @Element(name = "RESULT", required = false)
    private Result result;

    @Element(name = "FINDCARNO", required = false)
    private String findCarNo;

    @Element(name = "RMTCTRLITEM", required = false)
    private FinderCarRmtCtrlItems finderCarRmtCtrlItems;

    public Result getResult() {
        return result;
    }

    /**
     * An absent FINDCARNO reads as "", the same as an empty one.
     */
    public String getFindCarNo() {
        return findCarNo == null ? "" : findCarNo;
    }

    public FinderCarRmtCtrlItems getFinderCarRmtCtrlItems() {
        return finderCarRmtCtrlItems;
    }
}
