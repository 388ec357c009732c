/*
 * Key issuance states, each with a numeric code (UNKNOWN 0, ENABLED 1, DISABLED 2) and a label;
 * getSharedKeyState maps a code back to its state and falls back to UNKNOWN when nothing matches.
 */
package jp.co.melneren.skbsdk;

/**
 * 鍵発行状態
 */
public enum SharedKeyState {
	/**
	 * 不明
	 */
	UNKNOWN(0, "UNKNOWN"),
	/**
	 * 有効
	 */
	ENABLED(1, "ENABLED"),
	/**
	 * 無効
	 */
	DISABLED(2, "DISABLED");

	int value;
	String label;
	
	private SharedKeyState(int value, String label) {
		this.value = value;
		this.label = label;
	}
	
	public static SharedKeyState getSharedKeyState(int value) {
		for(SharedKeyState type : SharedKeyState.values()) {
			if(type.getValue() == value) return type;
		}
		return SharedKeyState.UNKNOWN;
	}
	
	public String getLabel() {
		return label;
	}
	
	public int getValue() {
		return value;
	}
}
