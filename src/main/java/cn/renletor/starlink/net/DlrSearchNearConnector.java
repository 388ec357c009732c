/*
 * Builds SPML request bodies for a set of server services, sends them through one shared
 * HttpConnector, and turns the XML replies into maps or caller-supplied beans. Most request
 * methods escape their fields with escapeXmlText and place them inside an SPML root that starts
 * with an empty COMMON element. Every request method passes its body and a service id to
 * requestXml or requestAuthCode, and returns the builder's text when that call returns 1, or an
 * empty string otherwise. Each receive method walks the reply with an Android pull parser, copies
 * element text into the object it was given, and returns a result code, mostly the text of a CODE
 * element. No state is kept between calls; the only field is the connector taken from
 * HttpConnector.getInstance when the single instance is built.
 */
package cn.renletor.starlink.net;

import android.content.Context;
import android.util.Xml;

import cn.renletor.starlink.location.MyLocation;
import cn.renletor.starlink.util.FreeImage;
import cn.renletor.starlink.util.InformationNotificationBean;
import cn.renletor.starlink.util.InformationNotificationBeanList;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.Maintenance;
import cn.renletor.starlink.util.MaintenanceDetails;
import cn.renletor.starlink.util.MaintenanceList;
import cn.renletor.starlink.util.MyAddress;
import cn.renletor.starlink.util.MyAddressList;
import cn.renletor.starlink.util.MyInfoTopBean;
import cn.renletor.starlink.util.MyPersonalInformationBean;
import cn.renletor.starlink.util.MyPicture;
import cn.renletor.starlink.util.MyVehicleInformationBean;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DlrSearchNearConnector {

	/**
	 * Six-digit result code strings. RESULT_XML_FORMAT_ERROR is what receiveGetNearShops returns
	 * when the parser throws; the other receive methods return the reply's CODE text as is,
	 * without mapping it to these constants.
	 */
	public static final String RESULT_OK								= "015000";
	public static final String RESULT_XML_FORMAT_ERROR					= "215110";
	public static final String RESULT_INPUT_ERROR						= "215122";
	public static final String RESULT_DB_CONNECT_ERROR					= "215201";
	public static final String RESULT_DB_ERROR 							= "215202";
	public static final String RESULT_FILE_ACCESS_ERROR 				= "215999";

	public static final String PARAM_STATUS_MYDEALER = "1";

	/**
	 * Keys of each per-dealer map that receiveGetNearShops appends to the caller's list. Every map
	 * gets all thirteen keys from KEY_DEALER_CODE through KEY_P_STORE, with an empty string for
	 * any field the DEALER_INFO element lacked.
	 */
	public static final String KEY_DEALER_CODE = "dealer_code";
	public static final String KEY_BRANCH_CODE = "branch_code";
	public static final String KEY_DEALER_NAME = "dealer_name";
	public static final String KEY_POSTAL_CODE = "postal_code";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_PHONE_NUMBER = "phone_number";
	public static final String KEY_STAFF_NAME = "staff_name";
	public static final String KEY_STAFF_TEL = "staff_tel";
	public static final String KEY_LAT = "lat";
	public static final String KEY_LON = "lon";
	public static final String KEY_DISTANCE = "distance";
	public static final String KEY_MYDEALER = "my_dealer";
	public static final String KEY_P_STORE = "p_store";
	public static final String KEY_SHOP_LIST = "shop-list";
	/**
	 * Created eagerly when the class initialises, so HttpConnector.getInstance runs once at that
	 * point and every caller of getInstance shares this object and its connector.
	 */
	private static DlrSearchNearConnector connector = new DlrSearchNearConnector();
	/**
	 * Transport used by every request method; assigned once in the private constructor and never
	 * replaced afterwards.
	 */
	private HttpConnector httpConnector = null;

	/**
	 * Private so the static field stays the only instance.
	 */
	private DlrSearchNearConnector() {
		httpConnector = HttpConnector.getInstance();
	}

	/**
	 * Returns the eagerly built singleton, which is never null once the class has initialised.
	 */
	public static DlrSearchNearConnector getInstance() {

		return connector;
	}

	/**
	 * Escapes the five XML special characters so a value can be placed inside element text.
	 * Example: a<b&c becomes a&lt;b&amp;c. Null comes back as null, and the string concatenation
	 * at each call site then writes the four letters null into the element.
	 */
	private static String escapeXmlText(String value) {
		if (value == null) {
			return null;
		}
		// The capacity is only a starting size. Each escaped character adds up to five more
		// characters, for example one quote becomes six with &quot;, and the builder grows as
		// needed.
		StringBuilder sb = new StringBuilder(value.length());
		// A single left-to-right pass escapes each input character once, so the ampersand inside
		// an inserted entity is never escaped again: a<b becomes a&lt;b, not a&amp;lt;b.
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			// Every other character, including non-ASCII text and control characters, is copied
			// unchanged.
			default: sb.append(c); break;
			}
		}
		return sb.toString();
	}
	
	/**
	 * ディーラ検索（周囲）要求送信
	 * @param latPram 緯度
	 * @param lonPram 経度
	 * @param cityPram 都市名
	 */
		/**
		 * XML送信
		 * @param context
		 */
		public String requestGetNearShops(Context context, String latPram, String lonPram, String cityPram){
			// Filled by httpConnector.requestXml; its text is what this method returns when that
			// call reports success.
			StringBuilder strRequestXml = new StringBuilder();
			StringBuffer postXml = new StringBuffer();
			// Service id passed to the connector with the body. Each request method hardcodes its
			// own, and a few methods share the same id.
			String servid = "E3004";

			
			
			// Body shape: XML declaration, SPML root, empty COMMON, then a POS element holding
			// latitude, longitude and city name. For latPram 35.1, lonPram 139.7 and cityPram A&B,
			// POS becomes
			// <CUR_POS_LAT>35.1</CUR_POS_LAT><CUR_POS_LON>139.7</CUR_POS_LON><CITY_NAME>A&amp;B</CITY_NAME>.
			postXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			postXml.append("<SPML>");
			postXml.append("<COMMON />");
			postXml.append("<POS>");
			// Coordinates are sent as the strings given, with no numeric check, rounding or
			// formatting here.
			postXml.append("<CUR_POS_LAT>" + escapeXmlText(latPram) + "</CUR_POS_LAT>");
			postXml.append("<CUR_POS_LON>" + escapeXmlText(lonPram) + "</CUR_POS_LON>");
			postXml.append("<CITY_NAME>" + escapeXmlText(cityPram) + "</CITY_NAME>");
			postXml.append("</POS>");
	        postXml.append("</SPML>");

			// Only a return of 1 counts as success; any other value makes the method return an
			// empty string instead of the builder text.
			if (httpConnector.requestXml(strRequestXml, servid, postXml.toString(),
					context) == 1) {
				// XML要求作成が成功
			} else {
				// XML要求を作成が失敗
				return "";
			}
			return strRequestXml.toString();
		}
		
		/**
		 * XML受信
		 * @param response
		 * @return
		 */
	public String receiveGetNearShops(String response, List<Map<String, String>> shopList) {
		String result = RESULT_XML_FORMAT_ERROR;

		Map<String, String> xmlData = new HashMap<String, String>();

		if (response.equals("")) {
			// レスポンスデータが空の場合は空文字を返却する
			return "";
		}

		// Per-dealer accumulators. They live outside the loop because a dealer's fields arrive as
		// separate START_TAG events and are gathered into a map only at the DEALER_INFO END_TAG.
		String code = "";
		String dealerCode = "";
		String branchCode = "";
		String dealerName = "";
		String postalCode = "";
		String address = "";
		String phoneNumber = "";
		String staffName = "";
		String staffTel = "";
		String lat = "";
		String lon = "";
		String distance = "";
		String myDealer = "";
		String pStore = "";

		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(response));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					// nextText reads the element's text and leaves the parser on that element's
					// END_TAG, so the following next() moves past it and leaf END_TAGs never reach
					// the END_TAG case below. CODE is taken from anywhere in the document; if
					// several appear, the last one wins.
					if (name.equals("CODE")) {
						code = parser.nextText();
					} else if (name.equals("DEALER_INFO")) {
						// Clearing at each DEALER_INFO start keeps one dealer's fields from
						// leaking into the next. Example: if the first dealer has STAFF_NAME X and
						// the second has none, the second map gets an empty staff_name rather than
						// X.
						dealerCode = "";
						branchCode = "";
						dealerName = "";
						postalCode = "";
						address = "";
						phoneNumber = "";
						staffName = "";
						staffTel = "";
						lat = "";
						lon = "";
						distance = "";
						pStore = "";
						myDealer = "";
					} else if (name.equals("DEALER_CODE")) {
						dealerCode = parser.nextText();
					} else if (name.equals("BRANCH_CODE")) {
						branchCode = parser.nextText();
					} else if (name.equals("DEALER_NAME")) {
						dealerName = parser.nextText();
					} else if (name.equals("POSTAL_CODE")) {
						postalCode = parser.nextText();
					} else if (name.equals("ADDRESS")) {
						address = parser.nextText();
					} else if (name.equals("PHONE_NUMBER")) {
						phoneNumber = parser.nextText();
					} else if (name.equals("STAFF_NAME")) {
						staffName = parser.nextText();
					} else if (name.equals("STAFF_TEL")) {
						staffTel = parser.nextText();
					} else if (name.equals("LAT")) {
						lat = parser.nextText();
					} else if (name.equals("LON")) {
						lon = parser.nextText();
					} else if (name.equals("DISTANCE")) {
						distance = parser.nextText();
					} else if (name.equals("MYDEALER")) {
						myDealer = parser.nextText();
					} else if (name.equals("P_STORE")) {
						pStore = parser.nextText();
					}

					break;
				// Only the DEALER_INFO close produces output, so a DEALER_INFO that is still open
				// when the parser fails adds no map.
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("DEALER_INFO")){
					    try {
							int latInt = Integer.parseInt(MyLocation.getLocationValue(lat, KEY_LAT));
							int lonInt = Integer.parseInt(MyLocation.getLocationValue(lon, KEY_LON));
					    } catch (Exception ex) {
					    }


					    // A new map per dealer, so later resets of the local strings do not alter
					    // maps already in shopList.
					    Map<String, String> shopData = new HashMap<String, String>();
						shopData.put(KEY_DEALER_CODE, dealerCode);
						shopData.put(KEY_BRANCH_CODE, branchCode);
						shopData.put(KEY_DEALER_NAME, dealerName);
						shopData.put(KEY_POSTAL_CODE, postalCode);
						shopData.put(KEY_ADDRESS, address);
						shopData.put(KEY_PHONE_NUMBER, phoneNumber);
						shopData.put(KEY_STAFF_NAME, staffName);
						shopData.put(KEY_STAFF_TEL, staffTel);
						shopData.put(KEY_LAT, lat);
						shopData.put(KEY_LON, lon);
						shopData.put(KEY_DISTANCE, distance);
						shopData.put(KEY_MYDEALER, myDealer);
						shopData.put(KEY_P_STORE, pStore);
						// Duplicate dealers are not merged; the same DEALER_CODE sent twice yields
						// two separate entries.
						shopList.add(shopData);
					}

					break;
				}
				eventType = parser.next();
			}
		} catch (IOException e) {
			// Both exception kinds log through Log4z.fatal and force the format-error code,
			// replacing any CODE already read. Maps appended before the failure stay in shopList,
			// so a caller can receive some shops together with RESULT_XML_FORMAT_ERROR.
			Log4z.fatal(e, "DlrSearchNearConnector.receiveGetNearShops");
			code = RESULT_XML_FORMAT_ERROR;
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "DlrSearchNearConnector.receiveGetNearShops");
			code = RESULT_XML_FORMAT_ERROR;
		}

		// The parsed CODE replaces the format-error default here; a caught exception sets code
		// to the format error first. Example: a well-formed reply with no CODE returns an empty
		// string, not 215110.
		result = code;

		// Traces the final code, whether parsed or forced by an exception, before returning it.
		Log4z.trace("### DlrSearchNearConnector.receiveGetNearShops result: " + result);
		return result;
	}

	
	/**
	 * 都市一覧要求送信
	 * @param context
	 */
		public String requestNearbyCityList(Context context){
			StringBuilder strRequestXml = new StringBuilder();
			StringBuffer postXml = new StringBuffer();
			String servid ="";
			
			postXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
	        postXml.append("<SPML>");
			postXml.append("<COMMON />");
	        postXml.append("<POS>");
	        postXml.append("</POS>");
	        postXml.append("</SPML>");
			if(httpConnector.requestXml(strRequestXml, servid, postXml.toString(), context) == 1) {
				//XML要求作成が成功
			}else {
				//XML要求を作成が失敗
				return "";
			}
			return strRequestXml.toString();
		}
		
		/**
		 * 保守情報受信
		 * @param response
		 * @return
		 */
		public String receiveCityList(String response, Maintenance maintenance, MaintenanceDetails mainDetails){
	        XmlPullParser parser = Xml.newPullParser();
	        
	        int eventType;
	        // Stays empty unless a CODE element is read; a parse error does not change it.
	        String result = "";
	        MaintenanceList maintenanceDetails = null;
	        List<MaintenanceList> details  = null;
	        MyPicture myPicture = null;
	        
	        try {
					parser.setInput(new StringReader(response));
					eventType = parser.getEventType();
			        while (eventType != XmlPullParser.END_DOCUMENT) {
		                switch (eventType) {
		                    case XmlPullParser.START_TAG:
		                    	String name = parser.getName();
								// A CODE inside a DETAIL or MYPICTURE also matches here,
								// overwriting result and the maintenance code, because matching is
								// by name only.
								if("CODE".equals(parser.getName())){
		                        	result = parser.nextText();
		                        	maintenance.setCODE(result);
		                        }
		                        if(name.equals("COUNT")){
		                        	maintenance.setCOUNT(parser.nextText());
		                        }
		                        if(name.equals("SERVICE_FLG")){
		                        	maintenance.setSERVICE_FLG(parser.nextText());
		                        }
		                        if(name.equals("SERVICE_MSG")){
		                        	maintenance.setSERVICE_MSG(parser.nextText());
		                        }
		                        // DETAILS starts a fresh list. DETAIL elements must come inside
		                        // it, because the DETAIL close adds to this list, which is null
		                        // until a DETAILS start.
		                        if(name.equals("DETAILS")){
		                        	details = new ArrayList<MaintenanceList>();
		                        }
		                        // A new record per DETAIL; the previous record was already added
		                        // and cleared at its own END_TAG.
		                        if(name.equals("DETAIL")){
		                        	maintenanceDetails = new MaintenanceList();
		                        }
		                        // Record fields are read only while a DETAIL is open, so a
		                        // DEALERNAME outside any DETAIL is ignored. MILEAGE text goes to
		                        // setMILEAGE_SEQ and EVALUATESTATE text goes to setORIGINAL_ID.
		                        if(maintenanceDetails != null){
		                        	if(name.equals("DEALERNAME")){
		                        		maintenanceDetails.setDEALER_NAME(parser.nextText());
		                        	}
		                        	if(name.equals("REGIST_DATE")){
		                        		maintenanceDetails.setREGIST_DATE(parser.nextText());
		                        	}
		                        	if(name.equals("MILEAGE")){
		                        		maintenanceDetails.setMILEAGE_SEQ(parser.nextText());
		                        	}
		                        	if(name.equals("SERVICE_IN_CUSTNAME")){
		                        		maintenanceDetails.setSERVICE_IN_CUSTNAME(parser.nextText());
		                        	}
		                        	if(name.equals("SERVICE_STAFFNAME")){
		                        		maintenanceDetails.setSERVICE_STAFFNAME(parser.nextText());
		                        	}
		                        	if(name.equals("INSPECTCODE")){
		                        		maintenanceDetails.setINSPECTCODE(parser.nextText());
		                        	}
		                        	if(name.equals("INSPECTNAME")){
		                        		maintenanceDetails.setINSPECT_NAME(parser.nextText());
		                        	}
		                        	if(name.equals("JOBNO")){
		                        		maintenanceDetails.setJOB_NO(parser.nextText());
		                        	}
		                        	if(name.equals("DEALERADVICE")){
		                        		maintenanceDetails.setDEALERADVICE(parser.nextText());
		                        	}
		                        	if(name.equals("EVALUATESTATE")){
		                        		maintenanceDetails.setORIGINAL_ID(parser.nextText());
		                        	}
		                        	if(name.equals("SCORE")){
		                        		maintenanceDetails.setSCORE(parser.nextText());
		                        	}
		                        	if(name.equals("REMARKS")){
		                        		maintenanceDetails.setREMARKS(parser.nextText());
		                        	}
		                        }
		                    	// MYPICTURE opens an image record; IMAGE_URL, IMAGE_WIDTH and
		                    	// IMAGE_HEIGHT are read only while it is open, and the dimensions
		                    	// are kept as text.
		                    	if("MYPICTURE".equals(parser.getName())){
		                    		myPicture = new MyPicture();
		                    	}
		                    	if(myPicture != null){
		                    		if("IMAGE_URL".equals(parser.getName())){
		                    			myPicture.setIMAGE_URL(parser.nextText());
		                    		}
		                    		if("IMAGE_WIDTH".equals(parser.getName())){
		                    			myPicture.setIMAGE_WIDTH(parser.nextText());
		                    		}
		                    		if("IMAGE_HEIGHT".equals(parser.getName())){
		                    			myPicture.setIMAGE_HEIGHT(parser.nextText());
		                    		}
		                    	}
		                    	
			                    break;
		                    case XmlPullParser.END_TAG:
		                    	String name2 = parser.getName();
		                    	// Closing MYPICTURE hands the record to mainDetails and clears the
		                    	// holder, so image tags after the close are ignored until the next
		                    	// MYPICTURE start, and a second block calls setMypicture again
		                    	// with a new object.
		                    	if("MYPICTURE".equals(name2)){
		                    		mainDetails.setMypicture(myPicture);
		                    		myPicture = null;
		                    	}
		                        // Adding on close and then nulling means a record is added only
		                        // once it is complete, and record fields between this close and
		                        // the next DETAIL start are ignored.
		                        if("DETAIL".equals(name2) && maintenanceDetails != null){
		                        	details.add(maintenanceDetails);
		                        	maintenanceDetails = null;
		                        }
		                        // The list reaches maintenance only at the DETAILS close, so if
		                        // parsing fails before that point, setMaintenanceList is never
		                        // called. The same list object is filled throughout, so every
		                        // DETAIL closed before DETAILS is in it.
		                        if("DETAILS".equals(name2) && details != null){
									maintenance.setMaintenanceList(details);
		                        }
			                    break;
		                }
		                eventType = parser.next();
		            }
					
				
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	        return result;
		}



	
	/**
	 * 住所一覧要求送信
	 * @param context
	 */
		public String requestMyAddressList(Context context){
			StringBuilder strRequestXml = new StringBuilder();
			StringBuffer postXml = new StringBuffer();
			String servid ="67001";
			
			postXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
	        postXml.append("<SPML>");
			postXml.append("<COMMON />");
	        postXml.append("<POS>");
	        postXml.append("</POS>");
	        postXml.append("</SPML>");
			if(httpConnector.requestXml(strRequestXml, servid, postXml.toString(), context) == 1) {
				//XML要求作成が成功
			}else {
				//XML要求を作成が失敗
				return "";
			}
			return strRequestXml.toString();
		}
		
		/**
		 * 住所一覧受信
		 * @param response
		 * @return
		 */
		public String receiveMyAddress(String response, MyAddress myAddress){
	        XmlPullParser parser = Xml.newPullParser();
	        
	        int eventType;
	        String result = "";
	        MyAddressList maintenanceDetails = null;
	        List<MyAddressList> details  = null;
	        
	        try {
					parser.setInput(new StringReader(response));
					eventType = parser.getEventType();
			        while (eventType != XmlPullParser.END_DOCUMENT) {
		                switch (eventType) {
		                    case XmlPullParser.START_TAG:
		                    	String name = parser.getName();
								if("CODE".equals(parser.getName())){
		                        	result = parser.nextText();
		                        	myAddress.setCODE(result);
		                        }
		                        if(name.equals("DETAILS")){
		                        	details = new ArrayList<MyAddressList>();
		                        }
		                        if(name.equals("DETAIL")){
		                        	maintenanceDetails = new MyAddressList();
		                        }
		                        // Address fields count only inside an open DETAIL; ISDEFAULT is
		                        // stored as its raw text, not converted to a boolean.
		                        if(maintenanceDetails != null){
		                        	if(name.equals("ADDRESS_ID")){
		                        		maintenanceDetails.setADDRESS_ID(parser.nextText());
		                        	}
		                        	if(name.equals("RECEIVE_PERSON")){
		                        		maintenanceDetails.setRECEIVE_PERSON(parser.nextText());
		                        	}
		                        	if(name.equals("RECEIVE_TEL")){
		                        		maintenanceDetails.setRECEIVE_TEL(parser.nextText());
		                        	}
		                        	if(name.equals("AREA")){
		                        		maintenanceDetails.setAREA(parser.nextText());
		                        	}
		                        	if(name.equals("DETAILSADDRESS")){
		                        		maintenanceDetails.setDETAILSADDRESS(parser.nextText());
		                        	}
		                        	if(name.equals("ISDEFAULT")){
		                        		maintenanceDetails.setISDEFAULT(parser.nextText());
		                        	}
		                        }
		                    	
			                    break;
		                    case XmlPullParser.END_TAG:
		                    	String name2 = parser.getName();
		                        // Each complete address is appended in document order; entries
		                        // that share an ADDRESS_ID are kept separately.
		                        if("DETAIL".equals(name2) && maintenanceDetails != null){
		                        	details.add(maintenanceDetails);
		                        	maintenanceDetails = null;
		                        }
		                        // If the reply has no DETAILS element, setMyAddressList is never
		                        // called, so myAddress keeps whatever list it already held.
		                        if("DETAILS".equals(name2) && details != null){
		                        	myAddress.setMyAddressList(details);
		                        }
			                    break;
		                }
		                eventType = parser.next();
		            }
					
				
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	        return result;
		}

		
		/**
		 * 住所削除要求送信
		 * @param context
		 */
			public String requestMyAddressListDelete(Context context, String addressId){
				StringBuilder strRequestXml = new StringBuilder();
				StringBuffer postXml = new StringBuffer();
				String servid ="69001";
				
				
				
				postXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		        postXml.append("<SPML>");
				postXml.append("<COMMON />");
		        postXml.append("<ADDRESS_ID>" + escapeXmlText(addressId) + "</ADDRESS_ID>");
		        postXml.append("</SPML>");
		        
		        
				if(httpConnector.requestXml(strRequestXml, servid, postXml.toString(), context) == 1) {
					//XML要求作成が成功
				}else {
					//XML要求を作成が失敗
					return "";
				}
				return strRequestXml.toString();
			}
			
			/**
			 * 住所削除結果受信
			 * @param response
			 * @return
			 */
			public String receivetAddressDelete(String response, MyAddress myAddress){
		        XmlPullParser parser = Xml.newPullParser();
		        
		        int eventType;
		        String result = "";
		        MyAddress address = null;
		        
		        try {
						parser.setInput(new StringReader(response));
						eventType = parser.getEventType();
				        while (eventType != XmlPullParser.END_DOCUMENT) {
			                switch (eventType) {
			                    case XmlPullParser.START_TAG:
			                    	String name = parser.getName();
									// Each RESULT start builds a new holder, so a second RESULT
									// only replaces the holder; result keeps its earlier text
									// until another CODE is read.
									if(parser.getName().equals("RESULT")){
										address = new MyAddress();
			        				}
									if(address != null){
										if("CODE".equals(parser.getName())){
				                        	result = parser.nextText();
				                        	address.setCODE(result);
				                        }
									}
			                    	
				                    break;
			                    case XmlPullParser.END_TAG:
			                    	String name2 = parser.getName();
			                        
				                    break;
			                }
			                eventType = parser.next();
			            }
						
					
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
		        return result;
			}


			
			
			/**
			 * 住所保存要求送信
			 * @param context
			 */
				public String requestMyAddressListSave(Context context, String addressId, String receivePresn, String receiveTel,
						String area, String detailsAddress, String isDefault){
					StringBuilder strRequestXml = new StringBuilder();
					StringBuffer postXml = new StringBuffer();
					String servid ="68001";
					
					postXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			        postXml.append("<SPML>");
					postXml.append("<COMMON />");
					postXml.append("<ADDRESS_ID>" + escapeXmlText(addressId) + "</ADDRESS_ID>");
					postXml.append("<RECEIVE_PERSON>" + escapeXmlText(receivePresn) + "</RECEIVE_PERSON>");
					postXml.append("<RECEIVE_TEL>" + escapeXmlText(receiveTel) + "</RECEIVE_TEL>");
					postXml.append("<AREA>" + escapeXmlText(area) + "</AREA>");
					postXml.append("<DETAILSADDRESS>" + escapeXmlText(detailsAddress) + "</DETAILSADDRESS>");
					// isDefault is sent as the given string; no value check or conversion happens
					// here.
					postXml.append("<ISDEFAULT>" + escapeXmlText(isDefault) + "</ISDEFAULT>");
			        postXml.append("</SPML>");
			        
					if(httpConnector.requestXml(strRequestXml, servid, postXml.toString(), context) == 1) {
						//XML要求作成が成功
					}else {
						//XML要求を作成が失敗
						return "";
					}
					return strRequestXml.toString();
				}
				
				/**
				 * デフォルト住所設定要求送信
				 * @param context
				 */
					public String requestMyAddressDefault(Context context, String addressId){
						StringBuilder strRequestXml = new StringBuilder();
						StringBuffer postXml = new StringBuffer();
						String servid ="68001";

						postXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
				        postXml.append("<SPML>");
						postXml.append("<COMMON />");
				        postXml.append("<ADDRESS_ID>" + escapeXmlText(addressId) + "</ADDRESS_ID>");
				        postXml.append("</SPML>");
						if(httpConnector.requestXml(strRequestXml, servid, postXml.toString(), context) == 1) {
							//XML要求作成が成功
						}else {
							//XML要求を作成が失敗
							return "";
						}
						return strRequestXml.toString();
					}
			
			/**
			 * 住所保存結果受信
			 * @param response
			 * @return
			 */
			public String receivetAddressSave(String response, MyAddress myAddress){
		        XmlPullParser parser = Xml.newPullParser();
		        
		        int eventType;
		        String result = "";
		        MyAddress address = null;
		        
		        try {
						parser.setInput(new StringReader(response));
						eventType = parser.getEventType();
				        while (eventType != XmlPullParser.END_DOCUMENT) {
			                switch (eventType) {
			                    case XmlPullParser.START_TAG:
			                    	String name = parser.getName();
									if(parser.getName().equals("RESULT")){
										address = new MyAddress();
			        				}
									if(address != null){
										if("CODE".equals(parser.getName())){
				                        	result = parser.nextText();
				                        	address.setCODE(result);
				                        }
									}
			                    	
				                    break;
			                    case XmlPullParser.END_TAG:
			                    	String name2 = parser.getName();
			                        
				                    break;
			                }
			                eventType = parser.next();
			            }
						
					
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
		        return result;
			}


			
			
			/**
			 * 通知一覧要求送信
			 * @param context
			 */
				public String requestNotificationList(Context context, String classify){
					StringBuilder strRequestXml = new StringBuilder();
					StringBuffer postXml = new StringBuffer();
					String servid ="H3002";
					
					postXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			        postXml.append("<SPML>");
					postXml.append("<COMMON />");
					postXml.append("<NOTICE_CLASSIFY>" + escapeXmlText(classify) + "</NOTICE_CLASSIFY>");
			        postXml.append("</SPML>");
			        
					if(httpConnector.requestXml(strRequestXml, servid, postXml.toString(), context) == 1) {
						//XML要求作成が成功
					}else {
						//XML要求を作成が失敗
						return "";
					}
					return strRequestXml.toString();
				}
				
				/**
				 * 通知一覧受信
				 * @param response
				 * @return
				 */
				public String receiveNotificationList(String response, InformationNotificationBeanList notificationList){
			        XmlPullParser parser = Xml.newPullParser();
			        
			        int eventType;
			        String result = "";
			        InformationNotificationBean notitfice = null;
			        List<InformationNotificationBean> notificeList  =null;
			        
			        try {
							parser.setInput(new StringReader(response));
							eventType = parser.getEventType();
					        while (eventType != XmlPullParser.END_DOCUMENT) {
				                switch (eventType) {
				                    case XmlPullParser.START_TAG:
				                    	String name = parser.getName();
										if("CODE".equals(parser.getName())){
				                        	result = parser.nextText();
				                        	notificationList.setCODE(result);
				                        }
				                        if(name.equals("DETAILS")){
				                        	notificeList = new ArrayList<InformationNotificationBean>();
				                        }
				                        if(name.equals("DETAIL")){
				                        	notitfice = new InformationNotificationBean();
				                        }
				                        // Notification fields count only inside an open DETAIL;
				                        // READSTATE text goes to setIsRead unchanged.
				                        if(notitfice != null){
				                        	if(name.equals("NOTICE_ID")){
				                        		notitfice.setNOTICE_ID(parser.nextText());
				                        	}
				                        	if(name.equals("NOTICE_TYPE")){
				                        		notitfice.setNOTICE_TYPE(parser.nextText());
				                        	}
				                        	if(name.equals("NOTICE_CONTENT")){
				                        		notitfice.setNOTICE_CONTENT(parser.nextText());
				                        	}
				                        	if(name.equals("NOTICE_DATE")){
				                        		notitfice.setNOTICE_DATE(parser.nextText());
				                        	}
				                        	if(name.equals("READSTATE")){
				                        		notitfice.setIsRead(parser.nextText());
				                        	}
				                        }
				                    	
					                    break;
				                    case XmlPullParser.END_TAG:
				                    	String name2 = parser.getName();
				                    	// Completed notifications are appended in reply order, so
				                    	// the list keeps the order in which the reply lists them.
				                    	if("DETAIL".equals(name2) && notitfice != null){
				                        	notificeList.add(notitfice);
				                        	notitfice = null;
				                        }
				                        // Without a DETAILS element setInformation is never
				                        // called, and notificationList keeps its previous list.
				                        if("DETAILS".equals(name2) && notificeList != null){
				                        	notificationList.setInformation(notificeList);
				                        }
					                    break;
				                }
				                eventType = parser.next();
				            }
						
					
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
		        return result;
			}



			
			
	    /**
		 * 通知削除要求送信
		 * @param context
		 */
			public String requestNotificationListDelete(Context context, String classify){
				StringBuilder strRequestXml = new StringBuilder();
				StringBuffer postXml = new StringBuffer();
				String servid ="H3004";
				
				postXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		        postXml.append("<SPML>");
				postXml.append("<COMMON />");
				postXml.append("<NOTICE_ID_LIST>" + escapeXmlText(classify) + "</NOTICE_ID_LIST>");
		        postXml.append("</SPML>");
		        
				if(httpConnector.requestXml(strRequestXml, servid, postXml.toString(), context) == 1) {
					//XML要求作成が成功
				}else {
					//XML要求を作成が失敗
					return "";
				}
				return strRequestXml.toString();
			}
			
			/**
			 * 通知削除結果受信
			 * @param response
			 * @return
			 */
			public String receivetNotificationListDelete(String response){
		        XmlPullParser parser = Xml.newPullParser();
		        
		        int eventType;
		        String result = "";
		        
		        try {
						parser.setInput(new StringReader(response));
						eventType = parser.getEventType();
				        while (eventType != XmlPullParser.END_DOCUMENT) {
			                switch (eventType) {
			                    case XmlPullParser.START_TAG:
									if("CODE".equals(parser.getName())){
			                        	result = parser.nextText();
			                        }
				                    break;
			                }
			                eventType = parser.next();
			            }
						
					
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
		        return result;
			}

			
				
			
		    /**
			 * 車両情報要求送信
			 * @param context
			 */
				public String requestVehicleInfromationTop(Context context){
					StringBuilder strRequestXml = new StringBuilder();
					StringBuffer postXml = new StringBuffer();
					String servid ="77001";
					
					postXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			        postXml.append("<SPML>");
					postXml.append("<COMMON />");
			        postXml.append("<POS>");
			        postXml.append("</POS>");
			        postXml.append("</SPML>");
			        
					if(httpConnector.requestXml(strRequestXml, servid, postXml.toString(), context) == 1) {
						//XML要求作成が成功
					}else {
						//XML要求を作成が失敗
						return "";
					}
					return strRequestXml.toString();
				}
				
				/**
				 * 車両情報受信
				 * @param response
				 * @return
				 */
				public String receivetVehicleInformationTop(String response, MyVehicleInformationBean vehicleInfo){
			        XmlPullParser parser = Xml.newPullParser();
			        
			        int eventType;
			        String result = "";
			        
			        FreeImage myPicture = null;
			        
			        try {
							parser.setInput(new StringReader(response));
							eventType = parser.getEventType();
					        while (eventType != XmlPullParser.END_DOCUMENT) {
				                switch (eventType) {
				                    case XmlPullParser.START_TAG:
				                    	String name = parser.getName();
				                    	// Each MYPICTURE start makes a new image record, switching
				                    	// CODE handling to the image until the matching END_TAG.
				                    	if("MYPICTURE".equals(parser.getName())){
				                    		myPicture = new FreeImage();
				                    	}
										if(myPicture != null){
											if("CODE".equals(parser.getName())){
					                        	myPicture.setCODE(parser.nextText());
					                        }
											// Image URL and size values are stored as raw text,
											// without parsing the sizes to numbers.
											if("IMAGE_URL".equals(parser.getName())){
												myPicture.setIMAGE_URL(parser.nextText());
											}
											if("IMAGE_WIDTH".equals(parser.getName())){
												myPicture.setIMAGE_WIDTH(parser.nextText());
											}
											if("IMAGE_HEIGHT".equals(parser.getName())){
												myPicture.setIMAGE_HEIGHT(parser.nextText());
											}
										} else {
											if("CODE".equals(parser.getName())){
												result = parser.nextText();
												vehicleInfo.setCODE(result);
											}
										}
										// These checks sit outside the MYPICTURE test, so a GUID,
										// VIN or other vehicle field nested in the image block
										// still updates vehicleInfo.
										if("GUID".equals(parser.getName())){
			                        		vehicleInfo.setGUID(parser.nextText());
			                        	}
			                        	if("CAR_NAME".equals(parser.getName())){
			                        		vehicleInfo.setCAR_NAME(parser.nextText());
			                        	}
			                        	if("VIN".equals(parser.getName())){
			                        		vehicleInfo.setVIN(parser.nextText());
			                        	}
			                        	if("CARREGNO".equals(parser.getName())){
			                        		vehicleInfo.setCARREGNO(parser.nextText());
			                        	}
			                        	if("BUY_DATE".equals(parser.getName())){
			                        		vehicleInfo.setBUY_DATE(parser.nextText());
			                        	}
			                        	if("INSURANCE_DATE".equals(parser.getName())){
			                        		vehicleInfo.setINSURANCE_DATE(parser.nextText());
			                        	}
			                        	if("INSPECTION_DATE".equals(parser.getName())){
			                        		vehicleInfo.setINSPECTION_DATE(parser.nextText());
			                        	}
			                        	if("CAR_IMAGE_URL".equals(parser.getName())){
			                        		vehicleInfo.setCAR_IMAGE_URL(parser.nextText());
			                        	}
			                        	if("CAR_CARD_PIC1".equals(parser.getName())){
			                        		vehicleInfo.setCAR_CARD_PIC1(parser.nextText());
			                        	}
			                        	if("CAR_CARD_PIC2".equals(parser.getName())){
			                        		vehicleInfo.setCAR_CARD_PIC2(parser.nextText());
			                        	}
				                    	
				                    	
				                    	
					                    break;
				                    case XmlPullParser.END_TAG:
				                    	String name2 = parser.getName();
				                    	// On the MYPICTURE close the image goes to vehicleInfo and
				                    	// the holder is cleared, so a CODE after the block counts
				                    	// as the returned result again. A MYPICTURE block still
				                    	// open when parsing fails never reaches setFreeImage.
				                    	if("MYPICTURE".equals(parser.getName())){
				                    		vehicleInfo.setFreeImage(myPicture);
				                    		myPicture = null;
				                    	}
					                    break;
				                }
				                eventType = parser.next();
				            }
						
					
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
		        return result;
			}



			
			
		    /**
			 * 車両情報保存要求送信
			 * @param context
			 */
				public String requestVehicleInfromationTopSave(Context context, String inspectionDate, String insuranceDate,
						String carregNo, String cardPic1, String cardPic2){
					StringBuilder strRequestXml = new StringBuilder();
					StringBuffer postXml = new StringBuffer();
					String servid ="62001";
					
					postXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			        postXml.append("<SPML>");
					postXml.append("<COMMON />");
			        postXml.append("<INSURANCE_DATE>" + escapeXmlText(insuranceDate) + "</INSURANCE_DATE>");
			        postXml.append("<INSPECTION_DATE>" + escapeXmlText(inspectionDate) + "</INSPECTION_DATE>");
			        postXml.append("<CAR_CARD_PIC1>" + escapeXmlText(cardPic1) + "</CAR_CARD_PIC1>");
			        postXml.append("<CAR_CARD_PIC2>" + escapeXmlText(cardPic2) + "</CAR_CARD_PIC2>");
			        postXml.append("<CARREGNO>" + escapeXmlText(carregNo) + "</CARREGNO>");
			        postXml.append("</SPML>");
			        
					if(httpConnector.requestXml(strRequestXml, servid, postXml.toString(), context) == 1) {
						//XML要求作成が成功
					}else {
						//XML要求を作成が失敗
						return "";
					}
					return strRequestXml.toString();
				}

				/**
				 * Reads the reply with the same RESULT-gated CODE scan as receivetAddressDelete
				 * and returns the CODE text, or an empty string.
				 */
				public String receivetCarNotificationSave(String response, MyAddress carNotification){
		        XmlPullParser parser = Xml.newPullParser();
		        
		        int eventType;
		        String result = "";
		        MyAddress delete = null;
		        
		        try {
						parser.setInput(new StringReader(response));
						eventType = parser.getEventType();
				        while (eventType != XmlPullParser.END_DOCUMENT) {
			                switch (eventType) {
			                    case XmlPullParser.START_TAG:
			                    	String name = parser.getName();
									if(parser.getName().equals("RESULT")){
										delete = new MyAddress();
			        				}
									if(delete != null){
										if("CODE".equals(parser.getName())){
				                        	result = parser.nextText();
				                        	delete.setCODE(result);
				                        }
									}
			                    	
				                    break;
			                    case XmlPullParser.END_TAG:
			                    	String name2 = parser.getName();
			                        
				                    break;
			                }
			                eventType = parser.next();
			            }
						
					
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
		        return result;
			}


		
				
				
			    /**
				 * 誕生日保存要求送信
				 * @param context
				 */
					public String requestPersonalBirthdaySave(Context context, String brithDay){
						StringBuilder strRequestXml = new StringBuilder();
						StringBuffer postXml = new StringBuffer();
						String servid ="A3001";
						
						postXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
				        postXml.append("<SPML>");
						postXml.append("<COMMON />");
				        postXml.append("<BRITHDAY>" + escapeXmlText(brithDay) + "</BRITHDAY>");
				        postXml.append("</SPML>");
				        
						if(httpConnector.requestXml(strRequestXml, servid, postXml.toString(), context) == 1) {
							//XML要求作成が成功
						}else {
							//XML要求を作成が失敗
							return "";
						}
						return strRequestXml.toString();
					}

					
					/**
					 * Another RESULT-gated CODE scan; it returns an empty string if no RESULT
					 * start comes before a CODE.
					 */
					public String receivetPersonalBirthdaySave(String response, MyAddress personal){
			        XmlPullParser parser = Xml.newPullParser();
			        
			        int eventType;
			        String result = "";
			        MyAddress delete = null;
			        
			        try {
							parser.setInput(new StringReader(response));
							eventType = parser.getEventType();
					        while (eventType != XmlPullParser.END_DOCUMENT) {
				                switch (eventType) {
				                    case XmlPullParser.START_TAG:
				                    	String name = parser.getName();
										if(parser.getName().equals("RESULT")){
											delete = new MyAddress();
				        				}
										if(delete != null){
											if("CODE".equals(parser.getName())){
					                        	result = parser.nextText();
					                        	delete.setCODE(result);
					                        }
										}
				                    	
					                    break;
				                    case XmlPullParser.END_TAG:
				                    	String name2 = parser.getName();
				                        
					                    break;
				                }
				                eventType = parser.next();
				            }
							
						
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
			        return result;
				}


							

				

				
				
				
				
				
				
			    /**
				 * 個人情報要求送信
				 * @param context
				 */
					public String requestPersonalGet(Context context){
						StringBuilder strRequestXml = new StringBuilder();
						StringBuffer postXml = new StringBuffer();
						String servid ="64001";
						
						postXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
				        postXml.append("<SPML>");
						postXml.append("<COMMON />");
				        postXml.append("</SPML>");
				        
						if(httpConnector.requestXml(strRequestXml, servid, postXml.toString(), context) == 1) {
							//XML要求作成が成功
						}else {
							//XML要求を作成が失敗
							return "";
						}
						return strRequestXml.toString();
					}
					
					/**
					 * 個人情報受信
					 * @param response
					 * @return
					 */
					public String receivetPersonalTop(String response, MyPersonalInformationBean personal){
				        XmlPullParser parser = Xml.newPullParser();
				        
				        int eventType;
				        String result = "";
				        MyPersonalInformationBean delete = null;
				        
				        try {
								parser.setInput(new StringReader(response));
								eventType = parser.getEventType();
						        while (eventType != XmlPullParser.END_DOCUMENT) {
					                switch (eventType) {
					                    case XmlPullParser.START_TAG:
					                    	String name = parser.getName();
											if(parser.getName().equals("RESULT")){
												delete = new MyPersonalInformationBean();
					        				}
											if(delete != null){
												if("CODE".equals(parser.getName())){
						                        	result = parser.nextText();
						                        	delete.setCODE(result);
						                        }
											}
											// Each field check is independent, so a repeated
											// element keeps the value of its last occurrence.
											if("USER_PHONE".equals(parser.getName())){
												personal.setUSER_PHONE(parser.nextText());
						                    }
											if("USER_NAME".equals(parser.getName())){
												personal.setUSER_NAME(parser.nextText());
						                    }
											if("SEX".equals(parser.getName())){
												personal.setSEX(parser.nextText());
						                    }
											if("BRITHDAY".equals(parser.getName())){
												personal.setBRITHDAY(parser.nextText());
											}	
											if("CERTIFACATE_DATE".equals(parser.getName())){
												personal.setCERTIFACATE_DATE(parser.nextText());
						                    }
											if("EFFECTIVE_DATE".equals(parser.getName())){
												personal.setEFFECTIVE_DATE(parser.nextText());
						                    }
											if("HEAD_PIC".equals(parser.getName())){
												personal.setHEAD_PIC(parser.nextText());
						                    }
											if("ENTERPRISE_NAME".equals(parser.getName())){
												personal.setENTERPRISE_NAME(parser.nextText());
						                    }
											if("TAX_NO".equals(parser.getName())){
												personal.setTAX_NO(parser.nextText());
						                    }
					                    	
						                    break;
					                    case XmlPullParser.END_TAG:
					                    	String name2 = parser.getName();
					                        
						                    break;
					                }
					                eventType = parser.next();
					            }
								
							
						} catch (XmlPullParserException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
				        return result;
					}
					
					
				
				
			    /**
				 * 運転免許情報保存要求送信
				 * @param context
				 */
					public String requestDirverSave(Context context, String certificateDate, String effectiveDate){
						StringBuilder strRequestXml = new StringBuilder();
						StringBuffer postXml = new StringBuffer();
						String servid ="A3001";
						
						postXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
				        postXml.append("<SPML>");
						postXml.append("<COMMON />");
				        postXml.append("<CERTIFACATE_DATE>" + escapeXmlText(certificateDate) + "</CERTIFACATE_DATE>");
				        postXml.append("<EFFECTIVE_DATE>" + escapeXmlText(effectiveDate) + "</EFFECTIVE_DATE>");
				        postXml.append("</SPML>");
				        
						if(httpConnector.requestXml(strRequestXml, servid, postXml.toString(), context) == 1) {
							//XML要求作成が成功
						}else {
							//XML要求を作成が失敗
							return "";
						}
						return strRequestXml.toString();
					}
					
					/**
					 * Returns the CODE read after a RESULT start, or an empty string if there is
					 * none.
					 */
					public String receivetDirverSave(String response, MyAddress personal){
				        XmlPullParser parser = Xml.newPullParser();
				        
				        int eventType;
				        String result = "";
				        MyAddress delete = null;
				        
				        try {
								parser.setInput(new StringReader(response));
								eventType = parser.getEventType();
						        while (eventType != XmlPullParser.END_DOCUMENT) {
					                switch (eventType) {
					                    case XmlPullParser.START_TAG:
					                    	String name = parser.getName();
											if(parser.getName().equals("RESULT")){
												delete = new MyAddress();
					        				}
											if(delete != null){
												if("CODE".equals(parser.getName())){
						                        	result = parser.nextText();
						                        	delete.setCODE(result);
						                        }
											}
					                    	
						                    break;
					                    case XmlPullParser.END_TAG:
					                    	String name2 = parser.getName();
					                        
						                    break;
					                }
					                eventType = parser.next();
					            }
								
							
						} catch (XmlPullParserException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
				        return result;
					}
					
				
					
					
					
					
				    /**
					 * 本人確認要求送信
					 * @param context
					 */
						public String requestBindPhoneVerification(Context context, String userName, String idCard, String idType){
							StringBuilder strRequestXml = new StringBuilder();
							StringBuffer postXml = new StringBuffer();
							String servid ="E3001";
							
							postXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
					        postXml.append("<SPML>");
							postXml.append("<COMMON />");
					        postXml.append("<USER_NAME>" + escapeXmlText(userName) + "</USER_NAME>");
					        postXml.append("<ID_CARD>" + escapeXmlText(idCard) + "</ID_CARD>");
					        postXml.append("<ID_TYPE>" + escapeXmlText(idType) + "</ID_TYPE>");
					        postXml.append("</SPML>");
					        
							if(httpConnector.requestXml(strRequestXml, servid, postXml.toString(), context) == 1) {
								//XML要求作成が成功
							}else {
								//XML要求を作成が失敗
								return "";
							}
							return strRequestXml.toString();
						}
						
						/**
						 * Same RESULT-gated CODE scan as the other save replies; result is empty
						 * unless a CODE follows a RESULT start.
						 */
						public String receivetVerificationName(String response, MyAddress personal){
				        XmlPullParser parser = Xml.newPullParser();
				        
				        int eventType;
				        String result = "";
				        MyAddress delete = null;
				        
				        try {
								parser.setInput(new StringReader(response));
								eventType = parser.getEventType();
						        while (eventType != XmlPullParser.END_DOCUMENT) {
					                switch (eventType) {
					                    case XmlPullParser.START_TAG:
					                    	String name = parser.getName();
											if(parser.getName().equals("RESULT")){
												delete = new MyAddress();
					        				}
											if(delete != null){
												if("CODE".equals(parser.getName())){
						                        	result = parser.nextText();
						                        	delete.setCODE(result);
						                        }
											}
					                    	
						                    break;
					                    case XmlPullParser.END_TAG:
					                    	String name2 = parser.getName();
					                        
						                    break;
					                }
					                eventType = parser.next();
					            }
								
							
						} catch (XmlPullParserException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
				        return result;
					}



						
						
					    /**
						 * 電話番号バインド要求送信
						 * @param context
						 */
							public String requestBindPhoneBinding(Context context, String userPhone, String validationCode){
								StringBuilder strRequestXml = new StringBuilder();
								StringBuffer postXml = new StringBuffer();
								String servid ="66001";
								
								postXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
						        postXml.append("<SPML>");
								postXml.append("<COMMON />");
						        postXml.append("<USER_PHONE>" + escapeXmlText(userPhone) + "</USER_PHONE>");
						        postXml.append("<VERIFICATIONCODE>" + escapeXmlText(validationCode) + "</VERIFICATIONCODE>");
						        postXml.append("</SPML>");
						        
								if(httpConnector.requestXml(strRequestXml, servid, postXml.toString(), context) == 1) {
									//XML要求作成が成功
								}else {
									//XML要求を作成が失敗
									return "";
								}
								return strRequestXml.toString();
							}
							
							/**
							 * Returns the CODE read after a RESULT start; any error during parsing
							 * is printed and the value read so far is returned.
							 */
							public String receiveBindPhoneNumberBinding(String response, MyAddress bindPhone){
					        XmlPullParser parser = Xml.newPullParser();
					        
					        int eventType;
					        String result = "";
					        MyAddress delete = null;
					        
					        try {
									parser.setInput(new StringReader(response));
									eventType = parser.getEventType();
							        while (eventType != XmlPullParser.END_DOCUMENT) {
						                switch (eventType) {
						                    case XmlPullParser.START_TAG:
						                    	String name = parser.getName();
												if(parser.getName().equals("RESULT")){
													delete = new MyAddress();
						        				}
												if(delete != null){
													if("CODE".equals(parser.getName())){
							                        	result = parser.nextText();
							                        	delete.setCODE(result);
							                        }
												}
						                    	
							                    break;
						                    case XmlPullParser.END_TAG:
						                    	String name2 = parser.getName();
						                        
							                    break;
						                }
						                eventType = parser.next();
						            }
									
								
							} catch (XmlPullParserException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
					        return result;
						}




							
	    /**
		 * 権限確認要求送信
		 * @param context
		 */
			public String requestConfirmPermission(Context context, String authGUID, String rules, String vin){
				StringBuilder strRequestXml = new StringBuilder();
				StringBuffer postXml = new StringBuffer();
				String servid ="H2004";
				
				postXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		        postXml.append("<SPML>");
				postXml.append("<COMMON />");
		        postXml.append("<AUTHORIZED_GUID>" + escapeXmlText(authGUID) + "</AUTHORIZED_GUID>");
		        postXml.append("<RULES>" + escapeXmlText(rules) + "</RULES>");
		        postXml.append("<VIN>" + escapeXmlText(vin) + "</VIN>");
		        postXml.append("</SPML>");
		        
				if(httpConnector.requestXml(strRequestXml, servid, postXml.toString(), context) == 1) {
					//XML要求作成が成功
				}else {
					//XML要求を作成が失敗
					return "";
				}
				return strRequestXml.toString();
			}
			
			/**
			 * Same RESULT-gated CODE scan; only the CODE text is taken from the reply.
			 */
			public String receiveConfirmPermission(String response, MyAddress bindPhone){
	        XmlPullParser parser = Xml.newPullParser();
	        
	        int eventType;
	        String result = "";
	        MyAddress delete = null;
	        
	        try {
					parser.setInput(new StringReader(response));
					eventType = parser.getEventType();
			        while (eventType != XmlPullParser.END_DOCUMENT) {
		                switch (eventType) {
		                    case XmlPullParser.START_TAG:
		                    	String name = parser.getName();
								if(parser.getName().equals("RESULT")){
									delete = new MyAddress();
		        				}
								if(delete != null){
									if("CODE".equals(parser.getName())){
			                        	result = parser.nextText();
			                        	delete.setCODE(result);
			                        }
								}
		                    	
			                    break;
		                    case XmlPullParser.END_TAG:
		                    	String name2 = parser.getName();
		                        
			                    break;
		                }
		                eventType = parser.next();
		            }
					
				
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	        return result;
		}	

			
			
			
			
		    /**
			 * 指定店舗設定要求送信
			 * @param context
			 */
				public String requestSettingPStore(Context context, String dealerCode, String branchCode){
					StringBuilder strRequestXml = new StringBuilder();
					StringBuffer postXml = new StringBuffer();
					String servid ="76001";
					
					postXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			        postXml.append("<SPML>");
					postXml.append("<COMMON />");
			        postXml.append("<DEALER_CODE>" + escapeXmlText(dealerCode) + "</DEALER_CODE>");
			        postXml.append("<BRANCH_CODE>" + escapeXmlText(branchCode) + "</BRANCH_CODE>");
			        postXml.append("</SPML>");
			        
					if(httpConnector.requestXml(strRequestXml, servid, postXml.toString(), context) == 1) {
						//XML要求作成が成功
					}else {
						//XML要求を作成が失敗
						return "";
					}
					return strRequestXml.toString();
				}
				
			    /**
				 * ディーラ検索要求送信
				 * @param context
				 */
					public String requestDealearSearch(Context context, String cityName, String dealerName, String posLat, String posLon){
						StringBuilder strRequestXml = new StringBuilder();
						StringBuffer postXml = new StringBuffer();
						String servid ="E3006";
						
						postXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
				        postXml.append("<SPML>");
						postXml.append("<COMMON />");
				        postXml.append("<CITY_NAME>" + escapeXmlText(cityName) + "</CITY_NAME>");
				        postXml.append("<DEALER_NAME>" + escapeXmlText(dealerName) + "</DEALER_NAME>");
				        postXml.append("<CUR_POS_LAT>" + escapeXmlText(posLat) + "</CUR_POS_LAT>");
				        postXml.append("<CUR_POS_LON>" + escapeXmlText(posLon) + "</CUR_POS_LON>");
				        postXml.append("</SPML>");
				        
						if(httpConnector.requestXml(strRequestXml, servid, postXml.toString(), context) == 1) {
							//XML要求作成が成功
						}else {
							//XML要求を作成が失敗
							return "";
						}
						return strRequestXml.toString();
					}
				
				
				
				/**
				 * Same RESULT-gated CODE scan; it returns an empty string when the reply has no
				 * RESULT followed by CODE.
				 */
				public String receiveSettingPStore(String response, MyAddress personal){
			        XmlPullParser parser = Xml.newPullParser();
			        
			        int eventType;
			        String result = "";
			        MyAddress delete = null;
			        
			        try {
							parser.setInput(new StringReader(response));
							eventType = parser.getEventType();
					        while (eventType != XmlPullParser.END_DOCUMENT) {
				                switch (eventType) {
				                    case XmlPullParser.START_TAG:
				                    	String name = parser.getName();
										if(parser.getName().equals("RESULT")){
											delete = new MyAddress();
				        				}
										if(delete != null){
											if("CODE".equals(parser.getName())){
					                        	result = parser.nextText();
					                        	delete.setCODE(result);
					                        }
										}
				                    	
					                    break;
				                    case XmlPullParser.END_TAG:
				                    	String name2 = parser.getName();
				                        
					                    break;
				                }
				                eventType = parser.next();
				            }
							
						
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
			        return result;
				}




		
	    /**
		 * 保守保証要求送信（送信データはそのまま送る）
		 * @param context
		 */
			public String requestMaintainWarry(Context context, String encryptionStr){
				StringBuilder strRequestXml = new StringBuilder();
				String postXml = "";
				String servid ="63001";
				postXml = encryptionStr;
				
				if(httpConnector.requestXml(strRequestXml, servid, postXml.toString(), context) == 1) {
					//XML要求作成が成功
				}else {
					//XML要求を作成が失敗
					return "";
				}
				return strRequestXml.toString();
			}
			
			/**
			 * Like requestMaintainWarry, but with its own service id and sent through
			 * requestAuthCode instead of requestXml.
			 */
			public String requestMaintainWarry1(Context context, String encryptionStr){
				StringBuilder strRequestXml = new StringBuilder();
				String postXml = "";
				String servid ="63002";
				postXml = encryptionStr;
				
				// requestAuthCode takes the same builder, service id, body and context as
				// requestXml, and its return value is checked the same way, with 1 meaning
				// success.
				if(httpConnector.requestAuthCode(strRequestXml, servid, postXml.toString(), context) == 1) {
					//XML要求作成が成功
				}else {
					//XML要求を作成が失敗
					return "";
				}
				return strRequestXml.toString();
			}
			
			/**
			 * Adds a TEXT element to the RESULT-gated CODE scan: TEXT is written to warry wherever
			 * it appears, while CODE counts only after a RESULT start. Example:
			 * <RESULT><CODE>X</CODE></RESULT><TEXT>T</TEXT> returns X and sets T on warry.
			 */
			public String receivetMaintainWarry(String response, MyAddress warry){
			    XmlPullParser parser = Xml.newPullParser();
			    int eventType;
			    String result = "";
			    MyAddress delete = null;
			        
			        try {
							parser.setInput(new StringReader(response));
							eventType = parser.getEventType();
					        while (eventType != XmlPullParser.END_DOCUMENT) {
				                switch (eventType) {
				                    case XmlPullParser.START_TAG:
				                    	String name = parser.getName();
										if(parser.getName().equals("RESULT")){
											delete = new MyAddress();
				        				}
										if(delete != null){
											if("CODE".equals(parser.getName())){
					                        	result = parser.nextText();
					                        	delete.setCODE(result);
					                        }
										}
										if("TEXT".equals(parser.getName())){
											warry.setTEXT(parser.nextText());
				                        }
				                    	
					                    break;
				                    case XmlPullParser.END_TAG:
				                    	String name2 = parser.getName();
				                        
					                    break;
				                }
				                eventType = parser.next();
				            }
							
						
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
			        return result;
				}
			
			
			/**
			 * マイ情報要求
			 * @param context コンテキスト
			 * @return 結果文字列（失敗時は空文字）
			 */
			String requestMyInfo(Context context) {
				// 送信データ生成
				StringBuilder strRequestXml = new StringBuilder();
				// Package-private, unlike the other request methods, so only classes in this
				// package can call it; it sends just the envelope under its own service id.
				String servid = "E8039";

				StringBuffer postXml = new StringBuffer();
				postXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		        postXml.append("<SPML>");
				postXml.append("<COMMON />");
		        postXml.append("</SPML>");
				// XML送信
				if (httpConnector.requestXml(strRequestXml, servid, postXml.toString(), context)
						== 1) {
				} else {
					return "";
				}

				return strRequestXml.toString();
			}

			/**
			 * マイ情報を受信
			 * @param response レスポンスXML文字列
			 * @return 結果コード
			 */
			public String receivetMyInfo(String response, MyPersonalInformationBean perInfoData, MyInfoTopBean barind){
				// Reads a profile reply in two modes switched by ECONNECT: outside it, CODE
				// becomes the result and the profile fields go to perInfoData; inside it, CODE and
				// ISEVCAR go to barind instead. Example:
				// <CODE>A</CODE><ECONNECT><CODE>B</CODE><ISEVCAR>1</ISEVCAR></ECONNECT> returns A
				// and gives barind code B and ISEVCAR 1. No RESULT gate is used.
				String result = "";

				// ECONNECT要素内かどうか
				boolean scheduledata = false;
				XmlPullParser parser = Xml.newPullParser();
				try {
					parser.setInput(new StringReader(response));
					int eventType = parser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
						case XmlPullParser.START_TAG:
							// Profile elements nested in ECONNECT are ignored, because only CODE
							// and ISEVCAR are checked in that mode.
							if (scheduledata == false) {
								// A CODE outside ECONNECT is both returned and stored on
								// perInfoData; if several appear, the last wins.
								if ("CODE".equals(parser.getName())) {
									result = parser.nextText();
									perInfoData.setCODE(result);
								}
								if ("USER_PHONE".equals(parser.getName())) {
									perInfoData.setUSER_PHONE(parser
											.nextText());
								}
								if ("USER_NAME".equals(parser.getName())) {
									perInfoData.setUSER_NAME(parser
											.nextText());
								}
								if ("SEX".equals(parser.getName())) {
									perInfoData.setSEX(parser.nextText());
								}
								if ("BRITHDAY".equals(parser.getName())) {
									perInfoData.setBRITHDAY(parser
											.nextText());
								}
								if ("CERTIFACATE_DATE".equals(parser.getName())) {
									perInfoData.setCERTIFACATE_DATE(parser
											.nextText());
								}
								if ("EFFECTIVE_DATE".equals(parser.getName())) {
									perInfoData.setEFFECTIVE_DATE(parser
											.nextText());
								}
								if ("HEAD_PIC".equals(parser.getName())) {
									perInfoData.setHEAD_PIC(parser
											.nextText());
								}
								if ("ENTERPRISE_NAME".equals(parser.getName())) {
									perInfoData.setENTERPRISE_NAME(parser
											.nextText());
								}
								if ("TAX_NO".equals(parser.getName())) {
									perInfoData.setTAX_NO(parser
											.nextText());
								}
								// The flag is set after the checks above, and ECONNECT itself has
								// no text to read, so this element only switches the mode.
								if ("ECONNECT".equals(parser.getName())) {
									scheduledata = true;
								}								
								
							} else {
								// Inside ECONNECT the CODE goes only to barind and leaves the
								// returned result unchanged.
								if ("CODE".equals(parser.getName())) {
									barind.setCODE(parser.nextText());
								}
								if("ISEVCAR".equals(parser.getName())){
									barind.setISEVCAR(parser.nextText());
                                }
							}
							
							break;
						case XmlPullParser.END_TAG:
							// The first ECONNECT close clears the flag even when ECONNECT elements
							// are nested, so later tags in an outer ECONNECT are read as profile
							// fields.
							if ("ECONNECT".equals(parser.getName())) {
								scheduledata = false;
							} 
							
							break;
						}
						eventType = parser.next();
					}
				} catch (XmlPullParserException e) {
					// Failures are printed; result keeps any CODE read before the error, and both
					// beans keep the values already set.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}


				return result;
			}


			
		

}
