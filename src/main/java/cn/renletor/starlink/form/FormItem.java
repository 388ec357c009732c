/*
 * Holds the data for one row of a form list: a type code, id, display value, extra text, action,
 * icon and date, plus selection, edit, check and radio state. It also has separate field groups
 * for car-information rows and traffic-delay rows. Each constructor fills only the group it takes,
 * and every other field keeps its default, mostly the empty string or 0. Several constructors
 * derive selectable from action. MyCarFormAdapter masks the type with ITEM_TYPE_MASK, shows value
 * and extra as HTML, and reads selectable, editable, checked and visible when it binds a checkbox
 * row.
 */
package cn.renletor.starlink.form;

import java.io.Serializable;
import java.util.HashMap;

/**
 * フォームの項目のデータ情報
 */
public class FormItem implements Serializable {

    /**
     * A fixed serialization ID, so Java serialization uses this value rather than one computed
     * from the class. Serializing an item also needs every value put into map to be serializable
     * itself.
     */
    private static final long serialVersionUID = -965829272047521705L;

    /**
     * 項目の種類を表示するための定数
     */
    public final static int ITEM_LABEL    =    0x0001;
    /**
     * Each type code is distinct and fits in the low 12 bits kept by ITEM_TYPE_MASK, so a code can
     * be ORed with ITEM_INDENT_MASK. For example, ITEM_CHECKBOX | ITEM_INDENT_MASK is 0x1006, and
     * 0x1006 & ITEM_TYPE_MASK gives back 0x0006.
     */
    public final static int ITEM_LINK   =      0x0002;
    public final static int ITEM_LINK_DETAIL   =    0x0003;
    public final static int ITEM_CHECKBOX   =       0x0006;
    public final static int ITEM_SUBTITLE   =       0x000C;
    public final static int ITEM_FOOTER     =       0x000D;
    public final static int ITEM_RADIO      =       0x000E;
    public final static int ITEM_LABEL_HEADER = 0x000A;
    public final static int ITEM_LABEL_MEDIUM = 0x000F;
    public final static int ITEM_RIGHT_ALIGN_LINK = 0x0010;
    public final static int ITEM_RIGHT_ALIGN_LABEL = 0x0011;
    public final static int ITEM_RIGHT_ALIGN_LABEL_CARFINDER = 0x001C;
    public final static int ITEM_DMAIL_LIST_LABEL = 0x0012;
    public final static int ITEM_DMAIL_RECEIVE_EDIT_LABEL = 0x0013;
    public final static int ITEM_DMAIL_SEND_EDIT_LABEL = 0x0014;
    public final static int ITEM_DMAIL_MORE_READ = 0x0015;
    public final static int ITEM_TIME_RESULT_LABEL = 0x0016;
    public final static int ITEM_MYCAR_INFO_FUGAGE = 0x0017;
    public final static int ITEM_MYCAR_INFO_DRIVING_MONITOR = 0x0018;
    public final static int ITEM_MYCAR_INFO_REMOTE_CHECK    =    0x0019;
    public final static int ITEM_MYCAR_INFO_HEALTH_CHECK_WARNING = 0x001A;
    public final static int ITEM_MYCAR_INFO_WARNING_NOTICE  =  0x001D;
    public final static int ITEM_REMOTE_MAIL_LABEL = 0x001E;
    public final static int ITEM_REMOTE_MAIL_DEL_LABEL =  0x001F;
    public final static int ITEM_VEHICLE_RADIO =  0x0020;
    public final static int ITEM_MYCAR_INFO_INSURANCE_POINT = 0x0021;
    public final static int ITEM_G_MEMORY = 0x0023;
    public final static int ITEM_OPS_RECEIVES = 0x0022;
    public final static int ITEM_TRAFFIC_LIST = 0x0028;
    public final static int ITEM_MYCAR_CARELESS_HISTORY_DETAIL = 0x0024;
    public final static int ITEM_CHECK_VALUE_LABEL = 0x001B;
    //BIT for indent Mask
    public final static int ITEM_INDENT_MASK =    0x1000;

    //Type operating bit masks
    public final static int ITEM_TYPE_MASK   =    0x0FFF;

    /**
     * Radio状態を表す定数
     */
    public static final String RADIO_CHECK_ON="radioCheckOn";
    /**
     * setRadioOn stores only one of these two strings in radioCheck; until it is first called,
     * radioCheck holds the empty string.
     */
    public static final String RADIO_CHECK_OFF="radioCheckOff";

    // 車内情報詳細用変数
    private String myCarInfoType = "";          // 車両情報種別ID

    /**
     * The myCarInfo fields have getters but no setters, so they keep whatever the constructor set.
     * Constructors that skip them leave the empty string, or 0 for myCarInfoDispSeq.
     */
    private String myCarInfoTypeName = "";      // 車両情報種別名

    private String myCarInfoData = "";          // 車両情報データ

    private String myCarInfoUnit = "";          // 車両情報単位

    private int myCarInfoDispSeq = 0;           // 車両情報表示順序

    private String myCarInfoAdvice = "";        // アドバイス

    private String myCarInfoDate = "";          // 車両情報時刻（最終確認時刻）

    private String myCarInfoIconId = "";        // 車両情報アイコンID

    private String myCarInfoDecisionResult = "";    // 車両情報判定結果

    private String myCarInfoKbnId = "";             // 車両情報区分ID

    /**
     * Unlike the other string fields this one has no initializer, so it is null unless the
     * six-argument car-info constructor or setCarInfoType sets it.
     */
    private String carInfoType;

    private String date = "";

    /**
     * 0 matches none of the ITEM_ constants. The car-info constructors and the (id, myCarInfoDate)
     * constructor leave it at 0.
     */
    private int type= 0;

    private String id = "";

    private int icon = 0;

    private String value = "";

    private String extra = "";

    private String action = "";

    /**
     * Returned by isSelectable, which MyCarFormAdapter.isEnabled uses for the row. It becomes true
     * either from an explicit argument or, in the history constructor and the three constructors
     * that set ITEM_LINK, from a non-empty action.
     */
    private boolean selectable = false;

    /**
     * Defaults to true, and the adapter passes it to CheckBox.setEnabled. Only the two
     * constructors with an editable argument, or setEditable, can disable a row's checkbox.
     */
    private boolean editable = true;

    /**
     * Public and read directly by the adapter: 0 shows the item text and summary, and any other
     * value hides both with View.GONE.
     */
    public  int visible = 0;

    private boolean checked = false;
    private String radioCheck = "";

    // 走行距離詳細用変数
    public HashMap<String, Object> map = new HashMap<String, Object>(14);

    /**
     * The myTraffic fields are set only by the traffic constructor and their setters; items built
     * another way keep empty strings and a delay type of 0.
     */
    private String myTrafficName = "";          // 路線名

    private String myTrafficStartTime = "";     // 開始時刻

    private String myTrafficStopTime = "";      // 終了時刻

    private int myTrafficType = 0;              // 遅れ種類

    /**
     * Leaves action empty, so selectable stays false and extra stays the empty string.
     */
    public FormItem(int type , String id , String value){
        this.type = type;
        this.id = id;
        this.value = value;

    }

    /**
     * Stores action but keeps selectable false whatever action holds, unlike the ITEM_LINK
     * constructors, so the adapter reports such a row as disabled.
     */
    public FormItem(int type , String id , String value , String action){
        this.type = type;
        this.id = id;
        this.value = value;
        this.action= action;
        selectable =false;
    }

    /**
     * 走行距離詳細画面で用いるコンストラクタ
     * @param type 項目の種類
     * @param name 路線名
     * @param s_time 開始時刻
     * @param e_time 終了時刻
     * @param myTrafficType 遅れ種類
     */
    public FormItem(int type, String name, String s_time, String e_time, int myTrafficType) {
        // Overload resolution tells this apart from the five-argument car-info constructor by the
        // last argument: an int picks this one, a String picks the other. id and value keep their
        // empty defaults.
        this.type = type;
        this.myTrafficName = name;
        this.myTrafficStartTime = s_time;
        this.myTrafficStopTime = e_time;
        this.myTrafficType = myTrafficType;
    }
    /**
     * 車内情報詳細画面で用いるコンストラクタ
     * @param myCarInfoDispSeq
     * @param myCarInfoType
     * @param myCarInfoTypeName
     * @param myCarInfoData
     * @param myCarInfoUnit
     */
    public FormItem(int myCarInfoDispSeq, String myCarInfoType, String myCarInfoTypeName, String myCarInfoData, String myCarInfoUnit) {
        // type stays 0 and carInfoType stays null. Since the type is not ITEM_CHECKBOX,
        // MyCarFormAdapter binds none of this row's widgets.
        this.myCarInfoDispSeq = myCarInfoDispSeq;
        this.myCarInfoType = myCarInfoType;
        this.myCarInfoTypeName = myCarInfoTypeName;
        this.myCarInfoData = myCarInfoData;
        this.myCarInfoUnit = myCarInfoUnit;
    }
    /**
     * 车内情报詳細画面で用いるコンストラクタ
     * @param myCarInfoDispSeq
     * @param myCarInfoType
     * @param myCarInfoTypeName
     * @param myCarInfoData
     * @param myCarInfoUnit
     * @param carInfoType
     */
    public FormItem(int myCarInfoDispSeq, String myCarInfoType, String myCarInfoTypeName, String myCarInfoData, String myCarInfoUnit,String carInfoType) {
        // Same as the five-argument car-info constructor but also sets carInfoType; it is the only
        // constructor that does.
        this.myCarInfoDispSeq = myCarInfoDispSeq;
        this.myCarInfoType = myCarInfoType;
        this.myCarInfoTypeName = myCarInfoTypeName;
        this.myCarInfoData = myCarInfoData;
        this.myCarInfoUnit = myCarInfoUnit;
        this.carInfoType = carInfoType;
    }

    /**
     * 履歴表示の場合
     * @param type　: 項目の種類
     * @param date  : 日付
     * @param id    ：項目ID
     * @param value ：項目名
     * @param extra ：項目の値
     * @param action    ：アクション
     * @param icon  ：アイコン
     */
    public FormItem(int type , String date , String id , String value, String extra , String action , int icon){
        // History rows fill date and icon as well as the common fields. The arguments are stored
        // as given, so a null passed in stays null.
        this.type   = type;
        this.date   = date;
        this.id     = id;
        this.value  = value;
        this.extra  = extra;
        this.action = action;
        this.icon   = icon;
        // selectable becomes true only for a non-null, non-empty action. A null or zero-length
        // action leaves it false, while any other string, even a single space, makes it true.
        if((action != null) && (action.length() > 0)){
            this.selectable = true;
        }
    }

    /**
     * Takes selectable and editable as given instead of deriving selectable from action.
     */
    public FormItem(int type , String id , String value, String extra , String action , boolean selectable,boolean editable){
        this.type   = type;
        this.id     = id;
        this.value  = value;
        this.extra  = extra;
        this.action = action;
        this.selectable = selectable;
        this.editable=editable;
    }

    /**
     * As the previous constructor but without extra, which stays the empty string.
     */
    public FormItem(int type , String id , String value, String action , boolean selectable,boolean editable){
        this.type   = type;
        this.id     = id;
        this.value  = value;
        this.action = action;
        this.selectable = selectable;
        this.editable=editable;
    }

    public FormItem(String action) {
        // Builds a link row from an action alone: type ITEM_LINK, the literal id IDDUMMY and an
        // empty value. selectable follows the same non-empty-action rule as the history
        // constructor.
        this.type   = ITEM_LINK;
        this.id     = "IDDUMMY";
        this.value  = "";
        this.action = action;
        if((action != null) && (action.length() > 0)){
            this.selectable = true;
        }
    }

    /**
     * 車内情報詳細画面で使用するコンストラクタ
     * @param myCarInfoTypeName
     * @param myCarInfoDispSeq
     * @param myCarInfoDecisionResult
     * @param myCarInfoDate
     * @param myCarInfoAdvice
     * @param myCarInfoKbnId
     */
    public FormItem(String myCarInfoTypeName, int myCarInfoDispSeq, String myCarInfoDecisionResult, String myCarInfoDate, String myCarInfoAdvice, String myCarInfoKbnId) {
        // Fills the name, display order, decision result, date, advice and myCarInfoKbnId. type
        // stays 0, and myCarInfoType, data, unit and icon ID stay empty.
        this.myCarInfoTypeName = myCarInfoTypeName;
        this.myCarInfoDispSeq = myCarInfoDispSeq;
        this.myCarInfoDecisionResult = myCarInfoDecisionResult;
        this.myCarInfoDate = myCarInfoDate;
        this.myCarInfoAdvice = myCarInfoAdvice;
        this.myCarInfoKbnId = myCarInfoKbnId;
    }

    /**
     * Sets only id and myCarInfoDate; every other field keeps its default, including type 0 and
     * selectable false.
     */
    public FormItem(String id, String myCarInfoDate ) {
        this.id = id;
        this.myCarInfoDate = myCarInfoDate;
    }

    public FormItem(String id , String value , String action){
        // Like the action-only constructor but with a caller-given id and value; selectable
        // follows the same non-empty-action rule.
        this.type = ITEM_LINK;
        this.id = id;
        this.value = value;
        this.action = action;
        if((action != null) && (action.length() > 0)){
            this.selectable = true;
        }
    }


    /**
     * Told apart from the other car-info constructors by taking exactly four Strings and no int.
     * Fills name, advice, date and icon ID only.
     */
    public FormItem(String myCarInfoTypeName, String myCarInfoAdvice, String myCarInfoDate , String myCarInfoIconId ) {
        this.myCarInfoTypeName = myCarInfoTypeName;
        this.myCarInfoAdvice = myCarInfoAdvice;
        this.myCarInfoDate = myCarInfoDate;
        this.myCarInfoIconId = myCarInfoIconId;
    }

    public FormItem(String id , String value , String extra , String action , int icon){
        // Same as the three-argument link constructor, plus extra and icon.
        this.type = ITEM_LINK;
        this.id = id;
        this.value = value;
        this.extra = extra;
        this.action = action;
        this.icon = icon;
        if((action != null) && (action.length() > 0)){
            this.selectable = true;
        }
    }

    /**
     * carInfoType get
     * @return carInfoType
     */
    public String getCarInfoType() {
        // May return null, since carInfoType has no default.
        return carInfoType;
    }

    /**
     * carInfoType set
     * @param carInfoType
     */
    public void setCarInfoType(String carInfoType) {
        this.carInfoType = carInfoType;
    }

    /**
     * 車両情報表示順序取得
     * @return 車両情報表示順序
     */
    public int getMyCarInfoDispSeq(){
        return myCarInfoDispSeq;
    }

    /**
     * 車載情報種別詳細画面作成用
     * 車両情報種別ID取得
     * @return 車両情報種別ID
     */
    public String getMyCarInfoType(){
        return myCarInfoType;
    }

    /**
     * 車載情報種別詳細画面作成用
     * 車両情報種別名取得
     * @return 車両情報種別名
     */
    public String getMyCarInfoTypeName(){
        return myCarInfoTypeName;
    }

    /**
     * 車載情報種別詳細画面作成用
     * 車両情報データ取得
     * @return 車両情報データ
     */
    public String getMyCarInfoData(){
        return myCarInfoData;
    }

    /**
     * 車載情報種別詳細画面作成用
     * 車両情報単位取得
     * @return 車両情報単位
     */
    public String getMyCarInfoUnit(){
        return myCarInfoUnit;
    }

    /**
     * 車内情報詳細画面作成用
     * 車内情報アドバイス取得
     * @return　 車内情報アドバイス
     */
    public String getMyCarInfoAdvice() {
        return myCarInfoAdvice;
    }

    /**
     * 車両情報種別詳細画面で利用する車両情報時刻の取得
     * @return 車両情報時刻
     */
    public String getMyCarInfoDate() {
        return myCarInfoDate;
    }

    /**
     * 車両情報種別画面で利用する車両情報アイコンID取得
     * @return 車両情報アイコンID
     */
    public String getMyCarInfoIconId() {
        return myCarInfoIconId;
    }

    /**
     * 車内情報詳細画面作成用
     * 車内情報判定結果取得
     * @return 車内情報判定結果
     */
    public String getMyCarInfoDecisionResult() {
        return myCarInfoDecisionResult;
    }

    /**
     * 車内情報詳細画面作成用
     * 車内情報区分ID取得
     * @return 車内情報区分ID
     */
    public String getMyCarInfoKbnId() {
        return myCarInfoKbnId;
    }

    /**
     * 各表示項目のIDを取得
     * @return ID
     */
    public String getId(){
        return id;
    }

    /**
     * 各表示項目のTYPEを取得
     * @return　TYPE
     */
    public int getType(){
        // Callers that need the row kind mask this with ITEM_TYPE_MASK, as the adapter does, so
        // that an ORed ITEM_INDENT_MASK bit is dropped.
        return type;
    }

    /**
     * 各表示項目のICONを取得
     * @return icon
     */
    public int getIcon(){
        return icon;
    }

    /**
     * 各表示項目のdateを取得
     * @return date
     */
    public String getDate(){
        return date;
    }

    /**
     * 各表示項目のvalueを設定
     * @param value value
     */
    public void setValue(String value) {
        // The adapter renders this value through Html.fromHtml, so any markup in it is interpreted
        // rather than shown literally.
        this.value = value;
    }

    /**
     * 各表示項目のvalueを取得
     * @return value
     */
    public String getValue(){
        return value;
    }

    /**
     * 各表示項目のextraを設定
     * @param extra : extra
     */
    public void setExtra(String extra){
        this.extra = extra;
    }

    /**
     * 各表示項目のextraを取得
     * @return extra
     */
    public String getExtra(){
        // The adapter treats a null or empty extra as no summary and hides the summary view.
        return extra;
    }

    /**
     * 各表示項目のActionを設定
     * @param action : アクション
     */
    public void setAction(String action){
        this.action = action;
    }

    /**
     * 各表示項目のactionを取得
     * @return action
     */
    public String getAction(){
        return action;
    }

    /**
     * 選択可能の状態を取得
     * @return boolean:選択状態
     */
    public boolean isSelectable(){
        return selectable;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     *  check状態を設定
     * @param checked
     */
    public void setChecked(boolean checked){
        // The adapter reads this only when it binds a row in getView. The checkbox therefore shows
        // the change after the list rebinds, for example after notifyDataSetChanged.
        this.checked = checked;
    }

    /**
     * check状態を取得
     * @return boolean:check状態
     */
    public boolean isChecked(){
        return checked;
    }

    /**
     * Radio状態を設定
     */
    public void setRadioOn(String bRadio){
        // Any argument other than exactly RADIO_CHECK_ON, including an unrecognized string, stores
        // RADIO_CHECK_OFF. A null argument throws NullPointerException because equals is called on
        // it.
        if(bRadio.equals(RADIO_CHECK_ON)){
            this.radioCheck = RADIO_CHECK_ON;
        }else{
            this.radioCheck =RADIO_CHECK_OFF;
        }
    }

    /**
     * 　Radio状態を取得
     * @return Radio状態
     */
    public String isRadioCheckState(){
        // Returns the stored state string, not a boolean: RADIO_CHECK_ON, RADIO_CHECK_OFF, or the
        // empty string if setRadioOn was never called.
        return radioCheck;
    }

    /**
     * editable設定
     * @param editable : edit
     */
    public void setEditable(boolean editable){
        this.editable = editable;
    }

    /**
     * 路線名を取得
     * @return　路線名
     */
    public String getMyTrafficName() {
        return myTrafficName;
    }

    /**
     * 路線名を設定
     * @param name 路線名
     */
    public void setMyTrafficName(String name){
        myTrafficName = name;
    }

    /**
     * 開始時刻を取得
     * @return 開始時刻
     */
    public String getMyTrafficStartTime() {
        return myTrafficStartTime;
    }

    /**
     * 開始時刻を設定
     * @param time 開始時刻
     */
    public void setMyTrafficStartTime(String time){
        myTrafficStartTime = time;
    }

    /**
     * 終了時刻を取得
     * @return 終了時刻
     */
    public String getMyTrafficStopTime(){
        return myTrafficStopTime;
    }

    /**
     * 終了時刻を設定
     * @param time 終了時刻
     */
    public void setMyTrafficStopTime(String time){
        myTrafficStopTime = time;
    }

    /**
     * 遅延種類を取得
     * @return 遅延種類
     */
    public int getMyTrafficType(){
        return myTrafficType;
    }

    /**
     * 遅延種類を設定
     * @param type 遅延種類
     */
    public void setMyTrafficType(int type){
        myTrafficType = type;
    }
}
