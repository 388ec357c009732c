/*
 * Lists the smart key operation kinds: panic, lock, unlock, trunk, power window, right and left
 * slide doors, power back door and air conditioner. Each is labeled with its own constant name,
 * which getLabel returns.
 */
package jp.co.melneren.skbsdk;

/**
 * スマートキー操作種別
 */
public enum SmartKeyKind {
	/**
	 * 緊急通報
	 */
    PANIC("PANIC"),
    /**
     * ドアロック
     */
    LOCK("LOCK"),
    /**
     * ドアアンロック
     */
    UNLOCK("UNLOCK"),
    /**
     * トランクオープン
     */
    TRUNK("TRUNK"),
    /**
     * パワーウィンドウ
     */
    PBW("PBW"),
    /**
     * 右側スライドドア
     */
    RIGHT_SLIDE_DOOR("RIGHT_SLIDE_DOOR"),
    /**
     * 左側スライドドア
     */
    LEFT_SLIDE_DOOR("LEFT_SLIDE_DOOR"),
    /**
     * パワーバックドア
     */
    POWER_BACK_DOOR("POWER_BACK_DOOR"),
    /**
     * エアコン
     */
    AIR_CONDITIONER("AIR_CONDITIONER");

    private final String label;

    private SmartKeyKind(String label) {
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
