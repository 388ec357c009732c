/*
 * Wraps an SPML reply with a RESULT element, an ACSETTINGSINFO block and an RMTCTRLITEM block.
 * Each is parsed into its own class and left null when the reply lacks it.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SPML", strict = false)
public class GetAcSettingInfoBean {

    @Element(name = "RESULT", required = false)
    private Result result;

    @Element(name = "ACSETTINGSINFO", required = false)
    private AcSettingsInfo acSettingsInfo;

    /**
     * Other classes here also map the RMTCTRLITEM element name, but this reply reads it as
     * AcSettingRmtCtrlItems. None of these getters default, so callers must null-check each block.
     */
    @Element(name = "RMTCTRLITEM", required = false)
    private AcSettingRmtCtrlItems acSettingRmtCtrlItems;


    public AcSettingRmtCtrlItems getAcSettingRmtCtrlItems() {
        return acSettingRmtCtrlItems;
    }

    public void setAcSettingRmtCtrlItems(AcSettingRmtCtrlItems acSettingRmtCtrlItems) {
        this.acSettingRmtCtrlItems = acSettingRmtCtrlItems;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public AcSettingsInfo getAcSettingsInfo() {
        return acSettingsInfo;
    }

    public void setAcSettingsInfo(AcSettingsInfo acSettingsInfo) {
        this.acSettingsInfo = acSettingsInfo;
    }
}
