/*
 * Maps an SPML XML response holding RESULT, COUNT and CAR_NUMBER; absent elements are tolerated,
 * the text getters return "" for them, and getResult returns null.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SPML", strict = false)
public class VehicleNumberBean {

    @Element(name = "RESULT", required = false)
    private Result result;

    @Element(name = "COUNT", required = false)
    private String count;

    @Element(name = "CAR_NUMBER", required = false)
    private String carNumber;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * COUNT is kept as text, so callers parsing it as a number must handle the "" returned when it
     * is absent.
     */
    public String getCount() {
        return count == null ? "" : count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCarNumber() {
        return carNumber == null ? "" : carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }
}
