/*
 * Plain data holder with a getter and setter per field and no checks or logic. Position is held
 * twice, as latitude and longitude strings and as a Baidu LatLng.
 */
package cn.renletor.starlink.util;

import com.baidu.mapapi.model.LatLng;

public class DlrModel {

	private String p_store;
	/**
	 * Kept as a String, so sorting or comparing by distance needs parsing first.
	 */
	private String distance;
	private String mLat;
	private String mLng;
	/**
	 * No setter derives this from mLat and mLng or the reverse, so callers must set both to keep
	 * them matching.
	 */
	private LatLng mLatLng;
	private String mDlrName;
	private String mTel;
	private String mAdd;

	public String getmLat() {
		return mLat;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getP_store() {
		return p_store;
	}

	public void setP_store(String p_store) {
		this.p_store = p_store;
	}

	public void setmLat(String mLat) {
		this.mLat = mLat;
	}

	public String getmLng() {
		return mLng;
	}

	public void setmLng(String mLng) {
		this.mLng = mLng;
	}

	public LatLng getmLatLng() {
		return mLatLng;
	}

	public void setmLatLng(LatLng mLatLng) {
		this.mLatLng = mLatLng;
	}

	public String getmDlrName() {
		return mDlrName;
	}

	public void setmDlrName(String mDlrName) {
		this.mDlrName = mDlrName;
	}

	public String getmTel() {
		return mTel;
	}

	public void setmTel(String mTel) {
		this.mTel = mTel;
	}

	public String getmAdd() {
		return mAdd;
	}

	public void setmAdd(String mAdd) {
		this.mAdd = mAdd;
	}

}
