/*
 * Holds the status and settings of a help-call feature as plain strings: a result code, call and
 * evaluate flags, whether a button shows, a service message and flag, the server's time, two
 * start/end worktime pairs and three service-item fields. All accessors store and return values
 * unchanged, so comparing times or reading the flags is left to callers.
 */
package cn.renletor.starlink.util;

public class OneKeyHelpDateBean {
	private String CODE;
	private String CANCALL;
	private String SERVICE_MSG;
	private String SERVICE_FLG;
	private String BUTTON_ISVIEW;
	private String CANEVALUATE;
	public String getBUTTON_ISVIEW() {
		return BUTTON_ISVIEW;
	}

	public void setBUTTON_ISVIEW(String bUTTON_ISVIEW) {
		BUTTON_ISVIEW = bUTTON_ISVIEW;
	}

	public String getCANEVALUATE() {
		return CANEVALUATE;
	}

	public void setCANEVALUATE(String cANEVALUATE) {
		CANEVALUATE = cANEVALUATE;
	}

	public String getSERVICE_MSG() {
		return SERVICE_MSG;
	}

	public void setSERVICE_MSG(String sERVICE_MSG) {
		SERVICE_MSG = sERVICE_MSG;
	}

	public String getSERVICE_FLG() {
		return SERVICE_FLG;
	}

	public void setSERVICE_FLG(String sERVICE_FLG) {
		SERVICE_FLG = sERVICE_FLG;
	}

	/**
	 * SERVER_TIME is declared further down; Java field scope covers the whole class, so the
	 * accessor compiles regardless of where the field sits.
	 */
	public String getSERVER_TIME() {
		return SERVER_TIME;
	}

	public void setSERVER_TIME(String sERVER_TIME) {
		SERVER_TIME = sERVER_TIME;
	}

	private String SERVER_TIME;

	/**
	 * Each start and end value is a separate string, and nothing checks that a start comes before
	 * its end or that the text is a valid time.
	 */
	private String start15_worktime;
	private String end15_worktime;
	private String start67_worktime;
	private String end67_worktime;

	// 项目：事故风险、联络台、紧急救援
	private String accident_risk;
	private String service_desk;
	private String emergency_rescue;

	/**
	 * These accessors keep the field spelling, including the digits, so getStart15_worktime reads
	 * start15_worktime.
	 */
	public String getStart15_worktime() {
		return start15_worktime;
	}

	public void setStart15_worktime(String start15_worktime) {
		this.start15_worktime = start15_worktime;
	}

	public String getEnd15_worktime() {
		return end15_worktime;
	}

	public void setEnd15_worktime(String end15_worktime) {
		this.end15_worktime = end15_worktime;
	}

	public String getStart67_worktime() {
		return start67_worktime;
	}

	public void setStart67_worktime(String start67_worktime) {
		this.start67_worktime = start67_worktime;
	}

	public String getEnd67_worktime() {
		return end67_worktime;
	}

	public void setEnd67_worktime(String end67_worktime) {
		this.end67_worktime = end67_worktime;
	}

	/**
	 * CANCALL and CANEVALUATE are strings rather than booleans, so any flag value is kept exactly
	 * as received.
	 */
	public String getCANCALL() {
		return CANCALL;
	}

	public void setCANCALL(String cANCALL) {
		CANCALL = cANCALL;
	}

	public String getCODE() {
		return CODE;
	}

	public void setCODE(String cODE) {
		CODE = cODE;
	}

	public String getAccident_risk() {
		return accident_risk;
	}

	public void setAccident_risk(String accident_risk) {
		this.accident_risk = accident_risk;
	}

	public String getService_desk() {
		return service_desk;
	}

	public void setService_desk(String service_desk) {
		this.service_desk = service_desk;
	}

	public String getEmergency_rescue() {
		return emergency_rescue;
	}

	public void setEmergency_rescue(String emergency_rescue) {
		this.emergency_rescue = emergency_rescue;
	}
}
