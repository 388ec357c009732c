package jp.co.melneren.skcsdk;

/**
 * Smart Key command; the label names the jp.co.melneren.skbsdk.SmartKeyKind constant.
 */
public enum SkbSmartKeyKind {
    PANIC,
    LOCK,
    UNLOCK,
    TRUNK,
    PBW,
    RIGHT_SLIDE_DOOR,
    LEFT_SLIDE_DOOR,
    POWER_BACK_DOOR,
    AIR_CONDITIONER;

    public String getLabel() {
        return name();
    }
}
