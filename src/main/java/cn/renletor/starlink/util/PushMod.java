/*
 * Holds a push header made of a code, a count and a service type, plus a list of PushModDate
 * entries. The count stays a string, and unset fields read as null.
 */
package cn.renletor.starlink.util;

import java.util.ArrayList;

public class PushMod {
	private String CODE;
	private String COUNT;
	private String SERVICE_TYPE;
	private ArrayList<PushModDate> mList;
	public String getCODE() {
		return CODE;
	}
	public void setCODE(String cODE) {
		CODE = cODE;
	}
	public String getCOUNT() {
		return COUNT;
	}
	public void setCOUNT(String nO) {
		COUNT = nO;
	}
	public String getSERVICE_TYPE() {
		return SERVICE_TYPE;
	}
	public void setSERVICE_TYPE(String sERVICE_TYPE) {
		SERVICE_TYPE = sERVICE_TYPE;
	}
	public ArrayList<PushModDate> getmList() {
		return mList;
	}
	public void setmList(ArrayList<PushModDate> mList) {
		this.mList = mList;
	}

}
