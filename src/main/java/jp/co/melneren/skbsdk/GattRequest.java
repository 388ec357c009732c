package jp.co.melneren.skbsdk;

/**
 * キューに格納するGattのリクエスト用クラス
 */
class GattRequest {
	String serviceUuid;
	String characteristicUuid;
	/**
	 * Sent only for WRITE requests; READ requests ignore it.
	 */
	byte[] value;
	GattOperation type;

	/**
	 * Gattの動作
	 */
	enum GattOperation {
		/** Read */
		READ,
		/** Write */
		WRITE,
		/** Notify */
		NOTIFY,
		/** Indicate */
		INDICATE;
	}
}
