package cn.renletor.starlink.net;

import java.io.Serializable;

//　============================================================================
/**
 * GMemory 情報クラス
 */
public class GMemoryInfo implements Serializable {
	/**
	 * The fixed ID keeps earlier serialized instances readable; changing it makes them fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 8642747892853987752L;

	/**
	 * These limits are not checked by this class, and the setters store a value of any length.
	 */
	public static final int NAME_LENGTH_MAX = 50;
	public static final int ADDRESS_LENGTH_MAX = 100;

	private String	name		= "";		// 名称
	private String	lat			= "";		// 緯度
	private String	lon			= "";		// 経度
	private String	address		= "";		// 住所
	private String	telNo		= "";		// 電話番号

	/**
	 * コンストラクタ
	 */
	public GMemoryInfo() {
	}

	/**
	 * コンストラクタ
	 */
	public GMemoryInfo(String name, String lat, String lon, String address, String telNo) {
		// The setters accept null, and the getters turn it into "", so callers always receive a
		// non-null string.
		setName(name);
		setLat(lat);
		setLon(lon);
		setAddress(address);
		setTelNo(telNo);
	}

	/**
	 * 名称設定
	 * 
	 * @param name
	 *            名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 名称取得
	 * 
	 * @return 名称
	 */
	public String getName() {
		return (name == null) ? "" : name;
	}

	/**
	 * 緯度設定
	 * 
	 * @param lat
	 *            緯度
	 */
	public void setLat(String lat) {
		this.lat = lat;
	}

	/**
	 * 緯度取得
	 * 
	 * @return 緯度
	 */
	public String getLat() {
		return (lat == null) ? "" : lat;
	}

	/**
	 * 経度設定
	 * 
	 * @param lon
	 *            経度
	 */
	public void setLon(String lon) {
		this.lon = lon;
	}

	/**
	 * 経度取得
	 * 
	 * @return 経度
	 */
	public String getLon() {
		return (lon == null) ? "" : lon;
	}

	/**
	 * 住所設定
	 * 
	 * @param address
	 *            住所
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * 住所取得
	 * 
	 * @return 住所
	 */
	public String getAddress() {
		return (address == null) ? "" : address;
	}

	/**
	 * 電話番号設定
	 * 
	 * @param telNo
	 *            電話番号
	 */
	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	/**
	 * 電話番号取得
	 * 
	 * @return 電話番号
	 */
	public String getTelNo() {
		return (telNo == null) ? "" : telNo;
	}

}
