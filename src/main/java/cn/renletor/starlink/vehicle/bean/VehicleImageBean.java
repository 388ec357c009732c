/*
 * Maps an SPML XML response with a RESULT element and a nested MY_CAR_PICTURE element; both are
 * optional object fields, so either getter returns null when its element is missing, and unknown
 * elements are ignored.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SPML", strict = false)
public class VehicleImageBean {

    @Element(name = "RESULT", required = false)
    private Result result;

    @Element(name = "MY_CAR_PICTURE", required = false)
    private MyCarPicture myCarPicture;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }


    public MyCarPicture getMyCarPicture() {
        return myCarPicture;
    }

    public void setMyCarPicture(MyCarPicture myCarPicture) {
        this.myCarPicture = myCarPicture;
    }
}
