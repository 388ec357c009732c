/*
 * Pairs a result code with a list of certificate type entries, each a CertificatesTypeBean.
 */
package cn.renletor.starlink.util;

import java.util.ArrayList;

public class CertificatesBean {
    private String code;
    //getChoice_type（证件类型）
    // ，getChoice_name（证件说明）

    private ArrayList<CertificatesTypeBean> types;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself, which is null until setTypes is called, so changes to it
     * alter this bean.
     */
    public ArrayList<CertificatesTypeBean> getTypes() {
        return types;
    }

    public void setTypes(ArrayList<CertificatesTypeBean> types) {
        this.types = types;
    }
}
