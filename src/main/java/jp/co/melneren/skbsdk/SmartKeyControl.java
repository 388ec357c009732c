/*
 * Lists the smart key operations a caller can request. Each actuator (panic, lock, unlock, trunk,
 * power window, both slide doors, power back door and air conditioner) appears once as a long
 * press and once as a short press, followed by KEY_ON, KEY_OFF and REGISTRATION_INVALID for a key
 * that is not registered. Each constant carries a label that getLabel returns unchanged.
 */
package jp.co.melneren.skbsdk;

/**
 * スマートキー操作指示
 */
public enum SmartKeyControl {
	/**
	 * 緊急通報(ロングプレス)
	 */
    PANIC_LONG("PANIC_LONG"),
    /**
     * 緊急通報(ショートプレス)
     */
    PANIC_SHORT("PANIC_SHORT"),
    /**
     * ドアロック(ロングプレス)
     */
    LOCK_LONG("LOCK_LONG"),
    /**
     * ドアロック(ショートプレス)
     */
    LOCK_SHORT("LOCK_SHORT"),
    /**
     * ドアアンロック(ロングプレス)
     */
    UNLOCK_LONG("UNLOCK_LONG"),
    /**
     * ドアアンロック(ショートプレス)
     */
    UNLOCK_SHORT("UNLOCK_SHORT"),
    /**
     * トランクオープン(ロングプレス)
     */
    TRUNK_LONG("TRUNK_LONG"),
    /**
     * トランクオープン(ショートプレス)
     */
    TRUNK_SHORT("TRUNK_SHORT"),
    /**
     * パワーウィンドウ(ロングプレス)
     */
    PBW_LONG("PBW_LONG"),
    /**
     * パワーウィンドウ(ショートプレス)
     */
    PBW_SHORT("PBW_SHORT"),
    /**
     * 右側スライドドア(ロングプレス)
     */
    RIGHT_SLIDE_DOOR_LONG("RIGHT_SLIDE_DOOR_LONG"),
    /**
     * 右側スライドドア(ショートプレス)
     */
    RIGHT_SLIDE_DOOR_SHORT("RIGHT_SLIDE_DOOR_SHORT"),
    /**
     * 左側スライドドア(ロングプレス)
     */
    LEFT_SLIDE_DOOR_LONG("LEFT_SLIDE_DOOR_LONG"),
    /**
     * 左側スライドドア(ショートプレス)
     */
    LEFT_SLIDE_DOOR_SHORT("LEFT_SLIDE_DOOR_SHORT"),
    /**
     * パワーバックドア(ロングプレス)
     */
    POWER_BACK_DOOR_LONG("POWER_BACK_DOOR_LONG"),
    /**
     * パワーバックドア(ショートプレス)
     */
    POWER_BACK_DOOR_SHORT("POWER_BACK_DOOR_SHORT"),
    /**
     * エアコン(ロングプレス)
     */
    AIR_CONDITIONER_LONG("AIR_CONDITIONER_LONG"),
    /**
     * エアコン(ショートプレス)
     */
    AIR_CONDITIONER_SHORT("AIR_CONDITIONER_SHORT"),
    /**
     * KEY ON
     */
    KEY_ON("KEY_ON"),
    /**
     * KEY OFF
     */
    KEY_OFF("KEY_OFF"),
    /**
     * 登録されていない場合
     */
    REGISTRATION_INVALID("REGISTRATION_INVALID");

    /**
     * Fixed at construction. Because each label repeats its constant's name, getLabel and name()
     * give the same text.
     */
    private final String label;

    private SmartKeyControl(String label) {
        this.label = label;
    }

	/**
	 * ラベル取得
	 * @return ラベル
	 */
	public String getLabel() {
		return label;
	}
}
