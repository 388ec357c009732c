/*
 * Pairs a result code with a registration number as two strings, both null until set; unlike
 * CarInfo, it is not Serializable.
 */
package cn.renletor.starlink.util;

public class CarRegnoBean {


    /**
     * code : 1
     * carRegno : 1111
     */

    private String code;
    private String carRegno;

    public String getCarRegno() {
        return carRegno;
    }

    public void setCarRegno(String carRegno) {
        this.carRegno = carRegno;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
