/*
 * Sends XML requests for numbered server operations and parses their XML replies into beans. Each
 * request method passes an operation code and an XML body, fixed or supplied by the caller, to the
 * shared HttpConnector's requestXml. It returns the filled reply text only when that call returns
 * 1, and an empty string otherwise. The receive and parse methods read such reply text with an
 * Android pull parser, copy tag text into the bean they are given, and return the last CODE value
 * found. The single instance is created eagerly and reached through getInstance.
 */
package cn.renletor.starlink.net.aftermv;

import android.content.Context;
import android.util.Xml;

import cn.renletor.starlink.activity_soc.Util.GetConnectPrivaryStatusBean;
import cn.renletor.starlink.moudle.SkbAddress;
import cn.renletor.starlink.moudle.SkbTopCarInfo;
import cn.renletor.starlink.moudle.SkbUserInfo;
import cn.renletor.starlink.multiplevehicles.bean.CancellationStatusBean;
import cn.renletor.starlink.multiplevehicles.bean.MenuPointStatusBean;
import cn.renletor.starlink.net.HttpConnector;
import cn.renletor.starlink.util.DkBean;
import cn.renletor.starlink.util.UpLinkBean;
import cn.renletor.starlink.util.UplinkDetailBean;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AfterMvConnector {
	
	/**
	 * Codes a caller can compare with the CODE string that the parse methods return.
	 */
	public static final String RESULT_OK = "023000";
	public static final String RESULT_XML_FORMAT_ERROR = "223110";
	public static final String RESULT_FILE_ACCESS_ERROR = "223401";
	
	/**
	 * Built when the class loads, so every caller shares this instance and its HttpConnector.
	 */
	private static AfterMvConnector connector = new AfterMvConnector();
	private HttpConnector httpConnector;

	private AfterMvConnector() {
		// Fetched once; every request in this class goes through this one HttpConnector.
		this.httpConnector = HttpConnector.getInstance();
	}

	public static AfterMvConnector getInstance(){
		return connector;
	}
	public String requestNoticeTop(Context context){
		// requestXml is handed the empty builder. The builder's text is used only when the call
		// returns 1; any other return yields an empty string, whatever the builder holds.
		StringBuilder result = new StringBuilder();
		// H3008 takes no parameters, so only an empty COMMON element is sent.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><SPML><COMMON /></SPML>";
		boolean isRespWellDefined = httpConnector.requestXml(result, "H3008", xml, context) == 1;
		return isRespWellDefined ? result.toString() : "";
	}
	/**
	 * H3003,未读标记
	 */

	public String requestChangeReadStatus (Context context,String xml){
		// The caller supplies the whole H3003 request body, XML declaration included.
		StringBuilder result = new StringBuilder();
		boolean isRespWellDefined = httpConnector.requestXml(result, "H3003", xml, context) == 1;
		return isRespWellDefined ? result.toString() : "";
	}
	/**
	 * Walks every element and keeps the text of the last CODE element. It returns an empty string
	 * when there is no CODE, or when parsing fails before one is reached.
	 */
	public String receiveChangeReadStatus (String xml){
		String code = "";
		XmlPullParser xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(new StringReader(xml));
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String nodeName = xmlPullParser.getName();
						if ("CODE".equals(nodeName)) {
							// nextText leaves the parser on CODE's end tag, so the next() call
							// below moves past the element.
							code = xmlPullParser.nextText();
						}
						break;
					default:
						break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException | IOException e) {
			e.printStackTrace();
		}
		return code;
	}
	/**
	 * H1001	车辆登录
	 */

	public String requestCarList(Context context){
		// Same empty COMMON body as H3008, sent under code H1001.
		StringBuilder result = new StringBuilder();
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><SPML><COMMON /></SPML>";
		boolean isRespWellDefined = httpConnector.requestXml(result, "H1001", xml, context)==1;
		return isRespWellDefined ? result.toString() : "";
	}
	/**
	 *
	 * H1004	车辆详细信息
	 */

	public String requestCarDetail(Context context, String xml){
		// The caller builds the H1004 body, for example the car to look up; the reply is returned
		// unparsed.
		StringBuilder result = new StringBuilder();
		boolean isRespWellDefined = httpConnector.requestXml(result, "H1004", xml, context)==1;
		return isRespWellDefined ? result.toString() : "";
	}
	/**
	 *
	 * H1005	车辆信息保存
	 */

	public String requestSaveCarData(Context context, String xml){
		// H1005 body comes fully from the caller; this method only sends it and gates the reply on
		// requestXml returning 1.
		StringBuilder result = new StringBuilder();
		boolean isRespWellDefined = httpConnector.requestXml(result, "H1005", xml, context)==1;
		return isRespWellDefined ? result.toString() : "";
	}
	/**
	 *
	 * H1002	车辆默认设置
	 */

	public String requestSetDefaultCar(Context context, String xml){
		StringBuilder result = new StringBuilder();
		boolean isRespWellDefined = httpConnector.requestXml(result, "H1002", xml, context)==1;
		return isRespWellDefined ? result.toString() : "";
	}

	/**
	 * H1006	添加车辆
     */
	public String requestAddCar(Context context){
		StringBuilder result = new StringBuilder();
		// Unlike the other fixed bodies, H1006 sends a CREATE_STEP of 1 next to COMMON.
		boolean isRespWellDefined = httpConnector.requestXml(result, "H1006",
					"<?xml version=\"1.0\" encoding=\"UTF-8\" ?><SPML><COMMON /><CREATE_STEP>1</CREATE_STEP></SPML>", context)==1;
		return isRespWellDefined ? result.toString() : "";
	}

	/**
	 * H1003	删除车辆
     */
	public String requestDeleteCar(Context context, String param) {
		StringBuilder result = new StringBuilder();
		// param is the whole H1003 request body, passed through unchanged.
		boolean isRespWellDefined = httpConnector.requestXml(result, "H1003", param, context)==1;
		return isRespWellDefined ? result.toString() : "";
	}
	/**
	 * B1002	车联网认证
	 * 解析接口返回报文B1002
	 */

	public String getSkbUserInfo(String result, SkbUserInfo object) {
		// Fills object from a B1002 reply and returns its CODE text. Outside CAR_LIST, tags map to
		// user fields and address entries; inside it, tags map to the current car. For example,
		// <CAR_LIST><CAR><VIN>A</VIN></CAR></CAR_LIST> gives object a car list of one car with VIN
		// A and leaves object's own VIN untouched. Lists are handed to object only when their
		// closing tag is read.
		String code = "";
		XmlPullParser xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(new StringReader(result));
			int eventType = xmlPullParser.getEventType();
			boolean inCarList = false;
			List<SkbTopCarInfo> carList = null;
			SkbTopCarInfo carInfo = null;
			List<SkbAddress> addressList = null;
			SkbAddress mAddress = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Read before the switch. For text and other non-tag events this is null, which
				// matches none of the names below.
				String nodeName = xmlPullParser.getName();
				switch (eventType) {
					case XmlPullParser.START_TAG:
						// inCarList picks which set of names applies; it turns on at the CAR_LIST
						// start tag and off at its end tag.
						if (inCarList) {
							if ("CAR".equals(nodeName)) {
								// A new CAR replaces carInfo. A car whose end tag was never seen
								// is then dropped, not added.
								carInfo = new SkbTopCarInfo();
							}
							// Car fields that appear before any CAR start tag are ignored.
							if (carInfo != null) {
								if ("VIN".equals(nodeName)) {
									carInfo.setVin(xmlPullParser.nextText());
								}
								if ("OWNERS_ID".equals(nodeName)) {
									carInfo.setOwnersId(xmlPullParser.nextText());
								}
								if ("IDENTIFICATION".equals(nodeName)) {
									carInfo.setIdentification(xmlPullParser.nextText());
								}
								if ("IS_FIRSTCAR".equals(nodeName)) {
									carInfo.setIsFirstCar(xmlPullParser.nextText());
								}
								if ("CARFRMDVS".equals(nodeName)) {
									carInfo.setCarFrmDvs(xmlPullParser.nextText());
								}
								if ("CARFRM_NO".equals(nodeName)) {
									carInfo.setCarFrmNo(xmlPullParser.nextText());
								}
								if ("CAR_NAME".equals(nodeName)) {
									carInfo.setCarName(xmlPullParser.nextText());
								}
								if ("CAR_NM_CD".equals(nodeName)) {
									carInfo.setCarNmCd(xmlPullParser.nextText());
								}
								if ("DPCCARTYP".equals(nodeName)) {
									carInfo.setDpcCarTyp(xmlPullParser.nextText());
								}
								if ("BDYCLR_CD".equals(nodeName)) {
									carInfo.setBdyClrCd(xmlPullParser.nextText());
								}
								if ("CARREGNO".equals(nodeName)) {
									carInfo.setCarRegNo(xmlPullParser.nextText());
								}
								if ("MODELSFX".equals(nodeName)) {
									carInfo.setModelsFx(xmlPullParser.nextText());
								}
							}
						} else {
							if ("CODE".equals(nodeName)) {
								// CODE is stored both on object and in the returned string. A
								// later CODE element overwrites both.
								code = xmlPullParser.nextText();
								object.setCode(code);
							}
							if ("VIN".equals(nodeName)) {
								object.setVin(xmlPullParser.nextText());
							}
							if ("OwnersId".equals(nodeName)) {
								object.setOwnersId(xmlPullParser.nextText());
							}
							if ("GUID".equals(nodeName)) {
								object.setGuid(xmlPullParser.nextText());
							}
							if ("RealName".equals(nodeName)) {
								object.setRealName(xmlPullParser.nextText());
							}
							if ("Gender".equals(nodeName)) {
								object.setGender(xmlPullParser.nextText());
							}
							if ("IdCardNo".equals(nodeName)) {
								object.setIdCarNo(xmlPullParser.nextText());
							}
							if ("HeadImg".equals(nodeName)) {
								object.setHeadImg(xmlPullParser.nextText());
							}
							if ("Phone".equals(nodeName)) {
								object.setPhone(xmlPullParser.nextText());
							}
							if ("Birthday".equals(nodeName)) {
								object.setBirthday(xmlPullParser.nextText());
							}
							if ("DealerCode".equals(nodeName)) {
								object.setDealerCode(xmlPullParser.nextText());
							}
							if ("BranchCode".equals(nodeName)) {
								object.setBranchCode(xmlPullParser.nextText());
							}
							// Addresses starts a fresh list and Address a fresh entry. The entry
							// keeps taking AddressDetail and IsDefault values until its end tag.
							if ("Addresses".equals(nodeName)) {
								addressList = new ArrayList<SkbAddress>();
							}
							if ("Address".equals(nodeName)) {
								mAddress = new SkbAddress();
							}
							if (mAddress != null) {
								if ("AddressDetail".equals(nodeName)) {
									mAddress.setmAddressDetail(xmlPullParser.nextText());
								}
								if ("IsDefault".equals(nodeName)) {
									mAddress.setmIsDefault(xmlPullParser.nextText());
								}
							}
							// The CAR_LIST start tag is handled in this outer branch, because
							// inCarList is still false when it arrives.
							if ("CAR_LIST".equals(nodeName)) {
								carList = new ArrayList<SkbTopCarInfo>();
								inCarList = true;
							}
						}

						break;

					// Only container tags reach this case. Leaf values are read with nextText,
					// which consumes their end tags.
					case XmlPullParser.END_TAG:
						// An Address is added only while an Addresses list is open. object gets
						// that list when Addresses closes, and addressList resets so a later
						// Addresses starts over.
						if ("Address".equals(nodeName) && addressList != null && mAddress != null) {
							addressList.add(mAddress);
							mAddress = null;
						}
						if ("Addresses".equals(nodeName) && addressList != null) {
							object.setAddressList(addressList);
							addressList = null;
						}
						// On the CAR_LIST end event, both this check and the one below run:
						// inCarList is cleared first, then the list is handed over.
						if ("CAR_LIST".equals(nodeName)) {
							inCarList = false;
						}
						// A CAR is kept only while a car list exists; carInfo resets so stray car
						// tags after it are ignored.
						if ("CAR".equals(nodeName) && carList != null && carInfo != null) {
							carList.add(carInfo);
							carInfo = null;
						}
						if ("CAR_LIST".equals(nodeName) && carList != null) {
							object.setCarList(carList);
							carList = null;
						}
						break;

					default:
						break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException | IOException e) {
			// On a parse error, fields and lists already set on object stay set, and code keeps
			// whatever CODE was read before the error.
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * H3006	菜单上红点接口
	 */
	public String requestMenuRedPointStatus(Context context){
		StringBuilder result = new StringBuilder();
			// H3006 sends COMMON as an open and close pair instead of the self-closing form; both
			// are the same empty element in XML.
			String xml ="<?xml version=\"1.0\" encoding=\"UTF-8\" ?><SPML><COMMON></COMMON></SPML>";
			boolean isRespWellDefined = httpConnector.requestXml(result, "H3006", xml, context)==1;
			return isRespWellDefined ? result.toString() : "";
	}

	/**
	 * Copies CODE and TOL_COUNT into crpsb. The TOL_COUNT text is stored unparsed through
	 * setInfoNum.
	 */
	public String receiveMenuRedPointStatus(String xml, MenuPointStatusBean crpsb){
		String code = "";
		XmlPullParser xmpp = Xml.newPullParser();
		try {
			xmpp.setInput(new StringReader(xml));
			int eventType = xmpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String nodeName = xmpp.getName();
						if ("CODE".equals(nodeName)) {
							code = xmpp.nextText();
							crpsb.setCode(code);
						}
						if ("TOL_COUNT".equals(nodeName)) {
							crpsb.setInfoNum(xmpp.nextText());
						}
						break;
					default:
						break;
				}
				eventType = xmpp.next();
			}
		} catch (XmlPullParserException | IOException e) {
			e.printStackTrace();
		}
		return code;
	}
	/**
	 * H2005	获取故障车辆等待状态
	 */

	public String requestActiveWaitingData(Context context, String xml){
		StringBuilder result = new StringBuilder();
			// The H2005 body, for example which car to query, comes from the caller.
			boolean isRespWellDefined = httpConnector.requestXml(result, "H2005", xml, context)==1;
			return isRespWellDefined ? result.toString() : "";
	}

	// 01016	设定透传Token
	public String requestSetPushToken(Context context,String xml){
		StringBuilder result = new StringBuilder();
		// The caller's body carries the token to register under code 01016.
		boolean isRespWellDefined = httpConnector.requestXml(result, "01016", xml, context)==1;
		return isRespWellDefined ? result.toString() : "";
	}

	/**
	 * Returns only the last CODE text; no other field of the reply is read.
	 */
	public String receiveSetPushToken(String xml){
		String code = "";
		XmlPullParser xmpp = Xml.newPullParser();
		try {
			xmpp.setInput(new StringReader(xml));
			int eventType = xmpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String nodeName = xmpp.getName();
						if ("CODE".equals(nodeName)) {
							code = xmpp.nextText();
						}
						break;
					default:
						break;
				}
				eventType = xmpp.next();
			}
		} catch (XmlPullParserException | IOException e) {
			e.printStackTrace();
		}
		return code;
	}

	/*	D2001	获得DK连接Token */
	public String requestGetDkToken(Context context,String xml){
		StringBuilder result = new StringBuilder();
		// The D2001 body comes from the caller; receiveGetDkToken below reads the reply.
		boolean isRespWellDefined = httpConnector.requestXml(result, "D2001", xml, context)==1;
		return isRespWellDefined ? result.toString() : "";
	}

	/**
	 * Copies CODE and ACCESS_TOKEN into applySendBean. If ACCESS_TOKEN is missing, the bean's
	 * token is never set, while CODE is still returned.
	 */
	public String receiveGetDkToken(String xml, DkBean applySendBean) {
		String code = "";
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(new StringReader(xml));
			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
				String nodeName = pullParser.getName();
				if ("CODE".equals(nodeName)) {
					code = pullParser.nextText();
					applySendBean.setCode(code);
				}
				if ("ACCESS_TOKEN".equals(nodeName)) {
					applySendBean.setToken(pullParser.nextText());
				}
					break;
					default:
						break;
				}
				eventType = pullParser.next();
			}
		} catch (XmlPullParserException | IOException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * 	F6001	获取车辆在线数据接入地址
     */
	public String requestUplinkInfo (Context context,String parms){
		StringBuilder result = new StringBuilder();
		// parms is the full F6001 body; receiverUplinkInfo below parses the reply.
		boolean isRespWellDefined = httpConnector.requestXml(result, "F6001", parms, context)==1;
		return isRespWellDefined ? result.toString() : "";
	}

	/**
	 * Builds one UplinkDetailBean for each CHANNEL inside CHANNEL_LIST. For example, two CHANNEL
	 * elements, each with CHANNEL_NAME, URL and CHANNEL_ID, give a list of two beans, set on
	 * upLinkBean when CHANNEL_LIST closes.
	 */
	public String receiverUplinkInfo (String result,UpLinkBean upLinkBean){
		String code = "";
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(new StringReader(result));
			UplinkDetailBean uplinkDetailBean = null;
			List<UplinkDetailBean> uplinkList = null;
			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("CODE".equals(pullParser.getName())){
                            code = pullParser.nextText();
							upLinkBean.setCode(code);
						}
						if ("CHANNEL_LIST".equals(pullParser.getName())){
							uplinkList = new ArrayList<>();
						}
						if ("CHANNEL".equals(pullParser.getName())){
							uplinkDetailBean = new UplinkDetailBean();
						}
						// Channel fields are read only after a CHANNEL start tag; earlier ones are
						// ignored.
						if (uplinkDetailBean != null){
							if ("CHANNEL_NAME".equals(pullParser.getName())){
								uplinkDetailBean.setLinkName(pullParser.nextText());
							}
							if ("URL".equals(pullParser.getName())){
								uplinkDetailBean.setLinkUrl(pullParser.nextText());
							}
							if ("CHANNEL_ID".equals(pullParser.getName())){
								uplinkDetailBean.setLinkId(pullParser.nextText());
							}
						}
						break;
					case XmlPullParser.END_TAG:
						// A channel is kept only while a list exists. uplinkDetailBean resets so
						// the next CHANNEL starts clean.
						if ("CHANNEL".equals(pullParser.getName()) && uplinkList != null && uplinkDetailBean != null){
							uplinkList.add(uplinkDetailBean);
							uplinkDetailBean = null;
						}
						// The list is handed over only on this close. A reply without CHANNEL_LIST
						// never calls setList.
						if ("CHANNEL_LIST".equals(pullParser.getName())){
							upLinkBean.setList(uplinkList);
						}
						break;
					default:
						break;
				}
				eventType = pullParser.next();
			}
		} catch (XmlPullParserException | IOException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 *
	 * 	F6002	连接隐私确认状态取得
	 */

	public String requestConnectPrivacyStatus (Context context){
		StringBuilder result = new StringBuilder();
		// F6002 takes no parameters beyond the empty COMMON element.
		String xml ="<?xml version=\"1.0\" encoding=\"UTF-8\" ?><SPML><COMMON></COMMON></SPML>";
		boolean isRespWellDefined = httpConnector.requestXml(result, "F6002", xml, context)==1;
		return isRespWellDefined ? result.toString() : "";
	}

	/**
	 * Despite its name, the xmlPullParser parameter is the reply text; a new parser is made below.
	 * The tag names are matched exactly as the server spells them.
	 */
	public String receiveConnectPrivacyStatus(String xmlPullParser,
	 		GetConnectPrivaryStatusBean getConnectPrivaryStatusBean){
		String code = "";
		XmlPullParser xmppull = Xml.newPullParser();
		try {
			xmppull.setInput(new StringReader(xmlPullParser));
			int eventType = xmppull.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String nodeName = xmppull.getName();
						if ("CODE".equals(nodeName)) {
							code = xmppull.nextText();
							getConnectPrivaryStatusBean.setCode(code);
						}
						if("CONNNET_SIGNED_STATUS".equals(nodeName)){
							getConnectPrivaryStatusBean.setConnectSignedStatus(xmppull.nextText());
						}
						if("CONNNET_DESCRIPTION".equals(nodeName)){
							getConnectPrivaryStatusBean.setConnectDescription(xmppull.nextText());
						}
						break;
					default:
						break;
				}
				eventType = xmppull.next();
			}
		} catch (XmlPullParserException | IOException e) {
			e.printStackTrace();
		}
		return code;
	}

	/*F6003	同意连接隐私*/
	public String requestAgreeConnectPrivacy (Context context){
		StringBuilder result = new StringBuilder();
		// F6003 sends only an empty COMMON; the reply is returned unparsed because no parse method
		// here reads it.
		String xml ="<?xml version=\"1.0\" encoding=\"UTF-8\" ?><SPML><COMMON></COMMON></SPML>";
		boolean isRespWellDefined = httpConnector.requestXml(result, "F6003", xml, context)==1;
		return isRespWellDefined ? result.toString() : "";
	}

	/*F7001	注销审查(APP)*/
	public String requestCancellationCheck(Context context,String item){
		StringBuilder result = new StringBuilder();
		// item is the full F7001 request body built by the caller.
		boolean isRespWellDefined = httpConnector.requestXml(result, "F7001", item, context)==1;
		return isRespWellDefined ? result.toString() : "";
	}

	/*F7002	注销状态取得*/
	public String requestCancellationStatus (Context context){
		StringBuilder result = new StringBuilder();
		// Same empty COMMON body, sent under code F7002; parsingCancellationStatus reads the
		// reply.
		String item ="<?xml version=\"1.0\" encoding=\"UTF-8\" ?><SPML><COMMON></COMMON></SPML>";
		boolean isRespWellDefined = httpConnector.requestXml(result, "F7002", item, context)==1;
		return isRespWellDefined ? result.toString() : "";
	}

	/**
	 * Copies CODE and SIGNOUT_STATUS into cancellationStatusBean and returns the last CODE text,
	 * or an empty string if none was read.
	 */
	public String parsingCancellationStatus (String mPullParser,
		 CancellationStatusBean cancellationStatusBean){
		String code = "";
		XmlPullParser xmpp = Xml.newPullParser();
		try {
			xmpp.setInput(new StringReader(mPullParser));
			int eventType = xmpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String nodeName = xmpp.getName();
						if ("CODE".equals(nodeName)) {
							code = xmpp.nextText();
							cancellationStatusBean.setCode(code);
						}
						if("SIGNOUT_STATUS".equals(nodeName)){
							cancellationStatusBean.setSignoutStatus(xmpp.nextText());
						}
						break;
					default:
						break;
				}
				eventType = xmpp.next();
			}
		} catch (XmlPullParserException | IOException e) {
			e.printStackTrace();
		}

		return code;
	}

	/*F7003	注销申请*/
	public String requestCancellationApply (Context context){
		StringBuilder result = new StringBuilder();
		// F7003 sends an empty COMMON body; parsingCancellationApply reads the reply.
		String xml ="<?xml version=\"1.0\" encoding=\"UTF-8\" ?><SPML><COMMON></COMMON></SPML>";
		boolean isRespWellDefined = httpConnector.requestXml(result, "F7003", xml, context)==1;
		return isRespWellDefined ? result.toString() : "";
	}

	/**
	 * Reads only the CODE element. The result is empty when the reply has none or is not
	 * well-formed XML before CODE.
	 */
	public String parsingCancellationApply (String item){
		String code = "";
		XmlPullParser xmpp = Xml.newPullParser();
		try {
			xmpp.setInput(new StringReader(item));
			int eventType = xmpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String nodeName = xmpp.getName();
						if ("CODE".equals(nodeName)) {
							code = xmpp.nextText();
						}
						break;
					default:
						break;
				}
				eventType = xmpp.next();
			}
		} catch (XmlPullParserException | IOException e) {
			e.printStackTrace();
		}
		return code;
			}
}
