/*
 * Holds one push entry as twelve strings: push type, id, push text, city code and name, O and D
 * names and lat-lon values, route id and type, and page. It only stores and returns them, with no
 * defaults or checks, so unset fields read as null.
 */
package cn.renletor.starlink.util;

public class PushModDate {
	private String PUSH_TYPE;
	private String INFO_ID;
	private String PUSH_INFO;
	private String INFO_CITYCODE;
	private String INFO_CITYNAME;
	private String INFO_O_NAME;
	private String INFO_D_NAME;
	/**
	 * Each lat-lon is a single string. Splitting it into latitude and longitude is left to
	 * callers.
	 */
	private String INFO_O_LATLON;
	private String INFO_D_LATLON;
	private String INFO_ROUTEID;
	private String INFO_ROUTE_TYPE ;
	/**
	 * Route type and page are plain strings. Any fixed set of values they take is not enforced
	 * here.
	 */
	private String INFO_PAGE ;
	public String getPUSH_TYPE() {
		return PUSH_TYPE;
	}
	public void setPUSH_TYPE(String pUSH_TYPE) {
		PUSH_TYPE = pUSH_TYPE;
	}
	public String getINFO_ID() {
		return INFO_ID;
	}
	public void setINFO_ID(String iNFO_ID) {
		INFO_ID = iNFO_ID;
	}
	public String getPUSH_INFO() {
		return PUSH_INFO;
	}
	public void setPUSH_INFO(String pUSH_INFO) {
		PUSH_INFO = pUSH_INFO;
	}
	public String getINFO_CITYCODE() {
		return INFO_CITYCODE;
	}
	public void setINFO_CITYCODE(String iNFO_CITYCODE) {
		INFO_CITYCODE = iNFO_CITYCODE;
	}
	public String getINFO_CITYNAME() {
		return INFO_CITYNAME;
	}
	public void setINFO_CITYNAME(String iNFO_CITYNAME) {
		INFO_CITYNAME = iNFO_CITYNAME;
	}
	public String getINFO_O_NAME() {
		return INFO_O_NAME;
	}
	public void setINFO_O_NAME(String iNFO_O_NAME) {
		INFO_O_NAME = iNFO_O_NAME;
	}
	public String getINFO_D_NAME() {
		return INFO_D_NAME;
	}
	public void setINFO_D_NAME(String iNFO_D_NAME) {
		INFO_D_NAME = iNFO_D_NAME;
	}
	public String getINFO_O_LATLON() {
		return INFO_O_LATLON;
	}
	public void setINFO_O_LATLON(String iNFO_O_LATLON) {
		INFO_O_LATLON = iNFO_O_LATLON;
	}
	public String getINFO_D_LATLON() {
		return INFO_D_LATLON;
	}
	public void setINFO_D_LATLON(String iNFO_D_LATLON) {
		INFO_D_LATLON = iNFO_D_LATLON;
	}
	public String getINFO_ROUTEID() {
		return INFO_ROUTEID;
	}
	public void setINFO_ROUTEID(String iNFO_ROUTEID) {
		INFO_ROUTEID = iNFO_ROUTEID;
	}
	public String getINFO_ROUTE_TYPE() {
		return INFO_ROUTE_TYPE;
	}
	public void setINFO_ROUTE_TYPE(String iNFO_ROUTE_TYPE) {
		INFO_ROUTE_TYPE = iNFO_ROUTE_TYPE;
	}
	public String getINFO_PAGE() {
		return INFO_PAGE;
	}
	public void setINFO_PAGE(String iNFO_PAGE) {
		INFO_PAGE = iNFO_PAGE;
	}
	
	
}
