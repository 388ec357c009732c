package cn.renletor.starlink.util;

/**
 * One entry of the message catalogue (MESSAGELIST/MSG): its code and its text.
 */
public class MsgBean {
	private String msgCode;
	private String msgContent;

	public String getMsgCode() { return msgCode; }
	public void setMsgCode(String msgCode) { this.msgCode = msgCode; }
	public String getMsgContent() { return msgContent; }
	public void setMsgContent(String msgContent) { this.msgContent = msgContent; }
}
