/*
 * Builds the header maps and the XML request bodies that ApiService calls post to service.aspx.
 * Each body is one concatenated string: an XML declaration, then an SPML root holding an empty
 * COMMON element, then zero or more elements made by addNode, some of them nested inside an E-ML
 * element. That string is wrapped in a RequestBody typed text/xml with UTF-8. The header builders
 * start a fresh map on every call and pass it to GbmoInterface.GetHeader with a context taken from
 * AppMain.getInstance(), so AppMain must already have an instance. All methods are static and keep
 * no state between calls.
 */
package cn.renletor.starlink.vehicle.http;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.util.Utility;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Body builders mostly share their names with ApiService methods, each of which takes exactly one
 * RequestBody and one header map of the kind built here.
 */
public class HttpRequest {
  /**
   * 获取请求头部信息
   * @param serviceKey
   */
  public static HashMap<String,String>requestHeader(String serviceKey) {
    // A new map per call, so a caller that adds entries to the returned map does not affect later
    // requests.
    HashMap<String,String> map = new HashMap<>();
    // The key is put before GetHeader runs, so if GetHeader writes an entry with the same name,
    // GetHeader's value is the one that stays.
    map.put("X-Servicekey",serviceKey);
    // The map is used in place and is returned after this call, so any entries GetHeader adds or
    // changes end up in the headers.
    GbmoInterface.GetHeader(AppMain.getInstance().getApplicationContext(),map);
    return map;
  }
  /**
   * 获取请求头部信息
   */
  public static HashMap<String,String>requestHeader() {
    // Works like the overload above, but seeds a form-urlencoded Content-Type instead of a service
    // key.
    HashMap<String,String> map = new HashMap<>();
    map.put("Content-Type","application/x-www-form-urlencoded");
    GbmoInterface.GetHeader(AppMain.getInstance().getApplicationContext(),map);
    return map;
  }
  /**
   * 设置远程车辆
   */
  public static RequestBody saveControlCarSet(String controlNo) {
    // With controlNo "3" the body is the declaration followed by <SPML><COMMON
    // /><CONTROLNO>3</CONTROLNO></SPML>; the value is inserted unescaped.
    String xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<SPML><COMMON />"
            + addNode("CONTROLNO", controlNo)
            + "</SPML>";
    // OkHttp encodes the string with the charset named in the media type, UTF-8, which matches the
    // encoding given in the XML declaration.
    return RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), xmlStr);
  }
  /**
   * 保存找车设置
   */
  public static RequestBody saveFindCarSet(String findCarNo) {
    String xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<SPML><COMMON />"
            + addNode("FINDCARNO", findCarNo)
            + "</SPML>";
    return RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), xmlStr);
  }
  /**
   * 保存最新空调设置
   */
  public static RequestBody saveAcSettingsInfo(String airTemperature,String acSettings,String ventilation) {
    // The elements are emitted in the order AIRTEMPERATURE, ACSETTINGS, VENTILATION, each holding
    // its argument exactly as given.
    String xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<SPML><COMMON />"
            + addNode("AIRTEMPERATURE", airTemperature)
            + addNode("ACSETTINGS", acSettings)
            + addNode("VENTILATION", ventilation)
            + "</SPML>";
    return RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), xmlStr);
  }
  /**
   * 获取说明信息
   */
  public static RequestBody getExplainInfo(String fileName) {
    // A null fileName becomes the text null, because StringBuilder appends a null String as those
    // four characters.
    String xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<SPML><COMMON />"
            + addNode("FILE_NAME", fileName)
            + "</SPML>";
    return RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), xmlStr);
  }
  /**
   * 远程控车
   *
   * @param operationNo  操作编号
   */
  public static RequestBody sendRemoteControl(String operationNo) {
    // The body carries a single OPERATION_NO element and nothing else beyond the common envelope.
    String xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<SPML><COMMON />"
            +  addNode("OPERATION_NO", operationNo)
            + "</SPML>";
    return RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), xmlStr);
  }


  /**
   * 验证二维码
   */
  public static RequestBody userProfileQRCodeScan(String verifyUri,String verifyCode) {
    // Both values pass through Utility.escape before addNode. addNode itself adds no escaping, so
    // this is the only processing these values get here.
    String xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<SPML><COMMON />"
            + addNode("VERIFY_URI", Utility.escape(verifyUri))
            + addNode("VERIFY_CODE", Utility.escape(verifyCode))
            + "</SPML>";
    return RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), xmlStr);
  }
  /**
   * 新增用户配置文件
   */
  public static RequestBody generateUserProfile() {
    // The body holds only the common envelope, so it is the same string as in deleteUserProfile
    // and getCommonParameter. The request is told apart only by the ApiService method and headers
    // used with it.
    String xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<SPML><COMMON />"
            + "</SPML>";
    return RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), xmlStr);
  }
  /**
   * 删除用户配置文件
   */
  public static RequestBody deleteUserProfile() {
    String xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<SPML><COMMON />"
            + "</SPML>";
    return RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), xmlStr);
  }
  /**
   *获取绑定车辆列表 传入上一个车架号
   */
  public static RequestBody getBindCarList(String lastVin) {
    // An empty lastVin yields <LAST_VIN></LAST_VIN> rather than leaving the element out.
    String xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<SPML><COMMON />"
            + addNode("LAST_VIN", lastVin)
            + "</SPML>";
    return RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), xmlStr);
  }
  /**
   *取消绑定车辆 传入车架号
   */
  public static RequestBody deregisterCar(String deregisterVin) {
    String xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<SPML><COMMON />"
            + addNode("DEREGISTER_VIN", deregisterVin)
            + "</SPML>";
    return RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), xmlStr);
  }
  /**
   * 验证用户配置文件
   */
  public static RequestBody verifyUserProfile(String verifyUri,String verifyCode) {
    // Builds the same body as userProfileQRCodeScan; only the concatenation is split differently.
    String xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<SPML>"
            + "<COMMON />"
            +addNode("VERIFY_URI",Utility.escape(verifyUri))
            +addNode("VERIFY_CODE",Utility.escape(verifyCode))
            + "</SPML>";
    return RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), xmlStr);
  }
  /**
   * 添加定时预约
   */
  public static RequestBody addAcReservation(String requestString) {
    // requestString is appended raw inside E-ML, after an ACTIVESTATUS of 1, so it must already be
    // element markup. For example, with requestString "<A>x</A>" the payload is
    // <E-ML><ACTIVESTATUS>1</ACTIVESTATUS><A>x</A></E-ML>.
    String xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<SPML><COMMON />"
            +addNode("E-ML",addNode("ACTIVESTATUS","1")+ requestString )
            + "</SPML>";
    return RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), xmlStr);
  }
  /**
   * 修改定时预约
   *
   * @param reservationNo 预约信息No
   */
  public static RequestBody changeAcReservation(String reservationNo,String requestString) {
    // RESERVATIONNO comes first inside E-ML, followed by the caller's fragment; this overload
    // sends no ACTIVESTATUS.
    String xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<SPML><COMMON />"
            +addNode("E-ML",addNode("RESERVATIONNO",reservationNo)+ requestString)
            + "</SPML>";
    return RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), xmlStr);
  }
  /**
   * 修改定时预约
   *
   * @param reservationNo 预约信息No
   * @param look 开启或关闭状态
   */
  public static RequestBody changeAcReservation(String reservationNo,String requestString,String look) {
    // Same as the two-argument overload, but inserts ACTIVESTATUS holding look between
    // RESERVATIONNO and the fragment.
    String xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<SPML><COMMON />"
            +addNode("E-ML",addNode("RESERVATIONNO",reservationNo) + addNode("ACTIVESTATUS",look)+ requestString )
            + "</SPML>";
    return RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), xmlStr);
  }
  /**
   * 删除定时预约
   *
   * @param reservationNo 预约信息No
   */
  public static RequestBody deleteAcReservation(String reservationNo) {
    // For reservationNo "5" the payload is <E-ML><RESERVATIONNO>5</RESERVATIONNO></E-ML>.
    String xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<SPML><COMMON />"
            +addNode("E-ML",addNode("RESERVATIONNO",reservationNo))
            + "</SPML>";
    return RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), xmlStr);
  }
  /**
   * 远程立即充电
   */
  public static RequestBody sendRemoteCharging() {
    // Takes no arguments, so every value is fixed. CHARGE wraps IMMEDIATELYCHARGE, while REFRESH,
    // ISPOLLING and PILE follow as siblings of CHARGE inside E-ML, not inside it.
    String xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<SPML><COMMON />"
            +addNode("E-ML",
            addNode("CHARGE",
                    addNode("IMMEDIATELYCHARGE","1"))
                    +addNode("REFRESH","2")
                    + addNode("ISPOLLING","1")
                    + addNode("PILE","1"))
            + "</SPML>";
    return RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), xmlStr);
  }
  /**
   * 获取公共请求参数
   */
  public static RequestBody getCommonParameter() {
    String xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<SPML><COMMON />"
            + "</SPML>";
    return RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), xmlStr);
  }

  /**
   * 拼接内容
   *
   * @param nodeName
   * @param nodeValue
   * @return
   */
  public static String addNode(String nodeName, String nodeValue) {
    // Produces <name>value</name>, escaping neither part and not checking the name. addNode("A",
    // addNode("B","1")) gives <A><B>1</B></A>; nesting works only because the inner markup is
    // copied as is.
    StringBuilder sb = new StringBuilder();
    sb.append("<").append(nodeName).append(">")
            .append(nodeValue)
            .append("</").append(nodeName).append(">");

    return sb.toString();
  }
}
