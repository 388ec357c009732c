package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 获取远程泊车: whether the remote-parking entry is shown ("1").
 */
@Root(name = "SPML", strict = false)
public class RemoteParkingBean {

    @Element(name = "RESULT", required = false)
    private Result result;

    /**
     * Null when the element is absent.
     */
    @Element(name = "REMOTEPARKBTN_ISSHOW", required = false)
    private String remoteParkBtnIsShow;

    public Result getResult() {
        return result;
    }

    public String getRemoteParkBtnIsShow() {
        return remoteParkBtnIsShow;
    }
}
