/*
 * Wraps an SPML reply holding a RESULT element and an e-ML block parsed as AcReservationsEml. Both
 * are optional, and their getters return null when either is absent.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SPML", strict = false)
public class GetAcReservationsBean {

    @Element(name = "RESULT", required = false)
    private Result result;

    @Element(name = "e-ML", required = false)
    private AcReservationsEml eml;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public AcReservationsEml getEml() {
        return eml;
    }

    public void setEml(AcReservationsEml eml) {
        this.eml = eml;
    }

}
