/*
 * Wraps the SPML reply for a car-binding request: a binding result, an external return message, a
 * RESULT element, an IS_END value and a BIND_CAR_LIST block parsed as BindCarList. All are
 * optional. The string getters default to an empty string, while getResult and getList may return
 * null.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SPML", strict = false)
public class GetBindCarBean {

    @Element(name = "BING_CAR_RESULT", required = false)
    private String bingCarResult;

    @Element(name = "EXTERNAL_RTN_MSG", required = false)
    private String externalRtnMsg;

    @Element(name = "RESULT", required = false)
    private Result result;

    /**
     * IS_END is kept as raw text with no boolean conversion, so callers compare the string
     * themselves. When the element is missing, the getter returns an empty string.
     */
    @Element(name = "IS_END", required = false)
    private String isEnd;


    @Element(name = "BIND_CAR_LIST", required = false)
    private BindCarList list;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getBingCarResult() {
        return bingCarResult == null ? "" : bingCarResult;
    }

    public void setBingCarResult(String bingCarResult) {
        this.bingCarResult = bingCarResult;
    }

    public String getExternalRtnMsg() {
        return externalRtnMsg == null ? "" : externalRtnMsg;
    }

    public void setExternalRtnMsg(String externalRtnMsg) {
        this.externalRtnMsg = externalRtnMsg;
    }

    public String getIsEnd() {
        return isEnd == null ? "" : isEnd;
    }

    public void setIsEnd(String isEnd) {
        this.isEnd = isEnd;
    }

    public BindCarList getList() {
        return list;
    }

    public void setList(BindCarList list) {
        this.list = list;
    }
}
