/*
 * Holds a type and value pair plus a list of nested type and value pairs.
 */
package cn.renletor.starlink.activity_rt.bean;

import java.util.List;

public class AgreementParamBean {


    public String type;
    public String value;
    public List<ParamsBean> params;

    public  static class ParamsBean {
        public String type;
        public String value;
    }
}
