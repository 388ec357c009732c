/*
 * Holds two on/off flag strings, an image string and a Code string, with plain getters and setters
 * and no parsing of the flag values.
 */
package cn.renletor.starlink.util;

/**
 * 电子手册菜单数据
 */
public class ElectronicManualMenuBean {
    //新手指南的卡片开关：0：关，1：开
    private String TPCARDVIEW_FLAG;
    //故障检测仪使用说明书的开关，0：关，1：开
    private String WFCCARDVIEW_FLAG;
    //电子手册首页的图片
    private String EW_PIC;
    private String Code;

    public String getTPCARDVIEW_FLAG() {
        return TPCARDVIEW_FLAG;
    }

    public void setTPCARDVIEW_FLAG(String TPCARDVIEW_FLAG) {
        this.TPCARDVIEW_FLAG = TPCARDVIEW_FLAG;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        // The parameter is the lowercase code, so the bare name Code here is the field.
        Code = code;
    }

    public String getWFCCARDVIEW_FLAG() {
        return WFCCARDVIEW_FLAG;
    }

    public void setWFCCARDVIEW_FLAG(String WFCCARDVIEW_FLAG) {
        this.WFCCARDVIEW_FLAG = WFCCARDVIEW_FLAG;
    }

    public String getEW_PIC() {
        return EW_PIC;
    }

    public void setEW_PIC(String EW_PIC) {
        this.EW_PIC = EW_PIC;
    }
}
