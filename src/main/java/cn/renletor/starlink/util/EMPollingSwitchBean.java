/*
 * Holds two strings, CODE and TRAINING_FLG, with plain getters and setters and no validation.
 */
package cn.renletor.starlink.util;

public class EMPollingSwitchBean {

	private String CODE;
	private String TRAINING_FLG;
	

	public String getCODE() {
		return CODE;
	}

	public void setCODE(String CODE) {
		this.CODE = CODE;
	}

	public String getTRAINING_FLG() {
		return TRAINING_FLG;
	}

	public void setTRAINING_FLG(String TRAINING_FLG) {
		this.TRAINING_FLG = TRAINING_FLG;
	}
}
