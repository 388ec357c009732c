/*
 * A serializable holder for a gBookId and a status code string. Status is meant to be one of five
 * string constants. getStatus does not return the stored field: it checks whether either of two
 * app packages is installed and reports STATUS_ENABLED or STATUS_NO_APP. getStatusOriginal returns
 * whatever the constructor or setStatus stored.
 */
package cn.renletor.starlink.net;

import cn.renletor.starlink.AppMain;

import java.io.Serializable;

public class ZenryokuUser implements Serializable {
	private static final long serialVersionUID = 6030359517122774560L;
	
	public static final String STATUS_ENABLED = "0";
	public static final String STATUS_NO_APP = "1";
	public static final String STATUS_EXPIRED = "2";
	public static final String STATUS_NO_RELATION = "3";
	public static final String STATUS_CAMPAIGN = "4";
	
	private String gBookId = "";
	
	/**
	 * Stays STATUS_NO_APP when only the no-argument constructor is used and setStatus is never
	 * called.
	 */
	private String status = STATUS_NO_APP;
	
	public ZenryokuUser() {
	}

	public ZenryokuUser(String gBookId, String status) {
		setGBookId(gBookId);
		setStatus(status);
	}
	
	public void setGBookId(String gBookId) {
		this.gBookId = gBookId;
	}

	public String getGBookId() {
		return gBookId;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getStatus() {
		return AppMain.isAppInstalled("jp.co.ubiqlink.gbnavi") || AppMain.isAppInstalled("jp.co.ubiqlink.gbnaviPacksimple")? 
				ZenryokuUser.STATUS_ENABLED : 
				ZenryokuUser.STATUS_NO_APP;
	}

	/**
	 * status has abstracted. newest status can be gotten from getStatus()
	 * 
	 * @return status
	 */
	public String getStatusOriginal() {
		return status;
	}

}
