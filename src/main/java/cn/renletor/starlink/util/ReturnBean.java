/*
 * Holds three strings, code, serivce_msg and service_flg. The accessors use the same spellings as
 * the fields, and none of them checks or defaults its value.
 */
package cn.renletor.starlink.util;

public class ReturnBean
{
    private String code;

    public String getSerivce_msg()
    {
        return serivce_msg;
    }

    public void setSerivce_msg(String serivce_msg)
    {
        this.serivce_msg = serivce_msg;
    }

    private String serivce_msg;

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getService_flg()
    {
        return service_flg;
    }

    public void setService_flg(String service_flg)
    {
        this.service_flg = service_flg;
    }

    private String service_flg;
}
