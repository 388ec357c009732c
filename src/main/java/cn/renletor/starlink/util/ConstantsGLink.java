/*
 * Holds the program's fixed values as public static final fields: request codes and the result
 * codes that answer them, push-type and flag strings, stored-setting keys, menu and state indices,
 * and two links. The class has no methods and no state that changes after loading, so other
 * classes simply read these fields. Each field is a compile-time constant, so the compiler copies
 * its value into every class that reads it; editing a value here reaches a reading class only when
 * that class is rebuilt too. Many fields share a value with another field, which matters wherever
 * codes are compared.
 */
package cn.renletor.starlink.util;

/**
 * Nothing in the language ties a request constant to its result constant; pairs are matched only
 * by their names and by sitting near each other.
 */
public class ConstantsGLink {
	
    /**
     * Readable by any class in the program; its text is copied into each reader when that reader
     * is compiled.
     */
    public static final String cryptKey = "PLACEHOLDER_KEY_";

	/**
	 * These keys are lowercase words rather than codes, so none of them can equal any of the
	 * numeric or letter-and-digit codes below.
	 */
	public static final String KEY_CHECK_RESERVATION = "check_reservation";
    public static final String PARAM_RETURN_TO_DEALER_SEARCH = "return_to_dealer_search";
    public static final String PARAM_RETURN_TO_MAINTENANCE_REPORT = "return_to_maintenance_report";
    public static final String PARAM_RETURN_TO_MY_DEALER = "return_to_my_dealer";
    /**
     * Push types are decimal strings, not ints, so compare them with equals: a type parsed from
     * incoming text is a separate String object, and == against these literals may be false even
     * when the digits match. Each suffix matches its value, e.g. PUSH_TYPE10 holds "10".
     */
    public static final String PUSH_TYPE6 = "6";
    public static final String PUSH_TYPE7 = "7";
    public static final String PUSH_TYPE10 = "10";
    public static final String PUSH_TYPE11 = "11";
    public static final String PUSH_TYPE12 = "12";
    public static final String PUSH_TYPE13 = "13";
    public static final String PUSH_TYPE14 = "14";
    public static final String PUSH_TYPE15 = "15";
    public static final String PUSH_TYPE16 = "16";
    public static final String PUSH_TYPE17 = "17";
    public static final String PUSH_TYPE18 = "18";
    public static final String PUSH_TYPE19 = "19";
    public static final String PUSH_TYPE20 = "20";
    public static final String PUSH_TYPE21 = "21";
    public static final String PUSH_TYPE22 = "22";
    public static final String PUSH_TYPE23 = "23";
    public static final String PUSH_TYPE24 = "24";
    public static final String PUSH_TYPE25 = "25";
    public static final String PUSH_TYPE26 = "26";
    public static final String PUSH_TYPE27 = "27";
    public static final String PUSH_TYPE28 = "28";

    /**
     * Two value shapes sit together here: five-digit values beginning 041 and values made of T
     * plus four digits. Declaration order is not value order, since the T0002 field comes before
     * the T0001 field.
     */
    public static final String TEL_GBOOK_SUPPORT_CENTER  = "04101";
    public static final String TEL_LEXUS_SUPPORT_CENTER  = "04102";
    public static final String TEL_OPERATOR_SERVICES     = "04103";
    public static final String TEL_SOC_CALL_CENTER       = "04105";
    public static final String TEL_GBOOK_SUPPORT_CENTER_NEWZ = "T0002";
    public static final String TEL_GBOOK_SUPPORT_CENTER_NEWG = "T0001";
    public static final String TEL_GBOOK_SUPPORT_CENTER_NEWOZ= "T0003";
    /**
     * Holds a complete web address, unlike fields such as REALNAME_AUTH_URL or HOMELINK_URL, whose
     * names mention a URL but whose values are short codes.
     */
    public static final String URL_CARELESSLY_NOTICE_STOP    = "https://dev.portal.example/mp2/Security/SecMailSet.aspx";
    /**
     * All four values share the prefix 222: the first is 222222 and the others run 222001 to
     * 222003, so a prefix test on 222 matches all four, while equals matches just one.
     */
    public static final String CODE_FOR_NONE_INTERNET="222222";
    public static final String CODE_FOR_TOSHOP_TIME1 = "222001";
    public static final String CODE_FOR_TOSHOP_TIME2 = "222002";
    public static final String CODE_FOR_ORDER_ING ="222003";
    /**
     * Stored as ints with no decimal point; this class does no conversion or scaling of them.
     */
    public static final int INITIAL_LATITUDE_CN = 39909471;
    public static final int INITIAL_LONGITUDE_CN = 116397223;
    public static final int MAPVIEW_ZOOM_LEVEL_DEFAULT = 14;
    public static final int ADJUST_LIST_HEIGHT = 15;
    /**
     * As strings, "1" and "0" are the two accepted values; null or any other text matches neither.
     */
    public static final String SERVICE_TOOLBOX_TRAFFIC_CN02 = "1";
    public static final String SERVICE_TOOLBOX_TRAFFIC_WGS84 = "0";

    /**
     * Request and result pairs follow a common shape in this file: 0, then the request's first two
     * characters, then 000. So 28001 and 28002 pair with 028000, and 26001 with 026000. The
     * NEW_RETURN value 0E4000 instead has the shape of the E4001 request near the end of the
     * class.
     */
    public static final String SERVICE_GET_CARLIFE_INFO_NUMBER = "28001";
    public static final String SERVICE_GET_CARLIFE_INFO_NUMBER_ACTIVE = "28002";
    /**
     * Shares the value 20001 with MESSIGE_ACTIVITY, so an equals check against either field also
     * accepts the other's code.
     */
    public static final String SERVICE_GET_CARLIFE_INFO_NUMBER_ACTIVE_BRAND = "20001";
    public static final String SERVICE_GET_CARLIFE_INFO_NUMBER_CODE = "028000";
    public static final String SERVICE_GET_CARLIFE_INFO_NUMBER_NEW_RETURN = "0E4000";
    public static final String SERVICE_GET_CARLIFE_IMAGE = "26001";
    public static final String SERVICE_GET_CARLIFE_IMAGE_CODE = "026000";

    /**
     * Has the result shape (0 + E8 + 000) of the E8 request codes below, such as E8001 or E8043.
     */
    public static final String REQUEST_RESULT = "0E8000";
    public static final String SERVICE_GET_ACTIVE_PUSH = "25001";

    /**
     * Despite the names, these hold short codes or upper-case names rather than addresses. The H5
     * prefix groups REALNAME_AUTH_URL with Mileage, Speed, DaysNumber and the other H5 fields
     * further down.
     */
    public static final String REALNAME_AUTH_URL = "H5015";
    public static final String REALNAME_AUTH_APPID = "REALNAME_APPID";
    public static final String REALNAME_AUTH_SECRETKEY = "REALNAME_SECRETKEY";
    /**
     * Pairs by shape with FINGER_AUTHENTICATION_PSD_CODE (081000), declared a few fields later.
     */
    public static  final  String FINGER_AUTHENTICATION_PSD ="81001";
    /**
     * These names use mixed case, unlike most fields, but they are constants like the rest. Their
     * values fall in the same H5 series as VEHICLE_TYPES (H5007) and AirConditioning (H5009).
     */
    public static  final String Mileage="H5006";
    public static  final String Speed="H5005";
    public static  final String DaysNumber="H5008";
    /**
     * Each of these fields is named after its own value, so the name carries nothing beyond the
     * code. E80181 is six characters long and never equals E8018. The values E8013 and E8014 are
     * also held by CHARGING_SET_APPRAISE and CHARGING_RECORD, so either name reaches the same
     * code.
     */
    public static final String E8001 = "E8001";
    public static final String E8002 = "E8002";
    public static final String E8003 = "E8003";
    public static final String E8006 = "E8006";
    public static final String E8018 = "E8018";
    public static final String E80181 = "E80181";
    public static final String E9004 = "E9004";
    public static  final  String E8007 = "E8007";
    public static  final  String E8009 = "E8009";
    public static  final  String E8010 = "E8010";
    public static  final  String E8011 = "E8011";
    public static  final  String E8012 = "E8012";
    public static  final  String E8013 = "E8013";
    public static  final  String E8014 = "E8014";
    public static  final  String E8015 = "E8015";
    public static  final  String E8016 = "E8016";
    public static  final  String E8017 = "E8017";
    public static  final  String E8004 = "E8004";
    public static  final  String E8005 = "E8005";
    public static  final  String E8042 = "E8042";
    public static  final  String E8045 = "E8045";
    public static  final  String E8046 = "E8046";
    public static  final  String E8047 = "E8047";
    /**
     * Belongs to the C5 series, together with RESCISSION_OWNERSHIP (C5002),
     * SINGLESIGN_ON_SERVICE_PERIOD (C5003) and ELECTRONIC_MANUAL_SERVICE_PERIOD (C5004) further
     * down.
     */
    public static final String PRODUCTINFO_DISCERN = "C5001";
    public static final String E8025 = "E8025";
    public static final String E8026= "E8026";
    public static final String E8027 = "E8027";
    public static final String E8028 = "E8028";
    public static final String E8031 = "E8031";
    public static final String E8032 = "E8032";
    public static final String E8033 = "E8033";
    public static final String E8034 = "E8034";
    public static final String E8035 = "E8035";
    public static final String E8036 = "E8036";
    public static final String E8037 = "E8037";
    public static final String E8038 = "E8038";
    /**
     * These are short codes, not addresses, like the other fields whose names end in URL.
     */
    public static final String HOMELINK_URL = "H5021";
    public static final String CODE_OTA_URL = "OTA01";
    public  static  final String FINGER_VER_PSD = "";
    public  static  final  String FINGER_VER_PSD_CODE ="";




    /**
     * Result code for FINGER_AUTHENTICATION_PSD (81001), built as 0, then the leading digits 81,
     * then 000.
     */
    public  static  final  String FINGER_AUTHENTICATION_PSD_CODE ="081000";
    public static final String SERVICE_GET_EVALUATION_INFO =  "";
    public static final String MY_DATA_SUBMIT_EVALUATION_INFO =  "";
    /**
     * The values are the literal upper-case words shown; this class performs no lookup or
     * substitution on them.
     */
    public static final String PUSH_ALI_URL = "ALI_BASE_URL";
    public static final String PUSH_BDA_URL = "DOMAIN_URL";
    public static final String PUSH_APP_CODE = "PUSHALI_APPCODE";
    public static final String PUSH_TEMP_TOKEN = "TestToken";
    public static final String MESSIGE_ACTIVITY = "20001";

    public static final String ALI_PUSH_BASE_URL = "ALI_PUSH_URL";


    /**
     * E1003 pairs with 0E1000. That same result value is also paired with E1004, E1006, E1007 and
     * E1008, and is held by LOGIN_ACCOUNT_ACTIVATION_RESULT, so a matching result code alone does
     * not show which request it answered.
     */
    public static final String GET_CERTIFICATES_TYPES = "E1003";
    public static final String GET_CERTIFICATES_TYPES_RESULT = "0E1000";
    public static final String GET_CERTIFICATESTYPES_CHOICEID = "1";

    /**
     * Its result by shape is GET_NOCAR_RETURN (0F1000), declared further down.
     */
    public static final String GET_AGREEMENTS_NOCAR = "F1001";

    /**
     * Holds the same value as the G1031 field below. By shape, its result is GET_NO_CAR_RESULT
     * (0G1000).
     */
    public static final String GET_SETPASSWORD_NOCAR = "G1031";

    /**
     * Unlike most pairs, the result 015000 does not repeat the request's leading digits 12. The
     * value 12001 is also held by SERVICE_GET_MYDEALER_INFO and SERVICE_GET_MYDEALER_SHOP_INFO, so
     * no two of these three can both be case labels in one switch.
     */
    public static final String DEALEAR_NEW = "12001";
    public static final String DEALEAR_NEW_RESULT = "015000";

    /**
     * Suffixes run 5, 4, 2, 3, 1, 7, 8 in declaration order, and the values are not sorted by
     * suffix either, so the suffix says nothing about position or size.
     */
    public static final String ERROR_CODE_5     = "180610";
    public static final String ERROR_CODE_4     = "180612";
    public static final String ERROR_CODE_2     = "175613";
    public static final String ERROR_CODE_3     = "182612";
    public static final String ERROR_CODE_1     = "165611";
    public static final String ERROR_CODE_7     = "173812";
    public static final String ERROR_CODE_8     = "171812";

    public static final String ERROR_CODE_6     = "165612";

    /**
     * Holds 165612, the same text as ERROR_CODE_6, so an equals check cannot tell the two apart,
     * and they cannot both be case labels in one switch.
     */
    public static final String ERROR_CODE_10    = "165612";
    public static final String ERROR_CODE_9     = "277632";


    /**
     * These values are six characters with a leading 1, so they never equal the five-character
     * G1015 and G1014 fields declared later; a test must use the full text.
     */
    public static final String OPEN_LOCK_MSG    = "1G1015";
    public static final String PHEV_STATION_MSG = "1G1014";

    /**
     * B4001 pairs with 0B4000 under the usual result shape.
     */
    public static final String GET_CAR_REGNO = "B4001";
    public static final String GET_CAR_REGNO_RESULT = "0B4000";

    public static final String GET_APP_VER = "E1006";
    public static final String GET_APP_VER_RESULT = "0E1000";
    /**
     * Result shape for GET_AGREEMENTS_NOCAR (F1001).
     */
    public static final String  GET_NOCAR_RETURN= "0F1000";


    /**
     * The suffix n matches the last digit, so field n holds 3000n: for example,
     * IMAGE_GET_PUT_DATA_5 is 30005.
     */
    public static final String IMAGE_GET_PUT_DATA_1 = "30001";
    public static final String IMAGE_GET_PUT_DATA_2 = "30002";
    public static final String IMAGE_GET_PUT_DATA_3 = "30003";
    public static final String IMAGE_GET_PUT_DATA_4 = "30004";
    public static final String IMAGE_GET_PUT_DATA_5 = "30005";
    public static final String IMAGE_GET_PUT_DATA_6 = "30006";
    public static final String IMAGE_GET_PUT_DATA_7 = "30007";
    public static final String IMAGE_GET_PUT_DATA_8 = "30008";


    public static final String LOGIN_ADD_ADDRESS = "A7001";
    public static final String LOGIN_ADD_ADDRESS_RESULT = "0A7000";

    public static final String GET_NO_CAR_RESULT = "0G1000";
    /**
     * 0E6000 is the result held by many E6 fields in this class (menu, check, polling, protocol,
     * agree, refuse, top picture, the new reservation time), so the same result code comes back
     * for all of them.
     */
    public static final String GET_LOGINSMARTGLINK_AND_THEACTIVITY = "E6010";
    public static final String GET_LOGINSMARTGLINK_AND_THEACTIVITY_RESULT = "0E6000";

    public static final String GET_PROTOCAL_CONTINUED_INFO="E1007";
    public static final String GET_PROTOCAL_CONTINUED_INFO_RESULT = "0E1000";
    /**
     * The request and result fields are not declared in pair order: by shape, A4001 pairs with
     * 0A4000, and A3001 with 0A3000. A3001 is also the value of MY_PERSONAL_BIRTHDAY_SAVE and
     * MY_DIRVER_LIENCES_SAVE.
     */
    public static final String LOGIN_USERINFO_PERFECT_GETINFO = "A4001";
    public static final String LOGIN_USERINFO_PERFECT = "A3001";
    public static final String LOGIN_USERINFO_PERFECT_GETINFO_RESULT="0A4000";
    public static final String LOGIN_USERINFO_PERFECT_RESULT="0A3000";

    public static final String GET_ISGBOOKCAR_FLAG="E1004";
    public static final String GET_ISGBOOKCAR_FLAG_RESULT = "0E1000";
    public static final String GET_WARNINGLAMP_DETAILS="E1005";

    /**
     * The six car requests H1001 to H1006 share the one result 0H1000. The four extra results keep
     * the 0H1 prefix but differ in their last three characters, so startsWith("0H1") matches all
     * five values while equals picks exactly one.
     */
    public static final String MV_CAR_LIST         = "H1001";
    public static final String MV_CAR_SET_DEFAULT  = "H1002";
    public static final String MV_CAR_DELETE       = "H1003";
    public static final String MV_CAR_DETAIL       = "H1004";
    public static final String MV_CAR_SAVE         = "H1005";
    public static final String MV_CAR_ADD          = "H1006";
    public static final String MV_CAR_RESULT       = "0H1000";
    public static final String MV_CAR_RESULT_0H1810  = "0H1810";
    public static final String MV_CAR_RESULT_ADD3_700  = "0H1700";
    public static final String MV_CAR_RESULT_ADD3_701  = "0H1701";
    public static final String MV_CAR_RESULT_0H1886  = "0H1886";
    public static final String GET_ELECTRONIC_MANUAL_MENU="E6005";
    public static final String GET_ELECTRONIC_MANUAL_MENU_RESULT="0E6000";
    public static final String GET_ELECTRONIC_MANUAL_CHECK="E6007";
   public static final String GET_ELECTRONIC_MANUAL_PROTOCOL_RESULT="0E6000";

    public static final String GET_ELECTRONIC_MANUAL_CHECK_RESULT="0E6000";

    public static final String GET_ELECTRONIC_MANUAL_POLLING_SWITCH="E6001";
    public static final String GET_ELECTRONIC_MANUAL_POLLING_SWITCH_RESULT="0E6000";
    /**
     * "1" is open and "0" is close; these are strings, so parse-free equals checks are needed, and
     * any other text matches neither.
     */
    public static final String POLLING_SWITCH_OPEN="1";
    public static final String POLLING_SWITCH_CLOSE="0";


    public static final String GET_ELECTRONIC_MANUAL_PROTOCOL="E6002";
    public static final String GET_ELECTRONIC_MANUAL_PROTOCOL_AGREE="E6003";
    public static final String GET_ELECTRONIC_MANUAL_PROTOCOL_REFUSE="E6004";
    public static final String GET_ELECTRONIC_MANUAL_PROTOCOL_AGREE_RESULT="0E6000";
    /**
     * A second agree result; it starts with 2 rather than 0 and ends 979 rather than 000, so it
     * never equals GET_ELECTRONIC_MANUAL_PROTOCOL_AGREE_RESULT.
     */
    public static final String GET_ELECTRONIC_MANUAL_PROTOCOL_AGREE_RESULT1="2E6979";
    public static final String GET_ELECTRONIC_MANUAL_PROTOCOL_REFUSE_RESULT="0E6000";






    /**
     * Part of the five-digit 010 series whose other members (01017 to 01023) are declared further
     * down.
     */
    public static final String SERVICE_CHANGE_ELEXUS_ID = "01021";



    public static final String SERVICE_PRIVACYNEW="PA001";
    /**
     * The three cancellation requests F7001 to F7003 share the result 0F7000.
     * GET_CANCELLATION_STATUS_RETURN_1F7003 differs from that result in its first character and
     * last digits, and its name repeats its value.
     */
    public static final String GET_CANCELLATION_CHECK="F7001";
    public static final String GET_CANCELLATION_RESULT="0F7000";
    public static final String GET_CANCELLATION_STATUS="F7002";
    public static final String GET_CANCELLATION_APPLY="F7003";

    public static final String GET_CANCELLATION_STATUS_RETURN_1F7003="1F7003";
    /**
     * Together with SERVICE_GET_MYCAR_REMOTE_CANCEL (11007) further down, these make up the 1100x
     * series; the cancel value here is 11008, not 11007.
     */
    public static final String SERVICE_EXECUTE_MYCAR_REMOTE_OPERATION = "11006";


    public static final String SERVICE_EXECUTE_MYCAR_REMOTE_OPERATION_CANCEL = "11008";

    public static final String GET_TOP_PICTURE="E6008";
    public static final String GET_RESERVATION_TIME_NEW="E6009";
    public static final String GET_RESERVATION_TIME_RESULT_NEW="0E6000";
    /**
     * Holds the same value, 75001, as CHANGE_PASSWORD_TOP, and both result fields hold 075000.
     */
    public static final String CHANGE_PASSWORD_AUTHENTICATION = "75001";
    public static final String CHANGE_PASSWORD_CHECK = "75002";
    public static final String PAYMENT_FLG_0 = "0";
    public static final String PAYMENT_FLG_1 = "1";

    /**
     * Same value as the E8014 field above.
     */
    public static final  String CHARGING_RECORD="E8014";
    /**
     * "50" and "1" are not a 0/1 pair, so callers must compare against these exact strings rather
     * than treat the value as a boolean.
     */
    public static final String STATION_TYPE_PRIVATE = "50";
    public static final String STATION_TYPE_PUBLIC = "1";

    /**
     * The modifier order final public static means the same to Java as public static final, so
     * these fields are constants like the rest.
     */
    final public static String SERVICE_REGIST_ELEXUS_ID = "01018";
    final public static String SERVICE_REGIST_CAR = "01020";
    final public static String SERVICE_REGIST_OPS_SETUP = "01002";
    final public static String SERVICE_SETTING_USE_SET = "01003";

    final public static String SERVICE_ELEXUS_ID_CHECK        = "01017";
    final public static String SERVICE_DELETE_CAR_LINK        = "01023";
    final public static String SERVICE_CHANGE_ELEXUS_PW       = "01022";
    final public static String SERVICE_GET_ACTIVE_URL         = "H5001";

    final public static String SERVICE_GET_ACTIVE_URL_LIST    = "25003";

    final public static String SERVICE_GET_ACTIVE_NUM_CARLIFE = "40001";

    final public static String SERVICE_GET_ACTIVE_NUM_GBOOK   = "40002";
    public static final String SERVICE_GET_BRANCH_LIST = "10011";
    /**
     * The paired return 061000 has the shape of the 61001 request
     * (SERVICE_GET_ACTIVE_CARSERVICE_RED), not of E2010, whose shape would give 0E2000.
     */
    public static final String SERVICE_GET_ACTIVE_PUSH_CARSERVICE = "E2010";
    public static final String SERVICE_GET_ACTIVE_PUSH_CARSERVICE_RETURN = "061000";
    public static final String SERVICE_GET_ACTIVE_CARSERVICE_RED = "61001";
    /**
     * 88002 pairs with 088000 under the usual shape.
     */
    public static final String SERVICE_PUT_ACTIVE_PUSH_CARSERVICE_UPDATE = "88002";
    public static final String SERVICE_PUT_ACTIVE_CARSERVICE_INFOID_RETURN = "088000";
    /**
     * Besides the shaped result 0E9000, a second outcome code, 1A2808, is declared just below; the
     * two differ in their first character.
     */
    public static final String LOGIN_PASSWORDSET = "E9002";

    public static final String LOGIN_PASSWORDSET_RESULT ="0E9000";
    public static final String LOGIN_PASSWORDSET_E1A2808 = "1A2808";
    /**
     * Five result values are declared for this request: two beginning 0E9 and three that do not.
     * RESULT_800 (1E9800) is also the value of LOGIN_ACCOUNT_ACTIVATION_RESULT_800.
     */
    public static final String LOGIN_SET_CUSTODIAN = "E9003";

    public static final String LOGIN_SET_CUSTODIAN_RESULT="0E9000";
    public static final String LOGIN_SET_CUSTODIAN_RESULT1="0E9002";
    public static final String LOGIN_SET_CUSTODIAN_E1A8814 = "1A8814";
    public static final String LOGIN_SET_CUSTODIAN_E1A8815 = "1A8815";
    public static final String LOGIN_SET_CUSTODIAN_RESULT_800 = "1E9800";

    /**
     * LOGIN_ACCOUNT_ACTIVATION_RESULT holds 0E1000, the shape of the E1 requests, while the _NEW
     * results hold 0E9000 and 0E9002, the shape of E9001 itself. The E2A18xx fields hold 1A1814,
     * 1A1815 and 2A1816, so each name and its value differ in their first characters.
     */
    public static final String LOGIN_ACCOUNT_ACTIVATION = "E9001";
    public static final String LOGIN_ACCOUNT_ACTIVATION_RESULT="0E1000";
    public static final String LOGIN_ACCOUNT_ACTIVATION_RESULT_800 = "1E9800";
    public static final String LOGIN_ACCOUNT_ACTIVATION_RESULT_NEW="0E9000";
    public static final String LOGIN_ACCOUNT_ACTIVATION_RESULT_NEW1="0E9002";
    public static final String LOGIN_ACCOUNT_ACTIVATION_E2A1814 = "1A1814";
    public static final String LOGIN_ACCOUNT_ACTIVATION_E2A1815 = "1A1815";
    public static final String LOGIN_ACCOUNT_ACTIVATION_E2A1816 = "2A1816";
    /**
     * Each field name ends with its own value.
     */
    public static final String LOGIN_SERVICE_18001 = "18001";
    public static final String LOGIN_SERVICE_18002 = "18002";
    public static final String LOGIN_SERVICE_18003 = "18003";

    /**
     * Both flag values are "1"; NOT_REMOTE_TARGET_CAR is "300", a three-digit value that is unlike
     * the five-digit request codes.
     */
    public static final String SHOW_CANCELLATION_BTN="1";
    public static final String NOT_SHOW_TIPS_DIALOG="1";
    public static final String NOT_REMOTE_TARGET_CAR="300";

    final public static String SERVICE_GET_TRAFFIC_LIST             = "17008";
    final public static String SERVICE_GET_PLATE_NUMBER             = "17004";
    final public static String SERVICE_SET_PLATE_NUMBER             = "17005";
    final public static String SERVICE_SET_TRAFFIC_LIST_PUSH        = "17009";
    /**
     * Holds a value of result shape (050000) though it sits among request codes; that shape
     * matches ONE_KEY_HELP (50001).
     */
    final public static String SERVICE_GET_ONEKEYHELP               ="050000";
    /**
     * E2005, E2006 and E2011 all fall under the shared E2 result 0E2000.
     */
    final public static String SERVICE_GET_CAR_SERVICE_ORDER        ="E2005";
    final public static String SERVICE_GET_CAR_SERVICE_NEW          ="E2006";
    final public static String SERVICE_GET_CAR_SERVICE_ORDER_HAVECANCELED        ="E2011";
    final public static String SERVICE_GET_CAR_SERVICE_ORDER_HAVECANCELED_RETURN ="0E2000";

    public static final String SERVICE_SET_SUPPORT_ADDRESS = "01013";
    public static final String SERVICE_GET_SUPPORT_ADDRESS = "01012";
    public static final String SERVICE_GET_SMART_G_LINK_AND_THE = "01011";


    /**
     * A lowercase word among numeric codes, so it can never collide with any of them.
     */
    public static final String SERVICE_GET_GEOPOINT_FROM_ADDRESS = "getgeopointfromaddress";
    public static final String SERVICE_GET_RESERVE_EXPLAIN = "10012";

    public static final String SERVICE_GET_CAR_FINDER="11019";
    public static final String SERVICE_GET_CAR_FINDER_EXPLAIN="11020";
    /**
     * Holds 05004, the same value as SERVICE_SUPPORT_ADDRESS near the end of the class.
     */
    final public static String SERVICE_SUPPORT_ADLRESS= "05004";
    public static final String SERVICE_GET_CONTINUE_EXPLAIN = "01015";
    public static final String SERVICE_GET_MYCAR_G_SECURITY_EXPLAIN = "11004";
    public static final String SERVICE_G_CUSTOM_PRESENT_SET_EXPLAIN = "11016";
    public static final String SERVICE_G_CUSTOM_RESERVE_SET_INFO = "11014";
    public static final String SERVICE_G_CUSTOM_RESERVE_CANCEL = "11015";
    public static final String SERVICE_G_COUSTOM_REQ_HIST_LIST = "11017";
    public static final String SERVICE_G_COUSTOM_REQ_HIST_DITAIL = "11018";
    public static final String SERVICE_GET_MYCAR_G_SECURITY="11002";
    public static final String SERVICE_GET_MYCAR_SETTING="11001";
    public static final String SERVICE_REMOTE_MAINTENANCE_MAIL= "05006";
    public static final String SERVICE_SECURITY_CAMERA_PAINT = "05801";
    public static final String SERVICE_CARESSLY_NOTICE_STOP = "05802";
    public static final String SERVICE_HAZARD_LAMP_ON = "05803";
    final public static String SERVICE_GET_MYCAR_CARELESS_HISTORY_LIST="10006";

    final public static String SERVICE_GET_MYCAR_REMOTE_EXPLAIN = "11009";

    final public static String SERVICE_G_CUSTOM_PRESENT_SET_INFO      = "11012";
    final public static String SERVICE_G_CUSTOM_PRESENT_SET_UPDATE    = "11013";

    /**
     * The check request H4002 yields 0H4000, the same value as
     * SERVICE_GET_INSURANCE_LIST_INSURANCE_RETURN.
     */
    final public static String SERVICE_GET_MYCAR_REMOTE     = "E8043";
    public static final String SERVICE_GET_MYCAR_REMOTE_CHECK = "H4002";

    public static final String SERVICE_GET_MYCAR_REMOTE_CHECK_RESULT = "0H4000";
    public static final String SERVICE_GET_MYCAR_REMOTE_CANCEL_EXPLAIN = "11010";
    public static final String SERVICE_UPDATE_MYCAR_G_SECURITY_MODIFY = "11003";
    public static final String SERVICE_SET_G_SECURITY_CODE_NEW="33001";
    public static final String SERVICE_GET_MYCAR_MAINTENACE_REPORT= "10003";

    public static final String SERVICE_GET_MYCAR_EXPLANATION= "10008";

    final public static String SERVICE_GET_MYCAR_REMOTE_CANCEL    = "11007";
    /**
     * Holds 10004, the same value as SERVICE_GET_MYCAR_HEALTH_CHECK_REPORT, so those two fields
     * are interchangeable in any comparison.
     */
    final public static String SERVICE_GET_MYCAR_WARNING_INFO              = "10004";

    final public static String SERVICE_GET_MYCAR_DETAILDE_INFO             = "10002";

    final public static String SERVICE_GET_MYCAR_HEALTH_CHECK_REPORT       = "10004";
    final public static String SERVICE_GET_MYCAR_HEALTH_CHECK_EXPLAIN      = "10009";
    final public static String SERVICE_GET_MYCAR_CARELESS_HISTORY_DETAIL   = "10007";
    final public static String SERVICE_GET_CAR_SERVICE_RESERVATION         = "E2002";
    final public static String SERVICE_MY_ROOT             = "05007";
    /**
     * SERVICE_INTERCEPT_URL_SITE (04104) belongs to the 0410x series of the TEL_ fields (04101,
     * 04102, 04103, 04105) and sits between their values.
     */
    public static final String SERVICE_OPS_BILLING_SITE = "04201";
    public static final String SERVICE_CONTRACT_INFO_SITE = "29001";
    public static final String SERVICE_RELATED_SITE = "06302";
    public static final String SERVICE_CONTACT_INFO_SITE = "04202";
    public static final String SERVICE_GBOOK_APPLY_INFO_SITE = "04301";
    public static final String SERVICE_GBOOK_PAYMENT_INFO_SITE = "04302";
    public static final String SERVICE_GBOOK_CONTRACT_INFO_SITE = "04303";
    public static final String SERVICE_INTERCEPT_URL_SITE = "04104";

    public static final String SERVICE_PC_SITE = "19108";
    public static final String SERVICE_WECHAT_SITE = "19109";
    public static final String SERVICE_INTEGRAL_ONE_INFO_SITE = "52301";
    public static final String SERVICE_INTEGRAL_TWO_INFO_SITE = "52302";

    public static final String MESSAGE_ECONNECT_GETVER = "E8998";

    public static final String MESSAGE_ECONNECT_GETLIST = "E8999";

    /**
     * These keys are plain words rather than codes. The stored text is the value, not the field
     * name, so renaming a field keeps existing entries reachable while editing a value does not.
     */
    public static final String PREFERENCES_UNREAD_PRE_DATE = "unreadPreData";
    public static final String PREFERENCES_UNREAD_PRE_DATE2 = "unreadPreData2";

    public static final String PREFERENCES_UNREAD_ID       = "unreadid";
    public static final String PREFERENCES_ELEXUS_REGISTERED = "eLexusIdRegistered";
    public static final String PREFERENCES_FIRST_TIME_USE_CHECK_STATUS = "CarFinderFirstTimeUseCheckStatus";
    public static final String PREFERENCES_TAG_DISPLAY_FIRST_TIME_USE_MESSAGE = "PrefDispFirstTimeUseMessage";
    public static final String PREFERENCES_TAG_NEW_REG = "PrefNewReg";
    public static final String PREFERENCES_TAG_OPS = "PrefOps";
    /**
     * Here "0" is OK and "1" is NG, the reverse of POLLING_SWITCH_OPEN "1" and
     * POLLING_SWITCH_CLOSE "0", so the two pairs must not be swapped for each other.
     */
    public static final String AUTH_OPS_USE_NG = "1";
    public static final String AUTH_OPS_USE_OK = "0";

    final public static String SERVICE_GET_CAR_SERVICE_RETURN        = "0E2000";
    final public static String SERVICE_GET_ESTIMATED_COMPLETION_TIME_RESULT   = "0E2000";
    final public static String SERVICE_GET_ESTIMATED_COMPLETION_TIME          = "E2001";
    final public static String SERVICE_GET_CAR_SERVICE_RESERVATION_UPLOAD     = "E2003";
    final public static String SERVICE_PUT_CAR_SERVICEORDER_CLICKED     = "51005";
    final public static String MY_DATA_SUBMIT_EVALUATION = "51006";
    final public static String MY_DATA_SUBMIT_EVALUATION_CHECK = "51007";
    final public static String ONE_KEY_HELP = "50001";
    final public static String ONE_KEY_HELP_SERVICE_TIME = "051000";
    /**
     * Named like a request, but it holds the E2 result shape 0E2000.
     */
    final public static String SERVICE_GET_SUBMIT_EVALUATION = "0E2000";
    /**
     * 51003 pairs by shape with ONE_KEY_HELP_SERVICE_TIME (051000).
     */
    final public static String ONE_KEY_HELP_TIME = "51003";




    /**
     * Ints 0 to 3 with no gaps; any new state needs a value distinct from these four.
     */
    public static final int CARSERVICE_SERVICEORDER_STATE_NONE = 0;
    public static final int CARSERVICE_SERVICEORDER_STATE_NOENTRY = 1;
    public static final int CARSERVICE_SERVICEORDER_STATE_ENTRY  = 2;
    public static final int CARSERVICE_SERVICEORDER_STATE_NOEVALUATION = 3;

    /**
     * Order type flags "0", "1" and "2" as strings; compare them with equals.
     */
    public static final String CARSERVICE_ORDER_TYPEFLG_RESERVATION = "0";
    public static final String CARSERVICE_ORDER_TYPEFLG_MODIFY      = "1";
    public static final String CARSERVICE_ORDER_TYPEFLG_CANCEL      = "2";

    /**
     * Several dealer fields share values: 12001 (INFO, SHOP_INFO), 12002 (MAIL_SEND, NEW_DMAIL),
     * 12004 (MAIL_LIST, DMAIL_HEADER), 12005 (MAIL_DETAIL, DMAIL_DETAIL) and 12007 (MAIL_DELETE,
     * MAINTENANCE_RESERVATION). Within each pair an equals check cannot tell the fields apart.
     */
    public static final String SERVICE_GET_MYDEALER_INFO = "12001";
    public static final String SERVICE_GET_MYDEALER_SHOP_INFO = "12001";
    public static final String SERVICE_GET_MYDEALER_MAIL_SEND = "12002";
    public static final String SERVICE_GET_MYDEALER_MAIL_LIST = "12004";
    public static final String SERVICE_GET_MYDEALER_MAIL_DETAIL = "12005";
    public static final String SERVICE_GET_MYDEALER_MAIL_DELETE = "12007";
    public static final String SERVICE_GET_MYDEALER_MAIL_EXPLAIN = "12009";
    public static final String SERVICE_GET_MYDEALER_NEW_DMAIL = "12002";
    public static final String SERVICE_GET_MYDEALER_DMAIL_HEADER = "12004";
    public static final String SERVICE_GET_MYDEALER_UNREADMAIL_COUNT = "12003";
    public static final String SERVICE_GET_MYDEALER_DMAIL_DETAIL = "12005";
    public static final String SERVICE_GET_MYDEALER_DMAIL_EDIT = "12006";
    public static final String SERVICE_GET_MYDEALER_INFO_CHANGE = "12008";
    public static final String SERVICE_GET_MYDEALER_MAINTENANCE_RESERVATION = "12007";
    /**
     * The E3 requests (E3001, E3003, E3004, E3005, E3006, E3008) share the result 0E3000.
     */
    public static final String SERVICE_GET_MYDEALER_SEARCH_NEAR = "E3004";
    public static final String SERVICE_GET_MYDEALER_SEARCH_NEAR_RESULT = "0E3000";
    /**
     * 32001 pairs with 032000 and 31001 with 031000; SERVICE_GET_ORDER_LVLI (31002) and its _INFO
     * field (31003) share the same leading digits 31.
     */
    public static final String SERVICE_GET_SRCRECY_USER = "32001";
    public static final String SERVICE_GET_SRCRECY_CODE = "032000";
    public static final String SERVICE_GET_TEXT_USER = "31001";
    public static final String SERVICE_GET_TEXT_USER_CODE = "031000";

    public static final String CHANGE_PASSWORD_AUTHENTICATION_CODE="075000";

    public static final String ERROR_CAR_SERVICE_RETURN="151991";
    public static final String ERROR_CAR_SERVICE_RETURN1="151986";

    /**
     * 001000 follows the shape for the 010xx requests: 01050 gives 0, then 01, then 000.
     */
    public static final String FINDIDPASSWORD_RECEIVE_CODE="001000";
    public static final String FINDIDPASSWORD_UP_CODE="01050";
    public static final String FINDIDPASSWORD_PICTURE_URL_CODE="01052";



    /**
     * Its result MY_VEHICLE_INFORMATION_TOP_CODE (077000) is declared further down; the save
     * request 62001 pairs with 062000.
     */
    public static final String MY_VEHICLE_INFORMATION_TOP = "77001";
    public static final String MY_VEHICLE_INFORMATION_TOP_SAVE = "62001";
    public static final String MY_VEHICLE_INFORMATION_TOP_SAVE_CODE = "062000";
    public static final String MYCARLIFE_GET_PHONE = "D1001";


    /**
     * The H2 requests H2002 and H2003 pair with 080000 and 072000, which do not follow the 0H2000
     * shape used by H2004 and H2005.
     */
    public static final String AUTHORIZE_OTHER_USER_DELETE_TOP="H2002";
    public static final String AUTHORIZE_OTHER_USER_ADD_USER="H2001";
    public static final String  AUTHORIZE_OTHER_USER_LIST_TOP ="H2003";

    /**
     * Holds E3001, the same value as BIND_PHONE_VERIFICATION.
     */
    public static final String AUTHORIZE_OTHER_USER_AUTHORIZE_PERSONAL = "E3001";
    public static final String AUTHORIZE_OTHER_USER_ADD_USER_BASIC="E3008";

    public static final String AUTHORIZE_OTHER_USER_AUTHORIZE_PERSONAL_CODE="0E3000";
    public static final String AUTHORIZE_OTHER_USER_ADD_USER_CODE="0E3000";
    public static final String AUTHORIZE_OTHER_USER_DELETE_TOP_CODE="080000";
    public static final String AUTHORIZE_OTHER_USER_LIST_TOP_CODE="072000";
    public static final String CHECK_CAPTURE_RESULT = "ZZ001";
    public static final String CITY_LEVEL = "DQ001";
    public static final String MY_NEWARBY_CITY_LIST = "";
    public static final String BIND_PHONE_VERIFICATION = "E3001";
    public static final String BIND_PHONE_VERIFICATION_CODE = "0E3000";
    public static final String CANCEL_AUTHORIZATION_SURE = "E3005";
    public static final String CANCEL_AUTHORIZATION_SURE_CODE = "0E3000";
    public static final String TRANSFER_CONTROL_SURE = "";
    public static final String TRANSFER_CONTROL_SURE_CODE = "";

    public static final String CONFIRM_AUTHORIZE_CHANGE_PERMISSION = "";
    public static final String CONFIRM_AUTHORIZE_PERMISSION = "H2004";
    public static final String CONFIRM_AUTHORIZE_PERMISSION_CODE = "0H2000";
    public static final String AREA_SELECT = "A6001";

    /**
     * One success shape (0A5000) and two error values (2A5830, 2A5831) are declared, which differ
     * from it in their first character.
     */
    public static final String NUMBER_IDENTIFY = "A5001";
    public static final String NUMBER_IDENTIFY_RESULT_ERROR1 = "2A5830";
    public static final String NUMBER_IDENTIFY_RESULT_ERROR2 = "2A5831";
    public static final String NUMBER_IDENTIFY_RESULT = "0A5000";
    /**
     * Result for AREA_SELECT (A6001), declared after the NUMBER_IDENTIFY group.
     */
    public static final String AREA_SELECT_RESULT = "0A6000";


    public static final String DEALEAR_SEARCH_CODE = "0E3000";
    public static final String DRBTN_DISPLAY_1 = "1";
    public static final String DRBTN_DISPLAY_0 = "0";
    public static final String CHANGE_PASSWORD_TOP = "75001";
    public static final String CHANGE_PASSWORD_TOP_CODE = "075000"; 
    /**
     * 57001 and 57002 share the one result 057000.
     */
    public static final String GET_MESSAGE_VER = "57001";
    public static final String MESSAGE_RRETURN = "057000";
    public static final String GET_MESSAGE = "57002";
    public static final String CANCLE_OWNERSHIP_SURE = "70001";
    public static final String CANCLE_OWNERSHIP_SURE_CODE = "070000";
    public static final String TRANSFER_OWNERSHIP_SURE = "";
    /**
     * Holds the same value, 071000, as TRANSFER_OWNERSHIP_SURE_PERSON_CODE, which is the shaped
     * result of 71001.
     */
    public static final String TRANSFER_OWNERSHIP_SURE_CODE = "071000";
    public static final String TRANSFER_OWNERSHIP_SURE_PERSON = "71001";
    public static final String TRANSFER_OWNERSHIP_SURE_PERSON_CODE = "071000";
   public static final String TRANSFER_CONTROL_SURE_PERSON = "";
    public static final String DEALEAR_SEARCH = "E3006";
    public static final String DEALEAR_17NEW = "E3007";
    /**
     * Each address request (67001, 68001, 69001) pairs with its own shaped result.
     */
    public static final String MY_ADDRESS_LIST = "67001";
    public static final String MY_ADDRESS_LIST_CODE = "067000";
    public static final String MY_ADDRESS_LIST_SAVE = "68001";
    public static final String MY_ADDRESS_LIST_SAVE_CODE = "068000";
    public static final String MY_ADDRESS_LIST_DELETE = "69001";
    public static final String MY_ADDRESS_LIST_DELETE_CODE = "069000";
    public static final String SETTING_P_STORE = "76001";
    public static final String SETTING_P_STORE_CODE = "076000";
    public static final String MY_PERSONAL_TOP_SAVE = "64001";
    public static final String MY_PERSONAL_TOP_SAVE_CODE = "064000";
    public static final String MY_INFO_TOP = "E8039";
    final public static String SERVICE_GET_ORDER_LVLI="31002";
    final public static String SERVICE_GET_ORDER_LVLI_INFO="31003";
    public static final String MY_VEHICLE_INFORMATION_TOP_CODE = "077000";
    public static final String MY_INFO_QUESTION_TITLE = "D1004";

    public static final String CHARGING_SET_APPRAISE = "E8013";
    public static final String CHARGING_STATION_APPRAISE = "E8030";
    public static final String CHARGING_GET_APPRIASE = "E8023";
    public static final String MY_INFORMATION_NOTIFICATION_LIST = "E3003";
    public static final String MY_INFORMATION_NOTIFICATION_LIST_CODE = "0E3000";
    public static final String MY_INFORMATION_NOTIFICATION_LIST_DELETE = "79001";
    public static final String MY_INFORMATION_NOTIFICATION_LIST_DELETE_CODE = "079000";
    public static final String BIND_PHONE_NUMBER_BINDING = "66001";
    public static final String BIND_PHONE_NUMBER_BINDING_CODE = "066000";
    public static final String LOGIN_PHONE_NUMBER_CODE = "98001";
    public static final String LOGIN_PHONE_NUMBER_RECEIVE_CODE = "098000";

    public static final String MYCARLIFE_GET_PHONE_RESULT = "0D1000";

    /**
     * This request has the same value as MY_DIRVER_LIENCES_SAVE and LOGIN_USERINFO_PERFECT
     * (A3001), but it is paired with 064000 rather than 0A3000, so the result a caller checks
     * depends on which pair of fields it uses.
     */
    public static final String MY_PERSONAL_BIRTHDAY_SAVE = "A3001";
    public static final String MY_PERSONAL_BIRTHDAY_SAVE_CODE = "064000";
    public static final String MY_DIRVER_LIENCES_SAVE = "A3001";
    public static final String MY_DIRVER_LIENCES_SAVE_CODE = "0A3000";
    /**
     * Two outcomes are declared: the shaped 0B3000 and 1B3820, which differs in both its first
     * character and its last three digits.
     */
    public static final String IS_CARNO_DRIVINGLICENSE_UPDATE = "B3001";
    public static final String IS_CARNO_DRIVINGLICENSE_UPDATE_RESULT = "0B3000";
    public static final String IS_CARNO_DRIVINGLICENSE_UPDATE_FALSE = "1B3820";

    public static final String MY_QUESTION_URL = "63003";

    public static final String MAINTAINWARRANTY_TOP = "63001";
    public static final String MAINTAINWARRANTY_TOP1 = "63002";
    public static final String MAINTAINWARRANTY_TOP_CODE = "063000";
    public static final String MAINTAINMAILNOTICE_FLG_0 = "0";
    public static final String MAINTAINMAILNOTICE_FLG_1 = "1";
    /**
     * The result field is declared before its requests; 56001 and 56002 both map to 056000.
     */
    public static final String MY_CARD_MYCARDSTOCK_CODE = "056000";
    public static final String MY_CARD_MYCARDSTOCK = "56001";
    public static final String MY_CARD_MYCARDSTOCK_CLEAR = "56002";

    /**
     * The notice requests H3008, H3002, H3003 and H3004 share this result;
     * MV_NOTICE_MENU_RED_POINT (H3006) belongs to the same H3 series.
     */
    public static final String MV_NOTICE_RESULT = "0H3000";
    public static final String MV_NOTICE_TOP = "H3008";
    public static final String MV_NOTICE_DETAIL = "H3002";


    public static final String MV_NOTICE_READ = "H3003";
    public static final String MV_NOTICE_DELETE = "H3004";


    public static final String QUESTIONNAIRE_ADDRESS = "D1003";

    public static final String GBOOK_STATUS_IS_CHANGE_1 = "1";

    /**
     * The E2 reservation and progress requests share 0E2000, while the newer E6009 request pairs
     * with 0E6000.
     */
    public static final String GET_RESERVATION_TIME="E2008";

    public static final String GET_RESERVATION_TIME_RESULT="0E2000";
    public static final String GET_MAINTENANCE_PROGRESS="E2007";

    public static final String GET_MAINTENANCE_PROGRESS_RESULT="0E2000";
    /**
     * One shaped success value and one value with a leading 1 (1H2800) are declared for H2005.
     */
    public static final String GET_ACTIVE_WAITING_DATA="H2005";

    public static final String GET_ACTIVE_WAITING_DATA_RESULT="0H2000";
    public static final String GET_ACTIVE_WAITING_DATA_RESULT_1H2800="1H2800";

    public static final String GET_Skb_User_Info = "H6001";

    /**
     * F6001, F6002 and F6003 share 0F6000, which is held both by VERSION_UPLINK_RESULT and by
     * RESULT_CONNECT_PRIVARY.
     */
    public static final String VERSION_UPLINK="F6001";
    public static final String VERSION_UPLINK_RESULT="0F6000";


    public static final String SERVICE_FORGOTPASSWORD_GET_PHONE="33003";
    public static final String SERVICE_FORGOTPASSWORD_PASSWORD_BACK="33002";
    public static final String SERVICE_FORGOTPASSWORD_GET_CODE="34001";

    public static final String SERVICE_INFO_WHATS_NEW = "13001";
    public static final String SERVICE_INFO_NEWS      = "13002";


    public static final String GET_CONNECT_PRIVARY_STATUS="F6002";
    public static final String UPDATE_CONNECT_PRIVARY_STATUS="F6003";
    public static final String RESULT_CONNECT_PRIVARY= "0F6000";

    public static final String GET_TOP_PICTURE_RESULT="0E6000";
    public static final String GET_CONTINUED_DIALOG_SHOW="E1008";
    public static final String GET_CONTINUED_DIALOG_SHOW_RESULT="0E1000";

    public static final String SERVICE_WARNING_NOTICE = "05010";

    public static final String  INVOICE_GET_LIST = "E8024";
    public static final String  INVOICE_GET_DETAIL="E8020";
    public static final String  INVOICE_GET_RISE="E8021";
    public static final String  INVOICE_APPLY="E8022";


    final public static String SERVICE_ID_PASSWORD      = "06207";
    final public static String SERVICE_SECURITY_CODE    = "05005";
    /**
     * TRAFFIC_CODE values run "0" to "3" as strings.
     */
    public static final String TRAFFIC_WAY_URL = "17002";
    public static final String TRAFFIC_WAY_LIST_DELEETE = "17003";
    public static final String TRAFFIC_CODE_0 = "0";
    public static final String TRAFFIC_CODE_1 = "1";
    public static final String TRAFFIC_CODE_2 = "2";
    public static final String TRAFFIC_CODE_3 = "3";

    public static final String MV_AUTHORIZE_RESULT       = "0H2000";

    /**
     * 58001 pairs with 058000; the result field is declared first.
     */
    public static final String G_BOOK_BRURNING_FEE_Code       = "058000";
    public static final String G_BOOK_BRURNING_FEE       = "58001";
    public static final String MV_NOTICE_MENU_RED_POINT = "H3006";

    /**
     * All six apply and pay pairs use "0" and "1", so a value from one pair equals the same-digit
     * value of every other pair; only the field name says which flag is meant.
     */
    public static final String G_APPLY_FLG_0 = "0";
    public static final String G_APPLY_FLG_1 = "1";
    public static final String C_APPLY_FLG_0 = "0";
    public static final String C_APPLY_FLG_1 = "1";
    public static final String B_APPLY_FLG_0 = "0";
    public static final String B_APPLY_FLG_1 = "1";

    public static final String B_PAY_FLG_0 = "0";
    public static final String B_PAY_FLG_1 = "1";

    public static final String C_PAY_FLG_0 = "0";
    public static final String C_PAY_FLG_1 = "1";


    public static final String G_RENEW_0 = "0";
    public static final String G_RENEW_1 = "1";

    /**
     * Plan and status each use "0" to "2"; the two sets hold identical strings.
     */
    public static final String NAVI_PLAN0 = "0";
    public static final String NAVI_PLAN1 = "1";
    public static final String NAVI_PLAN2 = "2";
    public static final String NAVI_STATUS_0 = "0";
    public static final String NAVI_STATUS_1 = "1";
    public static final String NAVI_STATUS_2 = "2";

    public static final String CAR_LECTUREROOM = "C6003";
    public static final String EMPLOYEE_ELEGANCE = "C6002";
    public static final String ELECTRONIC_MANUAL_SERVICE_PERIOD = "C5004";
    public static final String SINGLESIGN_ON_SERVICE_PERIOD = "C5003";
    public static final String RESCISSION_OWNERSHIP = "C5002";
    public static final String MAINTENANCE_PROCESS_DETIAL = "C7001";
    public static final String MAINTENANCE_DETIAL_PARTS_IMG = "C8001";

    /**
     * "4" stands apart from the 0 to 2 visibility types, so it never equals any of them.
     */
    public static final String VISIBLE_PHEV= "4";
    public static final String VISIBLE_TYPE_0 = "0";
    public static final String VISIBLE_TYPE_1 = "1";
    public static final String VISIBLE_TYPE_2 = "2";


    /**
     * Three of these keys are upper-case words, while PIWIK_ON_OFF holds the code-shaped C2001.
     */
    public static final String SDS_ON_OFF = "SDSONOFF";
    public static final String HCR_ON_OFF = "HCR2ONOFF";
    public static final String EHISTORY_ON_OFF = "EHISTORYONOFF";
    public static final String PIWIK_ON_OFF = "C2001";

    public static final String ACCOUNT_CANCELLATION_ONOFF = "ACCOUNTCANCELONOFF";
    /**
     * The contract values are "2", "1" and "3", which are declared out of numeric order.
     */
    public static final String CONTRACT_LEXUS_OWNER = "2";
    public static final String CONTRACT_LEXUS_OWNER_GLINK = "1";
    public static final String CONTRACT_SERVICE_GLINK = "3";

    /**
     * Together with E9001 to E9003 (the login activation, password and custodian requests) and the
     * E9004 field, these complete the run E9001 to E9006.
     */
    public static final String E9005 ="E9005";
    public static final String E9006 ="E9006";

    public static final String GetHealthHidden = "E7001";
    public static final String Get_Behavior_Data = "E7002";
    public static final String Get_Report_Data = "E7003";
    public static final String Get_MaintenanceDetailsActivity_Web_Data = "E7004";

    public static final String VEHICLE_TYPES = "H5007";
    public static final String AirConditioning1 = "H5010";
    public static final String AirConditioning = "H5009";
    public static final String SKB_MY_INVOICE = "H5020";
    public static final String SKB_PAY_URL = "H5011";
    /**
     * Holds a full web address, like URL_CARELESSLY_NOTICE_STOP.
     */
    public static final String ABOUT_SMART_GLINK_URL = "http://www.brand.example/service/g-link/smart_g-link/index.html";


    public static final int DISPLAYED_FIRST_TIME_USE_MESSAGE = 1;

    /**
     * Contiguous ints from 0 to 7; adding an entry between two of them would mean shifting the
     * later values to keep them distinct and contiguous.
     */
    public static final int MENU_LIST_INDEX_MESSAGE = 0;
    public static final int MENU_LIST_INDEX_PURE = 1;
    public static final int MENU_LIST_INDEX_MYCAR = 2;
    public static final int MENU_LIST_INDEX_DEALER = 3;
    public static final int MENU_LIST_INDEX_LOD = 4;
    public static final int MENU_LIST_INDEX_TRAFFIC = 5;
    public static final int MENU_LIST_INDEX_TOOLBOX = 6;
    public static final int MENU_LIST_INDEX_SETTING = 7;

    public static final String ACTION_MSG_CAR_CONTROL = "msg_car_control";


    public static final String PRODUCTINFO_ON_OFF = "H5002";
    public static final String PRODUCTINFO_SAVE = "H5003";
    public static final String PRODUCTINFO_MYSTORE = "H5004";


    /**
     * Each suffix equals its value, from 0 to 4.
     */
    public static final int USER_IDENTITY_0 = 0;
    public static final int USER_IDENTITY_1 = 1;
    public static final int USER_IDENTITY_2 = 2;
    public static final int USER_IDENTITY_3 = 3;
    public static final int USER_IDENTITY_4 = 4;


    public static final int USER_ORENTERPRISE_0 = 0;
    public static final int USER_ORENTERPRISE_1 = 1;

    /**
     * Each G field holds its own name as its value; GET_SETPASSWORD_NOCAR also holds G1031.
     */
    public static final String G1001 = "G1001";
    public static final String G1002 = "G1002";
    public static final String G1003 = "G1003";
    public static final String G1004 = "G1004";
    public static final String G1005 = "G1005";
    public static final String G1006 = "G1006";
    public static final String G1007 = "G1007";
    public static final String G1008 = "G1008";
    public static final String G1009 = "G1009";
    public static final String G1011 = "G1011";
    public static final String G1012 = "G1012";
    public static final String G1013 = "G1013";
    public static final String G1014 = "G1014";
    public static final String G1015 = "G1015";
    public static final String G1016 = "G1016";
    public static final String G1017 = "G1017";
    public static final String G1018 = "G1018";
    public static final String G1019 = "G1019";
    public static final String G1020 = "G1020";

    public static final String G1021 = "G1021";
    public static final String G1022 = "G1022";
    public static final String G1023 = "G1023";
    public static final String G1024 = "G1024";
    public static final String G1025 = "G1025";
    public static final String G1026 = "G1026";
    public static final String G1028 = "G1028";
    public static final String G1029 = "G1029";
    public static final String G1030 = "G1030";
    public static final String G1031 = "G1031";
    public static final String G1032 = "G1032";

    public static final String G1901 = "G1901";
    public static final String G1902 = "G1902";
    public static final String G1903 = "G1903";
    public static final String G1904 = "G1904";
    public static final String G1905 = "G1905";
    public static final String G1906 = "G1906";
    public static final String G1907 = "G1907";
    public static final String G1908 = "G1908";
    public static final String G1909 = "G1909";
    public static final String G1910 = "G1910";
    public static final String G1911 = "G1911";
    public static final String G1912 = "G1912";
    public static final String G1913 = "G1913";
    public static final String G1914 = "G1914";
    public static final String G1915 = "G1915";
    public static final String G1916 = "G1916";
    public static final String G1918 = "G1918";

    public static final String SERVICE_GET_CAR_LIST                 = "01019";
    public static final String SERVICE_G_CUSTOM_REQUEST_STATUS= "11011";
    /**
     * Two result fields are declared for this request: _CODE holds the E2 shape 0E2000, and
     * _RETURN holds the H4 shape 0H4000.
     */
    final public static String SERVICE_GET_INSURANCE_LIST_INSURANCE   = "H4001";
    public static final String SERVICE_GET_INSURANCE_LIST_INSURANCE_CODE = "0E2000";
    public static final String SERVICE_GET_INSURANCE_LIST_INSURANCE_RETURN = "0H4000";
    public static final String SERVICE_GET_INSURANCE_LIST_INSURANCE_INFO = "24003";
    public static final String SERVICE_GET_INSURANCE_LIST_INSURANCE_ORDER = "24004";
    public static final String SERVICE_GET_INSURANCE_LIST_INSURANCE_ORDER_SUB = "24005";
    /**
     * Six characters long, so it never equals the five-character 23001 held by
     * SERVICE_GET_INSURANCE_POINT_HELP.
     */
    public static final String SERVICE_GET_INSURANCE_LIST_INSURANCE_JULI = "230011";
    public static final String SERVICE_GET_INSURANCE_LIST_INSURANCE_NEWJULI = "E2009";
    public static final String SERVICE_GET_INSURANCE_POINT_HELP = "23001";
    public static final String SERVICE_GET_INSURANCE_JIFEN_INFO = "23002";
    public static final String SERVICE_GET_INSURANCE_MAI_DIAN = "27001";
    public static final String TRAFFIC_LIMITING_CITY_URL = "17006";

    public static final String TRAFFIC_LIMITING_URL = "17007";

    public static final String SERVICE_GET_MYCAR_INFO_TOP = "E8040";

    public static final String SERVICE_GET_GBOOK_CONTRACT_STATE = "E8044";
    public static final String SERVICE_GET_GBOOK_CONTRACT_STATE_TIME = "35002";

    public static final String SERVICE_DLR_SEARCH_NEAR      = "07001";
    public static final String SERVICE_DLR_SEARCH_PLACE     = "07002";
    public static final String SERVICE_VIN_GET_VERIFICATION     = "33004";



    /**
     * 05101 and 05102 differ from SERVICE_INFO_WHATS_NEW (13001) and SERVICE_INFO_NEWS (13002), so
     * the similar names reach different codes.
     */
    public static final String SERVICE_WHATS_NEW              = "05101";

    public static final String SERVICE_NEWS = "05102";

    public static final String SERVICE_TRAFFIC_INFO = "05002";

    public static final String SERVICE_DRIVEPLAN = "05001";

    /**
     * The same value as SERVICE_SUPPORT_ADLRESS declared earlier.
     */
    public static final String SERVICE_SUPPORT_ADDRESS = "05004";

    public static final String SERVICE_DETAILS = "06202";

    public static final String SERVICE_COMMON_QUESTION        = "06301";
    public static final String SERVICE_TOOLBOX_ROADMAP        = "06402";
    public static final String SERVICE_TOOLBOX_WIFIBOX        = "06403";
    /**
     * 01014 is distinct from SERVICE_SET_G_SECURITY_CODE_NEW (33001).
     */
    public static final String SERVICE_SET_G_SECURITY_CODE    = "01014";
    public static final String SERVICE_TOOLBOX_WIFIBOX_APP    = "06404";
    public static final String SERVICE_ANDROID_TMALLWEB       = "22102";
    public static final String SERVICE_GET_TOOLBOX_COMMON_QUESTION = "14001";
    /**
     * 14002 is unrelated to SERVICE_TOOLBOX_TRAFFIC_CN02 and _WGS84, which are "1" and "0".
     */
    public static final String SERVICE_TOOLBOX_TRAFFIC        = "14002";


    final public static String SERVICE_ANDROID_PURE = "22001";
    /**
     * For MARKET n the value is 05010 + (n − 2): MARKET3 is 05011, and MARKET8 is 05016.
     */
    final public static String SERVICE_ANDROID_MARKET3  = "05011";

    final public static String SERVICE_ANDROID_MARKET5        = "05013";
    final public static String SERVICE_ANDROID_MARKET6        = "05014";
    final public static String SERVICE_ANDROID_MARKET7        = "05015";
    final public static String SERVICE_ANDROID_MARKET8        = "05016";

    final public static String SERVICE_ANDROID_TMALLAPP       = "22101";

    /**
     * Pairs with SERVICE_GET_CARLIFE_INFO_NUMBER_NEW_RETURN (0E4000) near the top of the class.
     */
    public static final String SERVICE_GET_CARLIFE_INFO_NUMBER_NEW="E4001";
    public static final String UPAD_TRAFFIC_WAYPROP_URL   = "17001";




    public static final String SERVICE_GET_MYCAR_INFO_IMAGE_URL    = "IMAGE_URL";

    /**
     * The only constructor is private, so no other class can create an instance or extend this
     * one; the fields are used through the class name.
     */
    private ConstantsGLink() {}

}
