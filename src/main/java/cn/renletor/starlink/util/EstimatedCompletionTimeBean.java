/*
 * Pairs a Code string with an ArrayList of CompletionTimeBean entries; setTimes stores the given
 * list itself, and getTimes returns it.
 */
package cn.renletor.starlink.util;

import java.util.ArrayList;

public class EstimatedCompletionTimeBean {
	private String Code;
	private ArrayList<CompletionTimeBean> times;

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public ArrayList<CompletionTimeBean> getTimes() {
		return times;
	}

	public void setTimes(ArrayList<CompletionTimeBean> times) {
		this.times = times;
	}
}
