/*
 * Checked exception carrying an error code, a display message, a request code and a level, with
 * chained setters that return this. Every public constructor ends in the private four-argument
 * one, filling gaps with code 400, the shared default message, an empty reqCode and level 3.
 */
package cn.renletor.starlink.util.skb;

public class SKBException extends Exception {
	/**
	 * Every constructor overwrites these initial values, so -1 and "0000" never reach callers.
	 */
	private int skbErrorCode = -1;
	/**
	 * Static and not final, so reassigning it changes the fallback of every getSkbErrorMessage
	 * call.
	 */
	static String DefMessage = "网络繁忙，请稍后重试";
	private String skbErrorMessage = DefMessage;
	private String reqCode = "0000";

	/**
	 * 错误等级
	 */
	private int level = 3;

	public static final String getDefMessage() {
		return DefMessage;
	}

	public int getSkbErrorCode() {
		return skbErrorCode;
	}

	public String getSkbErrorMessage() {
		// A null or empty message falls back to DefMessage, e.g. new SKBException(500, "", "x")
		// still reports DefMessage; Exception.getMessage stays null because no message is passed
		// to super.
		return (skbErrorMessage != null && skbErrorMessage.length() > 0) ? skbErrorMessage
				: DefMessage;
	}

	public String getReqCode() {
		return reqCode;
	}

	public int getLevel() {
		return level;
	}

	public SKBException setSkbErrorCode(int skbErrorCode) {
		this.skbErrorCode = skbErrorCode;
		return this;
	}

	public SKBException setSkbErrorMessage(String skbErrorMessage) {
		this.skbErrorMessage = skbErrorMessage;
		return this;
	}

	public SKBException setReqCode(String reqCode) {
		this.reqCode = reqCode;
		return this;
	}

	public SKBException setLevel(int level) {
		this.level = level;
		return this;
	}

	public SKBException(int skbErrorCode, String skbErrorMessage, String reqCode) {
		this(skbErrorCode, skbErrorMessage, reqCode, 3);
	}

	private SKBException(int skbErrorCode, String skbErrorMessage) {
		this(skbErrorCode, skbErrorMessage, "");
	}

	public SKBException(int skbErrorCode) {
		this(skbErrorCode, DefMessage);
	}
	
	public SKBException () {
		this(400);
	}

	private SKBException(int skbErrorCode, String skbErrorMessage,
			String reqCode, int level) {
		this.skbErrorCode = skbErrorCode;
		this.skbErrorMessage = skbErrorMessage;
		this.reqCode = reqCode;
		this.level = level;
	}

}
