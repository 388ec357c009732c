/*
 * Routes form actions to screens. A single instance, built when the class loads, fills lookup
 * tables that map action strings to activity class names, title string ids, layout ids, bottom-tab
 * groups and start-up modes. The usual path is prepareNextFormParams, which asks getNextActivity,
 * getNextFormTitle and getNextFormResourceID about the same action, followed by one of the goto
 * methods, which load the class by name and start it with that Bundle nested under FORM_PARAMS. An
 * action with no entry falls back to the common web screen and its layout, and a missing title
 * becomes an empty string. The remaining methods start and stop background services, launch an
 * outside navigation app by intent action, and clear the stored login preferences.
 */
package cn.renletor.starlink.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.multiplevehicles.push.PushUploadInfoService;
import cn.renletor.starlink.net.ElectronicManualService;
import cn.renletor.starlink.net.SingleSignOnService;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.Utility;

import java.util.HashMap;

/**
 * Only the class is public. The constructor is private, so getInstance is the only way to reach
 * the tables. The ACTION_ strings are the keys of every table. The ACTIVITY_, TITLE_ and LAYOUT_
 * constants are the values the constructor pairs with them. Most other constants are extra names,
 * request codes and result codes that are declared here so that callers and screens use one
 * spelling.
 */
public class ActivityFactory {
	/**
	 * The ACTION_ strings are form ids: a FormItem carries one as its action, and each of the
	 * lookup maps is keyed by it. Two constants with the same text would share one map entry, so a
	 * new action needs a string that no other key uses. That includes MESSAGE_KEY,
	 * MESSAGE_CONTENT_KEY, PURE_KEY and INSURANCE_POINT_HELP, which are also put into the tables
	 * as form ids.
	 */
	public final static String ACTION_ACCOUNTING = "accounting";
	public final static String ACTION_ACCOUNTSECURITY_NOCAR = "account_and_security_nocar";
	public final static String ACTION_ACCOUNT_ACTIVATION = "account_activation";
	public final static String ACTION_ACTIVATION_NOCAR = "activation_nocar";
	public final static String ACTION_ACTIVE_FREE_INFO = "active_active_free_info";
	public final static String ACTION_ACTIVE_INFORMATION = "carlife_active_information";
	public final static String ACTION_ACTIVE_RESERVATION_DETAIL = "carservice_active_reservation_detail";
	public final static String ACTION_ACTIVE_RESERVATION_END = "carservice_active_reservation_end";
	public final static String ACTION_ACTIVE_SERVICE_RESERVATION = "carservice_active_servicereservation";
	public final static String ACTION_ACTIVE_SERVOCEORDER_CANCEL = "carservice_active_serviceorder_cancel";
	public final static String ACTION_ACTIVE_SERVOCEORDER_MODIFY = "carservice_active_serviceorder_modify";
	public final static String ACTION_ACTIVE_SERVOCE_ORDER = "carservice_active_service_order";
	public final static String ACTION_ADD_AUTHORIZE_USER = "add_authorize_user";
	public final static String ACTION_ADD_TIME_CHART = "add_time_chart";
	public final static String ACTION_AUTHORIZATION_GRANTED_CHANGE_PERMISSION = "authorization_change_grantion";
	public final static String ACTION_AUTHORIZATION_GRANTED_PERMISSION = "authorization_grantion";
	public final static String ACTION_AUTHORIZATION_OTHER_AUTHENTICATION = "authorization_other_user";
	public final static String ACTION_AUTHORIZE_OTHRER_USERS = "authorize_other_users";
	public final static String ACTION_BINDING_CAR = "action_binding_car";
	public final static String ACTION_BIND_CHARGING_PILE = "bind_charging_pile";
	public final static String ACTION_BIND_PHONE_NUMBER_BINDING = "bind_phone_number_binding";
	public final static String ACTION_BIND_PHONE_NUMBER_TOP = "bind_phone_number_top";
	public final static String ACTION_BIND_PHONE_NUMBER_VERIFICATION = "bind_phone_number_verification";
	public final static String ACTION_BIND_PILE_DETAIL = "bind_pile_detail";
	public final static String ACTION_BROWSE = "External-Browse";
	public final static String ACTION_CAMERA = "credentials-camera";
	public final static String ACTION_CANCEL_AUTHORIZATION = "cancel_authorization";
	public final static String ACTION_CANCLE_DISCLAIMER = "cancle_disclaimer";
	public final static String ACTION_CARLIFT_DETAILS = "carlife_details";
	public final static String ACTION_CARSERVICE_MAINENANCE = "carservice_active_maintenance";
	public final static String ACTION_CARSERVICE_TOP = "carservice_active_top";
	public final static String ACTION_CAR_FINDER_EXPLAIN = "car-finder-explain";
	public final static String ACTION_CAR_FINDER_HAZARD_LAMP_ON = "car-finder-hazard-lanp-on";
	public final static String ACTION_CAR_FINDER_TOP = "car-finder-top";
	public final static String ACTION_CAR_LECTUREROOM = "car-loving_lecture_hall";
	public final static String ACTION_CAR_POSITION = "car-position";
	public final static String ACTION_CAR_POSITION_DETAIL = "car-position-detail";
	public final static String ACTION_CHANGE_ADDRESS_TOP = "change_address_top";
	public final static String ACTION_CHANGE_PASSWROD_MSG = "change_passwrod";
	public final static String ACTION_CHARGE_PAYMENT = "charge_payment";
	public final static String ACTION_CHARGINGRECORD_DETAIL = "chargingrecord_detail";
	public final static String ACTION_CHARGINGSTATION_APPRAISE = "chargingstation_appraise";
	public final static String ACTION_CHARGING_APPRAISE = "charging_appraise";
	public final static String ACTION_CHARGING_PILE_DETAIL = "charging_pile_detail";
	public final static String ACTION_CHARGING_RECORD = "charging_record";
	public final static String ACTION_CHARGING_STATION_DETAIL = "charging_station_detail";
	public final static String ACTION_CHARGING_STATION_MAP = "charging_station_map";
	public final static String ACTION_CLOSEANDLOCK_HOME = "closeandlockviewhome";
	public final static String ACTION_COMMON_QUESTION = "common-question";
	public final static String ACTION_CONTACT_INFO = "contact-info";
	public final static String ACTION_CONTRACT_INFO = "contract_info";
	public final static String ACTION_CROPPICTURE = "crop_picture";
	public final static String ACTION_CUSTODIAN_SET = "custodian_set";
	public final static String ACTION_DEALER_ROUTE_GENERATED = "dealer_route_generated";
	/**
	 * The constructor maps dial to an empty activity name and layout 0. getNextActivity therefore
	 * returns "" and getNextFormResourceID returns 0 for it. dial-need-result, goHere, market and
	 * navi are stored the same way, so none of these five opens a form screen through the tables.
	 */
	public final static String ACTION_DIAL = "dial";
	public final static String ACTION_DIAL_NEED_RESULT = "dial-need-result";
	public final static String ACTION_DISCERN = "number-discern";
	public final static String ACTION_DISCERN_RESULT = "number_discern_result";
	public final static String ACTION_DLR_SEARCH_DETAIL = "dlrsearch-detail";
	public final static String ACTION_DLR_SEARCH_DETAILMAP = "dlrsearch-detailmap";
	public final static String ACTION_DLR_SEARCH_NEARLIST = "dlrsearch-nearlist";
	public final static String ACTION_DLR_SEARCH_NEARMAP = "dlrsearch-nearmap";
	public final static String ACTION_DLR_SEARCH_PLACE = "dlrsearch-place";
	public final static String ACTION_DLR_SEARCH_SALESPERSON_EDIT = "der-search-salesperson-edit";
	public final static String ACTION_DLR_SEARCH_SALESPERSON_SUCCESS = "der-search-salesperson-edit-success";
	public final static String ACTION_DLR_SEARCH_SHOP_INFO = "der-search-shopinfo";
	public final static String ACTION_DLR_SEARCH_SHOP_MAP = "der-search-shopmap";
	public final static String ACTION_DLR_SEARCH_TOP = "dlrsearch-top";
	/**
	 * "drive-plan" and "drivePlan" are separate map entries. drive-plan opens
	 * CommonWebGLinkActivity with form_web_glink_layout. drivePlan has only a title entry, so it
	 * opens CommonWebActivity with form_web_layout. Both show the form_title_drive_plan text.
	 */
	public final static String ACTION_DRIVEPLAN = "drive-plan";
	public final static String ACTION_DRIVE_PLAN = "drivePlan";
	public final static String ACTION_ECOLOGICAL_HISTORY = "ecological_history";
	public final static String ACTION_ELECTRONIC_MANUAL_DETAIL = "electronic_manual_detail";
	public final static String ACTION_ELECTRONIC_MANUAL_MENU = "electronic_manual_menu";
	public final static String ACTION_ELECTRONIC_MANUAL_PROTOCOL = "electronic_manual_protocol";
	/**
	 * email has a title entry but no activity or layout entry. A FormItem with this action
	 * therefore opens CommonWebActivity, draws form_web_layout and shows the form_title_email
	 * text. This is the plain fallback path with a title added.
	 */
	public final static String ACTION_EMAIL = "email";
	public final static String ACTION_EMPLOYEE_ELEGANCE = "employee_elegance";
	public final static String ACTION_E_LEXUS_CONFIRM = "e-lexus-confirm";
	public final static String ACTION_E_LEXUS_SIGN_UP = "e-lexus-sign-up";
	public final static String ACTION_E_LEXUS_VEHICLE_LINK = "e-lexus-vehicle-link";
	public final static String ACTION_E_LEXUS_VEHICLE_LINK_COMPLETE = "e-lexus-vehicle-link-complete";
	public final static String ACTION_E_LEXUS_VEHICLE_SELECT = "e-lexus-vehicle-select";
	public final static String ACTION_FAQ = "faq";
	public final static String ACTION_FINGERPRINT_IDENTIFICATION = "fingerprint_identification";
	public final static String ACTION_FINGERPRINT_PROTOCOL = "fingerprint_protocol";
	public final static String ACTION_FINGERPRINT_VERIFY = "fingerprint_verify";
	public final static String ACTION_Friend_Borrowing_Details = "FriendBorrowingDetails";
	public final static String ACTION_GBOOK_APPLY_INFO = "G-BOOK_apply_info";
	public final static String ACTION_GBOOK_BURNINGFEE = "g_book_burning_fee";
	public final static String ACTION_GBOOK_CONTRACT_INFO = "G-BOOK_contract_info";
	public final static String ACTION_GBOOK_NEW_INTEGRAL_SET_ONE = "g-book_integral_new_one";
	public final static String ACTION_GBOOK_NEW_INTEGRAL_SET_TWO = "g-book_integral_new_two";
	public final static String ACTION_GBOOK_PAYMENT_INFO = "G-BOOK_payment_info";
	public final static String ACTION_GBOOK_SDS = "action_gbook_sds";
	public final static String ACTION_GBOOK_SET = "g-book";
	public final static String ACTION_GBOOK_TOP_NEW = "g_book_top_new";
	public final static String ACTION_GO_HERE = "goHere";
	public final static String ACTION_GUARANTEE_DETAIL = "guarantee_detail";
	public final static String ACTION_G_BOOK_CANCELLATION = "g-book-cancellation";
	public final static String ACTION_G_BOOK_CANCELLATION_2 = "g-book-cancellation-2";
	public final static String ACTION_G_BOOK_ENTRY_COMPLETED = "g-book-entry-completed";
	public final static String ACTION_G_BOOK_ENTRY_COMPLETED_OPS_HIST = "g-book-entry-completed-ops-hist";
	public final static String ACTION_G_BOOK_ENTRY_COMPLETED_OPS_SETTING = "g-book-entry-completed-ops-setting";
	public final static String ACTION_G_BOOK_ENTRY_COMPLETED_WITH_CALL = "g-book-entry-completed-with-call";
	public final static String ACTION_G_BOOK_ENTRY_EDIT = "g-book-entry-edit";
	public final static String ACTION_G_BOOK_ENTRY_EDIT_OPSHIST = "g-book-entry-edit-opshist";
	public final static String ACTION_G_BOOK_ENTRY_EDIT_SETTING = "g-book-entry-edit-setting";
	public final static String ACTION_G_BOOK_ENTRY_EDIT_WITH_CALL = "g-book-entry-edit-with-call";
	public final static String ACTION_G_BOOK_NEW_ENTRY_COMPLETED = "g-book-new-entry-completed";
	public final static String ACTION_G_BOOK_NEW_ENTRY_EDIT = "g-book-new-entry-edit";
	public final static String ACTION_G_BOOK_SETTINGS = "g-book-settings";
	public final static String ACTION_G_BOOK_SETTINGS_UPDATED = "g-book-settings-updated";
	public final static String ACTION_G_CUSTOM_ERROR = "g-custom-error";
	public final static String ACTION_G_CUSTOM_EXPLAIN = "g-custom-explain";
	public final static String ACTION_G_CUSTOM_HISTORY_DETAIL = "gcustom-historydetail";
	public final static String ACTION_G_CUSTOM_HISTORY_LIST = "gcustom-historylist";
	public final static String ACTION_G_CUSTOM_PRESENT_SETTING = "g-custom-present-setting";
	public final static String ACTION_G_CUSTOM_PRESENT_SETTING_CHECK = "g-custom-present-setting-check";
	public final static String ACTION_G_CUSTOM_PRESENT_SETTING_COMPLETE = "g-custom-present-setting-complete";
	public final static String ACTION_G_CUSTOM_PRESENT_SETTING_DETAIL = "g-custom-present-setting-detail";
	public final static String ACTION_G_CUSTOM_SETTING_RESERVE_CANCEL_COMPLETE = "g-custom-setting-reserve-cancel-complete";
	public final static String ACTION_G_CUSTOM_SETTING_RESERVE_CHECK = "g-custom-setting-reserve-check";
	public final static String ACTION_G_CUSTOM_TOP = "gcustom-top";
	public final static String ACTION_G_MEMORY_DETAIL = "g-item";
	public final static String ACTION_G_MEMORY_DETAIL_MAP = "g-memory-detail-map";
	public final static String ACTION_G_MEMORY_LIST = "g-memory";
	public final static String ACTION_G_SECURITY = "g-security";
	/**
	 * Written as a full package-qualified name, unlike the short form ids, and put into none of
	 * the tables here. Passed through getNextActivity as an action, it would resolve to the common
	 * web screen like any other unknown key.
	 */
	public final static String ACTION_G_SENSOR_RECEIVED = "cn.renletor.starlink.sensor.ACTION_G_SENSOR_RECEIVED";
	public final static String ACTION_HAZARD_LAMP_ON = "hazard-lamp-on";
	public final static String ACTION_HDN = "harmonious-driving-navigator";
	public final static String ACTION_HELPH5_HOME = "helph5home";
	public final static String ACTION_HISTORYRECORD_HOME = "historyrecordviewhome";
	public final static String ACTION_HISTORY_DETAIL = "history_detail";
	public final static String ACTION_HISTORY_LIST = "history";
	public final static String ACTION_HOMELINK_AGREEMENT = "homelink_agreement";
	public final static String ACTION_HOMELINK_LIST = "homelink_list";
	public final static String ACTION_HOMELINK_SELECT = "homelink_select";
	/**
	 * Map keys compare with String.equals, so case matters. "HealthDiagnosisReport" matches only
	 * this exact spelling, and a FormItem whose action differs only in case falls back to the
	 * common web screen.
	 */
	public final static String ACTION_Health_Diagnosis_Report = "HealthDiagnosisReport";
	public final static String ACTION_INFORMATION = "information";
	public final static String ACTION_INFORMATION_NOTIFICATION_TOP = "my_information_notification_top";
	public final static String ACTION_INTELLIGENT_INTERNET_ACCOUNT = "intelligent_internet_account";
	public final static String ACTION_INVALID_CARD_STOCK = "my_invalid_card_stock";
	public final static String ACTION_INVOICE_DETAIL = "invoice_detail";
	public final static String ACTION_INVOICING = "invoicing";
	public final static String ACTION_INVOICING_DETAIL = "invoicing_detail";
	public final static String ACTION_INVOICING_END = "invoicing_end";
	/**
	 * link has only a title entry. It resolves to CommonWebActivity with form_web_layout and the
	 * form_title_link text. TITLE_RELATED_SITE uses the same string, but related-site loads
	 * CommonWebGLinkActivity instead.
	 */
	public final static String ACTION_LINK = "link";
	public final static String ACTION_LOGIN = "login";
	public final static String ACTION_LOGIN_CHECK = "login-check";
	public final static String ACTION_LOGIN_FINDID = "findid";
	public final static String ACTION_LOGIN_FINGER = "login-fingerprint";
	public final static String ACTION_LOGIN_FIRST_TIME = "login-first-time";
	public final static String ACTION_LOGIN_HELP = "login-help";
	public final static String ACTION_LOGIN_MSG = "login-msg";
	public final static String ACTION_LOGIN_OPERATOR = "login-operaotr";
	public final static String ACTION_LOGIN_SPLASH = "login-splash";
	public final static String ACTION_MAINTAIN_INTERESTS_TOP = "my_maintain_interests";
	public final static String ACTION_MAINTAIN_WARRANTY_TOP = "my_maintain_warrantyrights";
	/** The vehicle information screen, the entry of the warranty and maintenance-interest pages it opens. */
	public final static String ACTION_MY_VEHICLE_INFORMATION = "my_vehicle_information";
	public final static String ACTION_MAINTENANCEDETAIL_PARTS = "parts";
	public final static String ACTION_MAINTENANCEPROCESS_DETAIL = "maintenanceprocess_detail";
	public final static String ACTION_MARKET = "market";
	public final static String ACTION_MENU = "menu";
	public final static String ACTION_MENULIST_NOCAR = "menulist_nocar";
	public final static String ACTION_MENU_TABLE = "menu-table";
	public final static String ACTION_MESSAGE_CENTER = "message_center";
	public final static String ACTION_MYASSESSMENT_TOP = "my_assessment";
	public final static String ACTION_MYCARD_STOCK = "my_card_stock";
	public final static String ACTION_MYCAR_DETAILDE_INFO = "mycar-detailed-info";
	public final static String ACTION_MYCAR_DETAIL_NOTICE_HISTORY = "mycar-detail-notice-history";
	public final static String ACTION_MYCAR_EXPLANATION = "mycar-explanation";
	public final static String ACTION_MYCAR_HEALTH_CHECK_EXPLAIN = "mycar-health-check-explain";
	public final static String ACTION_MYCAR_HEALTH_CHECK_REPORT = "mycar-health-check-report";
	public final static String ACTION_MYCAR_INFO = "mycar-info";
	public final static String ACTION_MYCAR_INFO_TOP = "mycar-info-Top";
	public final static String ACTION_MYCAR_MAINTENACE_RESERVE = "mycar-maintenance-reserve";
	public final static String ACTION_MYCAR_MAINTENACE_RESERVE_CONFIRM = "mycar-maintenance-reserve-confirm";
	public final static String ACTION_MYCAR_MAINTENACE_RESERVE_EXPLAIN = "mycar-maintenance-reserve-explain";
	public final static String ACTION_MYCAR_MAINTENACE_RESERVE_SUCCESS = "mycar-maintenance-reserve-success";
	public final static String ACTION_MYCAR_NOTICE_HISTORY = "mycar-notice-history";
	public final static String ACTION_MYCAR_REMOTE_CHECK = "mycar-remote-check";
	public final static String ACTION_MYCAR_SET = "mycar-setting";
	public final static String ACTION_MYCAR_SETTING_SUPPORT_ADDRESS = "mycar-setting-supportAddress";
	public final static String ACTION_MYCAR_SETTING_SUPPORT_ADDRESS_COMPLETION = "mycar-setting-supportAddress-completion";
	public final static String ACTION_MYCAR_SET_GSECURITY = "mycar-gsecurity";
	public final static String ACTION_MYCAR_SET_GSECURITY_CARELESS_NOTICE = "mycar-gsecurity-careless";
	public final static String ACTION_MYCAR_SET_GSECURITY_CHECK = "mycar-gsecurity-check";
	public final static String ACTION_MYCAR_SET_GSECURITY_COMPLETE = "mycar-gsecurity-complete";
	public final static String ACTION_MYCAR_SET_GSECURITY_EXPLAIN = "mycar-gsecurity-explain";
	public final static String ACTION_MYCAR_SET_GSECURITY_SUPPORT_ADDRESS = "mycar-gsecurity-support";
	public final static String ACTION_MYCAR_SET_REMOTE = "mycar-remote";
	public final static String ACTION_MYCAR_SET_REMOTE_CANCEL = "mycar-remote-cancel";
	public final static String ACTION_MYCAR_SET_REMOTE_CANCEL_COMPLETE = "mycar-remote-cancel-complete";
	public final static String ACTION_MYCAR_SET_REMOTE_CANCEL_ERROR = "mycar-remote-cancel-error";
	public final static String ACTION_MYCAR_SET_REMOTE_CANCEL_EXPLAIN = "mycar-remote-cancel-explain";
	public final static String ACTION_MYCAR_SET_REMOTE_COMPLETE = "mycar-remote-complete";
	public final static String ACTION_MYCAR_SET_REMOTE_EXPLAIN = "mycar-remote-explain";
	public final static String ACTION_MYCAR_WARNING_INFO = "mycar-warning-info";
	public final static String ACTION_MYDATA_HOME = "mydataviewhome";
	public final static String ACTION_MYDEALER_REMOTEMAIL_DELETE_SUCCESS = "mydealer-remoremail-delete-success";
	public final static String ACTION_MYDEALER_REMOTE_MAINTE_MAIL = "mydealer-remore-mainte-mail";
	public final static String ACTION_MYDEALER_REMOTE_MAINTE_MAIL_CONFIRM = "mydealer-remore-mainte-mail-confirm";
	public final static String ACTION_MYDEALER_REMOTE_MAINTE_MAIL_EXPLAIN = "mydealer-remore-mainte-mail-explain";
	public final static String ACTION_MYDEALER_REMOTE_MAINTE_MAIL_SUCCESS = "mydealer-remore-mainte-mail-success";
	public final static String ACTION_MYDEALER_SALESPERSON_EDIT = "mydealer-salesperson-edit";
	public final static String ACTION_MYDEALER_SALESPERSON_SUCCESS = "mydealer-salesperson-edit-success";
	public final static String ACTION_MYDEALER_SHOPMAP_OLD = "action_mydealer_shopmap_old";
	public final static String ACTION_MYDEAL_MAINTENACE_CONFIRM = "mydeal-maintenace-confirm";
	public final static String ACTION_MYDEAL_MAINTENACE_INPUT = "mydeal-maintenace-input";
	public final static String ACTION_MYDEAL_MAINTENACE_REQUEST_SUCCESS = "mydeal-maintenace-request-success";
	public final static String ACTION_MYDEAL_RECEIVE_MAIL_DETAIL = "mydeal-receive_mail-detail";
	public final static String ACTION_MYDEAL_RECEIVE_MAIL_EDIT = "mydeal-receive_mail-edit";
	public final static String ACTION_MYDEAL_RECEIVE_MAIL_LIST = "mydeal-receive_mail-list";
	public final static String ACTION_MYDEAL_SEND_MAIL_DETAIL = "mydeal-send_mail-detail";
	public final static String ACTION_MYDEAL_SEND_MAIL_EDIT = "mydeal-send_mail-edit";
	public final static String ACTION_MYDEAL_SHOP_INFO = "mydeal-shopinfo";
	public final static String ACTION_MYDEAL_SHOP_MAP = "mydeal-shopmap";
	public final static String ACTION_MYDEAL_TOP = "mydeal-Top";
	public final static String ACTION_MYINFO = "my_info";
	public final static String ACTION_MYLEXUS = "my_lexus";
	public final static String ACTION_MYMAINTENANCE_RECORD = "action_maintenance_record_top";
	public final static String ACTION_MYSETTING_NOCAR = "mysetting_nocar";
	public final static String ACTION_MY_ACCOUNT_SECURITY = "my_account_and_security";
	public final static String ACTION_MY_ADDRESS_LIST = "my_address_list";
	public final static String ACTION_MY_COLLECTION_TOP = "my_collection_top";
	public final static String ACTION_MY_PRIVACY_AGREEMENT = "my_privacy_agreement";
	public final static String ACTION_MY_ROOT = "my-root";
	public final static String ACTION_MY_ROUTE_LIST = "myroute";
	public final static String ACTION_MY_SETTING = "my_setting";
	public final static String ACTION_Maintenance_Details = "MaintenanceDetails";
	public final static String ACTION_NAVI = "navi";
	public final static String ACTION_NEARBY_DEALEAR_LIST_SEARCH = "neaby_dealear_list_search";
	public final static String ACTION_NEWS = "news";
	public final static String ACTION_NEW_TRAFFIC_RESTRICTIONS = "new_traffic_restrictions";
	public final static String ACTION_NEW_TRAFFIC_ROUTE = "new_traffic_route";
	public final static String ACTION_OFFICIAL_SITE = "official-site";
	public final static String ACTION_OPS = "operator-service";
	public final static String ACTION_OPS_CALL_CARNAVI = "ops-call-carnavi";
	public final static String ACTION_OPS_CALL_SMARTPHONE = "ops-call-smartphone";
	public final static String ACTION_OPS_CALL_SMARTPHONE_AUTO = "ops-call-smartphone-auto";
	public final static String ACTION_OPS_RECEIVED = "cn.renletor.starlink.net.ACTION_OPS_RECEIVED";
	public final static String ACTION_OPS_RECEIVES = "ops-receives";
	public final static String ACTION_OPS_RECEIVES_CONCIERGE = "ops-receives-concierge";
	public final static String ACTION_OPS_RECEIVES_DEST_EDIT = "ops-receives-dest-edit";
	public final static String ACTION_OPS_RECEIVES_DETAIL = "ops-receives-detail";
	public final static String ACTION_OPS_RECEIVES_DETAIL_MAP = "ops-receives-detail-map";
	public final static String ACTION_OPS_RECEIVES_SPOT = "ops-receives-spot";
	public final static String ACTION_OPS_RECEIVES_SPOT_MAP = "ops-receives-spot-map";
	public final static String ACTION_OPS_SETUP = "ops-setup";
	public final static String ACTION_OWNERSHIP_SETTING = "ownership_setting";
	public final static String ACTION_OWNERS_CARLIFE = "owners-car";
	public final static String ACTION_OWNERS_DESK = "owners-desk";
	public final static String ACTION_PASSWORDSET_NOCAR = "passwordset_nocar";
	public final static String ACTION_PASSWORD_COMPLETION = "action_password_completion";
	public final static String ACTION_PASSWORD_SET = "set_password";
	public final static String ACTION_PAYMENT_HOME = "paymenthome";
	public final static String ACTION_PERSONAL_INFORMATION = "personal_information";
	public final static String ACTION_PRIVACYNEW_AGREEMENTS = "privacy_new";
	public final static String ACTION_PRIVACY_AGREEMENTS = "privacy_agreements";
	public final static String ACTION_PRIVACY_AGREEMENTS_NOCAR = "privacy_agreements_nocar";
	/**
	 * qrcode_capture gets an activity entry but no layout or title entry. CaptureActivity is
	 * therefore handed form_web_layout as PARAM_RESID and an empty PARAM_FORMTITLE.
	 */
	public final static String ACTION_QRCODE_CAPTURE = "qrcode_capture";
	public final static String ACTION_READ_MORE_GMAIL = "read-more-gmail";
	public final static String ACTION_RECORDLIST_HOME = "recordlist";
	public final static String ACTION_REGISTER_G_MEMORY = "reg-memory";
	public final static String ACTION_RELATED_SITE = "related-site";
	public final static String ACTION_REMOTE_AIR_CONDITIONER = "remote_air_conditioner";
	public final static String ACTION_REMOTE_CHARGING = "remote_charging";
	public final static String ACTION_REMOTE_CHARGING_INSTRUCTIONS = "remote_charging_instructions";
	public final static String ACTION_REMOTE_CHARGING_TIME_SETTING = "remote_charging_time_setting";
	public final static String ACTION_REMOTE_MAINTENANCE_MAIL = "remote_maintenance_mail";
	public final static String ACTION_REMOTE_OPERATION = "remote_operation";
	public final static String ACTION_REMOTE_TEMPERATURE_CONTROL = "remote_temperature_control";
	public final static String ACTION_RESUMETOPDETAIL = "resume_top_detail";
	public final static String ACTION_RESUMETOP = "resume_top";
	public final static String ACTION_ROUTE_INFORMATION = "route_information";
	public final static String ACTION_SECRECY_AGREEMENTS = "secrecy_agreements";
	public final static String ACTION_SECRECY_AGREEMENTS_NOCAR = "secrecy_agreements_nocar";
	public final static String ACTION_SECURITY_CAMERA_PAINT = "security_camera_paint";
	public final static String ACTION_SELECTDEALER_DETAIL = "selectdealer_detail";
	public final static String ACTION_SELECTDEALER_LIST = "selectdealer_list";
	public final static String ACTION_SERVOCEORDER_CANCELEND = "carservice_active_serviceorder_cancelend";
	public final static String ACTION_SERVOCEORDER_MODIFYEND = "carservice_active_serviceorder_modifyend";
	public final static String ACTION_SERVOCEORDER_NONE = "carservice_active_serviceorder_none";
	public final static String ACTION_SETTINGS_LOGIN_SIMPLE = "settings-login-simple";
	public final static String ACTION_SETTING_CUSTOMER_INFO = "setting-customer-info";
	public final static String ACTION_SETTING_DETAILS = "setting-details";
	public final static String ACTION_SETTING_E_LEXUS_CHANGE_COMPLETE = "setting-e-lexus-change-complete";
	public final static String ACTION_SETTING_E_LEXUS_ID_CHANGE = "setting-e-lexus-id-change";
	public final static String ACTION_SETTING_E_LEXUS_PW_CHANGE = "setting-e-lexus-pw-change";
	public final static String ACTION_SETTING_GBOOK_CONTINUED_USE = "setting-gbook-continued_use";
	public final static String ACTION_SETTING_G_SECURITY_CODE = "setting-g-security-code";
	public final static String ACTION_SETTING_ID_PASSWORD = "setting-id-password";
	public final static String ACTION_SETTING_PAUSE_INADVERTENTLY1 = "setting-pause-inadvertently1";
	public final static String ACTION_SETTING_PAUSE_INADVERTENTLY2 = "setting-pause-inadvertently2";
	public final static String ACTION_SETTING_PAUSE_INADVERTENTLY_COMPLETION = "setting-pause-inadvertently-completion";
	public final static String ACTION_SETTING_PERSONAL_INFO = "setting-personal-info";
	public final static String ACTION_SETTING_SUPPORT_ADDRESS = "setting-supportAddress";
	public final static String ACTION_SETTING_SUPPORT_ADDRESS_COMPLETION = "setting-supportAddress-completion";
	public final static String ACTION_SETTING_SUPPORT_ADLRESS = "setting-support-address";
	public final static String ACTION_SETTING_TOP = "setting-top";
	public final static String ACTION_SETTING_USE_SET = "setting-use-set";
	public final static String ACTION_SETTING_VEHICLE_LINK = "setting-vehicle-link";
	public final static String ACTION_SETTING_VEHICLE_LINK_RELEASE = "setting-vehicle-link-release";
	public final static String ACTION_SINGLESIGNONALERT = "singlesignonalert";
	public final static String ACTION_SKBHOME_HELP = "skbhomehelp";
	public final static String ACTION_SKB_ADDRESS_SELECT_MAP = "SKB_ADDRESS_SELECT_MAP";
	public final static String ACTION_SKB_CARLOCATION = "skb_carlocation";
	public final static String ACTION_SKB_Car_Change_Picture = "SkbCarChangePicture";
	public final static String ACTION_SKB_Car_Share = "SkbCarShare";
	public final static String ACTION_SKB_Chat_Address_Book = "SkbChatAddressBook";
	public final static String ACTION_SKB_Chat_Details = "SkbChatDetails";
	public final static String ACTION_SKB_Chat_Find_Friends = "SkbChatFindFriends";
	public final static String ACTION_SKB_Chat_List = "SkbChatList";
	public final static String ACTION_SKB_Chat_New_Friends = "SkbChatNewFriends";
	public final static String ACTION_SKB_FORGET_PW = "skb_forget_pw";
	public final static String ACTION_SKB_HOME = "skbhome";
	public final static String ACTION_SKB_LENDING_DETAILS = "SkbLendingDetails";
	public final static String ACTION_SKB_Lending_Car = "SkbLendingCar";
	public final static String ACTION_SKB_MY_INVOICE = "SKB_MY_INVOICE";
	public final static String ACTION_SKB_NEWINFO_LIST = "newinfo_list";
	public final static String ACTION_SKB_PAY = "SkbPay";
	public final static String ACTION_SKB_SERVICECAR_LIST = "serviceList";
	public final static String ACTION_SKB_SERVICE_DETAILS = "serviceDetails";
	public final static String ACTION_SKB_SETTING = "skb_setting";
	public final static String ACTION_SKB_SETTING_CARPW = "skb_setting_carpw";
	public final static String ACTION_SKB_Service_Appointment = "SkbServiceAppointment";
	public final static String ACTION_SKB_Service_Choose_Dealership = "SkbServiceChooseDealership";
	public final static String ACTION_SKB_Service_Introduction = "SkbServiceIntroduction";
	public final static String ACTION_SKB_Service_List = "SkbServiceList";
	public final static String ACTION_SKB_USER_ADDRESS_LIST = "SKB_USER_ADDRESS_LIST";
	public final static String ACTION_SKB_VehicleList = "SkbCarList";
	public final static String ACTION_SKB_VehicleList_Information = "SkbCarDetails";
	public final static String ACTION_SMART_G_BOOK_CANCELLATION = "smart-g-book-cancellation";
	public final static String ACTION_SMART_G_LINK_AND_THE = "smart-g-link-and-the";
	public final static String ACTION_SPOT = "spot";
	public final static String ACTION_SPOT_AUTOLOGIN = "spot-autologin";
	public final static String ACTION_SPOT_DETAIL = "spot-detail";
	public final static String ACTION_SPOT_DETAIL_EDIT = "spot-detail-edit";
	public final static String ACTION_SPOT_DETAIL_MAP = "spot-detail-map";
	public final static String ACTION_SPOT_LIST = "spot-list";
	public final static String ACTION_SUB_MENU = "sub-menu";
	public final static String ACTION_SUPPORT_ADDRESS = "supportAddress";
	public final static String ACTION_Skb_Head_Portrait = "SkbHeadPortrait";
	public final static String ACTION_TIMO = "timo";
	public final static String ACTION_TOOLBOX_PASS_THROUGH_ROADMAP = "toolbox-pass-through-roadmap";
	public final static String ACTION_TOOLBOX_TOP = "toolbox-top";
	public final static String ACTION_TOOLBOX_TRAFFIC_INFOMATION = "toolbox-traffic-infomation";
	public final static String ACTION_TOOLBOX_WIFI_BOX = "toolbox-wifi-box";
	public final static String ACTION_TRAFFIC = "traffic";
	public final static String ACTION_TRAFFIC_INFO = "traffic-info";
	public final static String ACTION_TRANSFER_CONTROL = "transfer_control";
	public final static String ACTION_TRANSFER_CONTROL_SETTING_PERSON = "transfer_control_setting_person";
	public final static String ACTION_TRANSFER_OWNERSHIP = "transfer_ownership";
	public final static String ACTION_TRANSFER_OWNERSHIP_SETTING_PERSON = "transfer_ownership_setting_person";
	public final static String ACTION_UNLOCK_HOME = "unlockhome";
	public final static String ACTION_USERADDRESS_HOME = "useraddress";
	public final static String ACTION_USERINFOPERFECT_NOCAR = "userinfoperect_nocar";
	public final static String ACTION_USERINFO_PERFECT = "userinfo_perfect";
	public final static String ACTION_USERINFO_PERFECT_ADD_ADDRESS = "userinfo_perfect_add_address";
	public final static String ACTION_USERINFO_PERFECT_AREA = "userinfo_perfect_area_select";
	public final static String ACTION_USERINFO_PERFECT_FINGERPRINT = "userinfo_perfect_fingerprint_set";
	public final static String ACTION_USER_PROFILE = "action_user_profile";
	public final static String ACTION_VALIDITY_DRIVER_LICENSE_TOP = "Validity_driver_license";
	public final static String ACTION_VEHICLETYPES_OVERVIEW = "overview_of_vehicletypes";
	public final static String ACTION_VEHICLE_HOME = "action_soc_control_car";
	public final static String ACTION_VERSION_INFORMATION = "version_information";
	public final static String ACTION_VERSION_UP_LINK = "version-up-link";
	public final static String ACTION_VININPUT = "vininput_action";
	public final static String ACTION_WARNINGLAMP_INQUIRY = "warninglamp_inquiry";
	public final static String ACTION_WARNING_NOTICE = "warning_notice";
	public final static String ACTION_WARNING_NOTICE_DETAIL = "warning-notice-detail";
	public final static String ACTION_WHATS_NEW = "whats-new";
	/**
	 * zenryoku itself is in none of the tables, so as a form id it resolves to the common web
	 * screen. runZenryoku reaches the outside app without consulting these tables.
	 */
	public final static String ACTION_ZENRYOKU = "zenryoku";
	public final static String ACTION_ZENRYOKU_GUIDE = "zenryoku-guide";
	/**
	 * The ACTIVITY_ strings are bare class names with no package. getNextActivity prefixes
	 * PACKAGE_ACTIVITIES, so each name must match a class directly inside the activity package.
	 * The one exception is MvNoticeTopActivity, which is moved to the multiple-vehicles package.
	 * Several constants share one class, for example the CommonWebActivity ones. The started
	 * screen can then tell those keys apart only by the form id and layout id in its Bundle.
	 */
	private final static String ACTIVITY_ACCOUNT_ACTIVATION = "AccountActivationActivity";
	private final static String ACTIVITY_ACTIVATION_NOCAR = "AccountActivationNoCarActivity";
	private final static String ACTIVITY_ADD_AUTHORIZE_USER = "AddAuthorizedUserActivity";
	private final static String ACTIVITY_AUTHORIZATION_GRANTED_CHANGE_PERMISSION = "AuthorizationChangePermissionsActivity";
	private final static String ACTIVITY_AUTHORIZATION_GRANTED_PERMISSION = "AuthorizationGrantedActivity";
	private final static String ACTIVITY_AUTHORIZATION_OTHER_AUTHENTICATION = "AuthorizeOtherAuthenticationActivity";
	private final static String ACTIVITY_AUTHORIZE_OTHRER_USERS = "AuthorizeOtherUsersActivity";
	private final static String ACTIVITY_BINDING_CAR = "BindingCarActivity";
	private final static String ACTIVITY_BIND_PHONE_NUMBER_BINDING = "BindPhoneNumberBindingActivity";
	private final static String ACTIVITY_BIND_PHONE_NUMBER_TOP = "BindPhoneNumberTopActivity";
	private final static String ACTIVITY_BIND_PHONE_NUMBER_VERIFICATION = "BindingPhoneVerificationActivity";
	private final static String ACTIVITY_CAMERA = "CameraActivity";
	private final static String ACTIVITY_CAR_POSITION = "CarPositionActivity";
	public final static String ACTIVITY_CAR_POSITION_DETAIL = "CarPositionDetailActivity";
	private final static String ACTIVITY_CHANGE_PASSWROD_MSG = "ChangePasswrodMsgAuthentyActivity";
	private final static String ACTIVITY_COMMON_QUESTION = "ToolBoxCommonQuestionActivity";
	private final static String ACTIVITY_COMMON_WEB = "CommonWebActivity";
	private final static String ACTIVITY_CONTRACT_INFO = "CommonWebActivity";
	private final static String ACTIVITY_CROPPICTURE = "CropActivity";
	private final static String ACTIVITY_CUSTODIAN_SET = "CustodianSetActivity";
	private final static String ACTIVITY_DISCERN = "DiscernActivity";
	private final static String ACTIVITY_DISCERN_RESULT = "DiscernResultActivity";
	private final static String ACTIVITY_FINGERPRINT_IDENTIFICATION = "FingerprintIdentificationActivity";
	private final static String ACTIVITY_FINGERPRINT_VERIFY = "FingerprintVerifyActivity";
	private final static String ACTIVITY_GBOOK_APPLY_INFO = "CommonWebActivity";
	private final static String ACTIVITY_GBOOK_CONTRACT_INFO = "CommonWebActivity";
	private final static String ACTIVITY_GBOOK_PAYMENT_INFO = "CommonWebActivity";
	private final static String ACTIVITY_HISTORYRECORD_FINDID = "SkbHistoryActivity";
	private final static String ACTIVITY_INTELLIGENT_INTERNET_ACCOUNT = "IntelligentInternetAccountActivity";
	private final static String ACTIVITY_LOGIN = "LoginActivity";
	private final static String ACTIVITY_LOGIN_CHECK = "LoginCheckActivity";
	private final static String ACTIVITY_LOGIN_FINDID = "FindIdPasswordActivity";
	private final static String ACTIVITY_LOGIN_FINGER = "LoginFingerPrintActivity";
	private final static String ACTIVITY_LOGIN_HELP = "LoginHelpActivity";
	private final static String ACTIVITY_LOGIN_MSG = "LoginMsgActivity";
	private final static String ACTIVITY_LOGIN_SPLASH = "LoginSplashActivity";
	/**
	 * Used in three places. It is the class loaded for message_center, a start-up mode key in
	 * mapStartUpMode, and the substring getNextActivity searches for when it swaps the package.
	 * Renaming it changes all three at once.
	 */
	public final static String ACTIVITY_MESSAGE_CENTER = "MvNoticeTopActivity";
	public final static String ACTIVITY_MYCAR_DETAIL_NOTICE_HISTORY = "MyCarInfoCarelessHistoryDetailActivity";
	public final static String ACTIVITY_MYCAR_EXPLANATION = "MyCarInfoRemoteCheckExplanationActivity";
	public final static String ACTIVITY_MYCAR_NOTICE_HISTORY = "MyCarInfoCarelessHistoryActivity";
	public final static String ACTIVITY_MYCAR_REMOTE_CHECK = "MyCarInfoRemoteCheckActivity";
	private final static String ACTIVITY_MYCAR_SET_GSECURITY = "MyCarSettingGSecurityActivity";
	private final static String ACTIVITY_MYCAR_SET_GSECURITY_EXPLAIN = "MyCarSettingGSecurityExplanationActivity";
	private final static String ACTIVITY_MYCAR_SET_SUPPORTADDRESS = "MyCarSettingSupportAddressActivity";
	/**
	 * ACTIVITY_MYCAR_SET_SUPPORTADDRESS_COMPLETION, ACTIVITY_SETTING_PAUSE_INADVERTENTLY2 and
	 * ACTIVITY_SETTING_PAUSE_INADVERTENTLY_COMPLETION all hold the same class name. Together with
	 * the remote-cancel-complete entry, four actions load that one class, and they differ only in
	 * form id, title and layout.
	 */
	private final static String ACTIVITY_MYCAR_SET_SUPPORTADDRESS_COMPLETION = "MyCarSettingRemoteCancelCompleteActivity";
	public final static String ACTIVITY_MYDEALER_SALESPERSON_SUCCESS = "MyDealerSalespersonEditSuccessActivity";
	/**
	 * Plays two roles. my_info loads SettingActivity, and "SettingActivity" is also the start-up
	 * mode that getStartUpAction turns back into my_info.
	 */
	public final static String ACTIVITY_MYINFO = "SettingActivity";
	private final static String ACTIVITY_MYLEXUS = "MyLexusActivity";
	private final static String ACTIVITY_MY_ACCOUNT_SECURITY = "AccountAndSecurityActivity";
	private final static String ACTIVITY_MY_PRIVACY_AGREEMENT = "MyPrivacyAgreememtActivity";
	private final static String ACTIVITY_MY_SETTING = "MyAccountSecurityActivity";
	/**
	 * Not class names. These two strings are used here only as mapStartUpMode keys, matched
	 * against the start-up mode from AppMain, and no activity table entry holds them.
	 */
	public final static String ACTIVITY_NEW_TRAFFIC_RESTRICTIONS = "activity_traffic_restrictions";
	public final static String ACTIVITY_NEW_TRAFFIC_ROUTE = "activity_traffic_route";
	public final static String ACTIVITY_OWNERS_CARLIFE = "CarConditionActivity";
	private final static String ACTIVITY_PASSWORDSET_NOCAR = "PasswordSetNoCarActivity";
	private final static String ACTIVITY_PASSWORD_SET = "PasswordSetActivity";
	private final static String ACTIVITY_PERSONAL_INFORMATION = "MyPersonalInformationActivity";
	private final static String ACTIVITY_PRIVACYNEW_AGREEMENTS = "PrivacyNewAgreementsActivity";
	private final static String ACTIVITY_PRIVACY_AGREEMENTS = "PrivacyAgreementsActivity";
	private final static String ACTIVITY_PRIVACY_AGREEMENTS_NOCAR = "PrivacyAgreementsNoCarActivity";
	private final static String ACTIVITY_REMOTE_CHARGING = "RemoteChargingActivity";
	private final static String ACTIVITY_REMOTE_CHARGING_INSTRUCTIONS = "InstructionsActivity";
	private final static String ACTIVITY_REMOTE_AIR_CONDITIONER = "RemoteAirConditionerActivity";
	private final static String ACTIVITY_REMOTE_OPERATION = "RemoteOperationActivity";
	private final static String ACTIVITY_REMOTE_TEMPERATURE_CONTROL = "RemoteTemperatureControlActivity";
	private final static String ACTIVITY_ADD_TIME_CHART = "AddTimeChartActivity";
	private final static String ACTIVITY_SECRECY_AGREEMENTS = "SecrecyAgreementsActivity";
	private final static String ACTIVITY_SECRECY_AGREEMENTS_NOCAR = "SecrecyAgreementsNoCarActivity";
	public final static String ACTIVITY_SETTING_E_LEXUS_VEHICLE_LINK = "ELexusVehicleLinkActivity";
	private final static String ACTIVITY_SETTING_GBOOK_CONTINUED_USE = "SettingGBookContinuedUseActivity";
	private final static String ACTIVITY_SETTING_G_SECURITY_CODE = "ChangePasswordTopActivity";
	private final static String ACTIVITY_SETTING_PAUSE_INADVERTENTLY2 = "MyCarSettingRemoteCancelCompleteActivity";
	private final static String ACTIVITY_SETTING_PAUSE_INADVERTENTLY_COMPLETION = "MyCarSettingRemoteCancelCompleteActivity";
	private final static String ACTIVITY_SETTING_SUPPORTADDRESS = "SettingSupportAddressActivity";
	private final static String ACTIVITY_SETTING_USAGE_DETAILS = "SettingUsageDetailesActivity";
	private final static String ACTIVITY_SINGLESIGNONALERT = "SingleSignOnAlert";
	private final static String ACTIVITY_SKB_USER_ADDRESS_LIST = "SKBUserAddressListActivity";
	private final static String ACTIVITY_SMART_G_LINK_AND_THE = "LoginSmartGLinkAndTheActivity";
	public final static String ACTIVITY_TRAFFIC_LIST = "TrafficListActivity";
	private final static String ACTIVITY_USERINFOPERFECT_NOCAR = "UserInfoPerfectNoCarActivity";
	private final static String ACTIVITY_USERINFO_PERFECT = "UserInfoPerfectActivity";
	private final static String ACTIVITY_USERINFO_PERFECT_FINGERPRINT = "FingerprintSetActivity";
	private final static String ACTIVITY_USER_PROFILE = "UserProfileActivity";
	private final static String ACTIVITY_VALIDITY_DRIVER_LICENSE_TOP = "DirverValidityLicnseTopActivity";
	private final static String ACTIVITY_VEHICLE_HOME = "SocControlCarActivity";
	private final static String ACTIVITY_VERSION_INFORMATION = "VersionInformationActivity";
	public final static String ACTIVITY_VERSION_UP_LINK = "VersionUpLinkActivity";
	public static final String DEALEAR_NAME_5 = "5";
	public static final String DEALEAR_NAME_6 = "6";
	public final static String FORM_DATA = "formData";
	/**
	 * Every goto method nests the caller's Bundle under this extra name. The started screen must
	 * fetch that inner Bundle to reach PARAM_FORMID, PARAM_FORMCLASS, PARAM_FORMTITLE and
	 * PARAM_RESID; they are not top-level extras of the Intent.
	 */
	public final static String FORM_PARAMS = "formParams";
	public final static String INSURANCE_POINT_HELP = "insurance_point_help_key";
	/**
	 * Action of the implicit Intent built by runZenryoku. The app that answers it is outside this
	 * package, so whether any app handles it is known only when startActivity runs. runZenryoku
	 * catches the failure for that reason.
	 */
	public final static String INTENT_ACTION_ZENRYOKU = "jp.co.ubiqlink.action.GBNavi";
	public final static String KEY_BEFORE_ACTIVITY = "beforeActivity";
	public final static String KEY_CUSTOMIZE_ID = "customizeId";
	public final static String KEY_DATETIME = "datetime";
	public final static String KEY_E_LEXUS_CARLIST = "eLexuscarlist";
	public final static String KEY_E_LEXUS_ID = "eLexusId";
	public final static String KEY_E_LEXUS_IDENTIFY = "eLexusIdentify";
	public final static String KEY_E_LEXUS_LINK = "eLexuslink";
	public final static String KEY_E_LEXUS_PASS1 = "eLexusPass1";
	public final static String KEY_E_LEXUS_PASS2 = "eLexusPass2";
	public final static String KEY_E_LEXUS_VIN = "eLexusvin";
	public final static String KEY_GROUP_ID = "groupId";
	public final static String KEY_GROUP_NAME = "groupName";
	public final static String KEY_ITEMS_SET_KIND = "itemsSetKind";
	public final static String KEY_ITEM_ID = "itemId";
	public final static String KEY_ITEM_NAME = "itemName";
	public final static String KEY_LOCATION = "location";
	public final static String KEY_MESSAGE = "message";
	/**
	 * These three are protected. Since the constructor is private, the access covers this class
	 * and code in the cn.renletor.starlink.activity package.
	 */
	protected final static String KEY_MODIFYORDER_CONT = "modifycont";
	protected final static String KEY_MODIFYORDER_REMARK = "modifyremark";
	protected final static String KEY_MODIFYORDER_TIME = "modifytime";
	public final static String KEY_READ = "read";
	public final static String KEY_RECEIVES = "receives";
	public final static String KEY_REMOTE_INFO = "remoteInfo";
	public final static String KEY_REQUEST_STATUS = "requestStatus";
	public final static String KEY_SET_ITEM_EDITABLE = "itemEditable";
	public final static String KEY_SET_ITEM_ID = "setItemId";
	public final static String KEY_SET_ITEM_NAME = "setItemName";
	public final static String KEY_SHOP_ADDRESS = "shopaddress";
	public final static String KEY_SHOP_NAME = "shopname";
	public final static String KEY_SPOT_NAME = "spotName";
	public final static String KEY_TELNO = "telno";
	public final static String KEY_TYPE_TYPECODE = "typecode";
	public final static String KEY_TYPE_VALUE = "typevalue";
	/**
	 * Layout resource ids handed to the next screen as PARAM_RESID. Several keys reuse one layout,
	 * such as form_web_layout, activity_psdsetting and authorization_granted. Two screens can
	 * therefore draw the same layout while their form ids and classes differ.
	 */
	private final static int LAYOUT_ACCOUNT_ACTIVATION = R.layout.activity_activation;
	private final static int LAYOUT_ACTIVATION_NOCAR = R.layout.activity_activation_nocar;
	private final static int LAYOUT_ACTIVE_RESERVATION_DETAIL = R.layout.layout_booking_detail;
	private final static int LAYOUT_ACTIVE_RESERVATION_END = R.layout.layout_booking_end;
	private final static int LAYOUT_ADD_AUTHORIZE_USER = R.layout.add_authorized_user_layout;
	private final static int LAYOUT_AUTHORIZATION_GRANTED_CHANGE_PERMISSION = R.layout.authorization_granted;
	private final static int LAYOUT_AUTHORIZATION_GRANTED_PERMISSION = R.layout.authorization_granted;
	private final static int LAYOUT_AUTHORIZATION_OTHER_AUTHENTICATION = R.layout.transfer_ownership_layout;
	private final static int LAYOUT_AUTHORIZE_OTHRER_USERS = R.layout.authorize_other_users_layout;
	private final static int LAYOUT_BINDING_CAR = R.layout.activity_binding_car;
	private final static int LAYOUT_BIND_PHONE_NUMBER_BINDING = R.layout.bind_phone_number_binding_layout;
	private final static int LAYOUT_BIND_PHONE_NUMBER_TOP = R.layout.my_bind_phone_top_layout;
	private final static int LAYOUT_BIND_PHONE_NUMBER_VERIFICATION = R.layout.bind_phone_number_verification_layout;
	private final static int LAYOUT_CAMERA = R.layout.activity_camera;
	private final static int LAYOUT_CAR_POSITION = R.layout.form_car_detected_car_position;
	private final static int LAYOUT_CHANGE_PASSWROD_MSG = R.layout.change_psd_msg_authentication_layout;
	private final static int LAYOUT_COMMON_QUESTION = R.layout.form_information_explain_layout;
	private final static int LAYOUT_COMMON_WEB = R.layout.form_web_layout;
	private final static int LAYOUT_CONTRACT_INFO = R.layout.form_web_layout;
	private final static int LAYOUT_CROPPICTURE = R.layout.activity_crop;
	private final static int LAYOUT_CUSTODIAN_SET = R.layout.activity_custodian_set;
	public final static int LAYOUT_DETAIL_EDIT = R.layout.form_detail_edit_layout;
	private final static int LAYOUT_DISCERN = R.layout.activity_discern;
	private final static int LAYOUT_DISCERN_RESULT = R.layout.activity_discern_result;
	private final static int LAYOUT_FINGERPRINT_IDENTIFICATION = R.layout.fingerprint_identification_layout;
	private final static int LAYOUT_FINGERPRINT_VERIFY = R.layout.activity_fingerprint_verify;
	private final static int LAYOUT_GBOOK_APPLY_INFO = R.layout.form_web_layout;
	private final static int LAYOUT_GBOOK_CONTRACT_INFO = R.layout.form_web_layout;
	private final static int LAYOUT_GBOOK_NEW_INTEGRAL_LAYOUT_ONE = R.layout.form_gbook_top_insurance_one_layout;
	private final static int LAYOUT_GBOOK_NEW_INTEGRAL_LAYOUT_TWO = R.layout.form_gbook_top_insurance_two_layout;
	private final static int LAYOUT_GBOOK_PAYMENT_INFO = R.layout.form_web_layout;
	private final static int LAYOUT_HISTORYRECORD_HOME = R.layout.activity_history_record;
	private final static int LAYOUT_INFO_NEWS = R.layout.form_information_explain_layout;
	private final static int LAYOUT_INFO_WHATS_NEW = R.layout.form_information_explain_layout;
	private final static int LAYOUT_INTELLIGENT_INTERNET_ACCOUNT = R.layout.activity_intelligent_internet_account;
	private final static int LAYOUT_LOGIN = R.layout.form_login_layout;
	private final static int LAYOUT_LOGIN_CHECK = R.layout.form_login_check_layout;
	private final static int LAYOUT_LOGIN_FINDID = R.layout.activity_login_find_idandpassword;
	private final static int LAYOUT_LOGIN_FINGER = R.layout.activity_login_fingerprint;
	private final static int LAYOUT_LOGIN_FIRST_TIME = R.layout.form_login_first_time_layout;
	private final static int LAYOUT_LOGIN_HELP = R.layout.activity_login_help;
	public final static int LAYOUT_LOGIN_MSG = R.layout.activity_login_msg;
	public final static int LAYOUT_LOGIN_SPLASH = R.layout.form_login_splash_layout;
	public final static int LAYOUT_MAP = R.layout.form_map_layout;
	private final static int LAYOUT_MAP_DETAIL = R.layout.form_map_detail_layout;
	private final static int LAYOUT_MESSAGE_CENTER = R.layout.activity_mv_msgtype;
	private final static int LAYOUT_MYCAR_DETAIL_NOTICE_HISTORY = R.layout.form_mycarinfo_careless_history__detail_layout;
	private final static int LAYOUT_MYCAR_EXPLANATION = R.layout.form_mycarinfo_remote_check_explanation_layout;
	private final static int LAYOUT_MYCAR_NOTICE_HISTORY = R.layout.form_mycarinfo_careless_history_layout;
	private final static int LAYOUT_MYCAR_REMOTE_CHECK = R.layout.form_mycarinfo_remote_check_layout;
	private final static int LAYOUT_MYCAR_SET_GSECURITY = R.layout.form_mycarsetting_g_security_layout;
	private final static int LAYOUT_MYCAR_SET_GSECURITY_EXPLAIN = R.layout.form_mycarsetting_explanation_of_g_security_layout;
	private final static int LAYOUT_MYCAR_SET_SUPPORTADDRESS = R.layout.form_mycar_support_address_edit_layout;
	public final static int LAYOUT_MYDEALER_REMOTEMAIL_DELETE_SUCCESS = R.layout.form_mydealer_salesperson_edit_success_layout;
	private final static int LAYOUT_MYINFO = R.layout.activity_sfod3_mine;
	private final static int LAYOUT_MYLEXUS = R.layout.form_my_lexus_layout;
	private final static int LAYOUT_MY_ACCOUNT_SECURITY = R.layout.my_account_and_security;
	private final static int LAYOUT_MY_PRIVACY_AGREEMENT = R.layout.activity_my_privacyagreement;
	private final static int LAYOUT_MY_SETTING = R.layout.form_my_setting;
	public final static int LAYOUT_OPS_RECEIVES_NOTICE = R.layout.form_ops_receives_notice_layout;
	public final static int LAYOUT_OWNERS_CARLIFE = R.layout.activity_sfod3_carlife;
	private final static int LAYOUT_PASSWORDSET_NOCAR = R.layout.activity_psdsetting;
	private final static int LAYOUT_PASSWORD_SET = R.layout.activity_psdsetting;
	private final static int LAYOUT_PAUSE_INADVERTENTLY_COMPLETION = R.layout.form_mycarsetting_compl_of_g_security_rayout;
	private final static int LAYOUT_PERSONAL_INFORMATION = R.layout.my_personal_information_layout;
	private final static int LAYOUT_PRIVACYNEW_AGREEMENTS = R.layout.activity_privacy_agreements;
	private final static int LAYOUT_PRIVACY_AGREEMENTS = R.layout.form_privacy_agreements_layout;
	private final static int LAYOUT_PRIVACY_AGREEMENTS_NOCAR = R.layout.activity_privacy_agreements;
	private final static int LAYOUT_REMOTE_CHARGING = R.layout.activity_remote_charging;
	private final static int LAYOUT_REMOTE_CHARGING_INSTRUCTIONS = R.layout.activity_instructions;
	private final static int LAYOUT_REMOTE_AIR_CONDITIONER = R.layout.activity_remote_air_conditioner;
	private final static int LAYOUT_REMOTE_OPERATION = R.layout.activity_remote_operation;
	private final static int LAYOUT_REMOTE_TEMPERATURE_CONTROL = R.layout.activity_remote_temperature_control;
	private final static int LAYOUT_ADD_TIME_CHART = R.layout.activity_add_time_chart;
	private final static int LAYOUT_SECRECY_AGREEMENTS = R.layout.form_secrecy_agreements_layout;
	private final static int LAYOUT_SECRECY_AGREEMENTS_NOCAR = R.layout.form_secrecy_agreements_layout;
	private final static int LAYOUT_SETTING_GBOOK_CONTINUED_USE = R.layout.form_setting_g_book_continued_use_layout;
	private final static int LAYOUT_SETTING_G_SECURITY_CODE = R.layout.change_passwrod_top_layout;
	private final static int LAYOUT_SETTING_PAUSE_INADVERTENTLY2 = R.layout.form_mycar_pause_inadvertently2_layout;
	private final static int LAYOUT_SETTING_SUPPORTADDRESS = R.layout.form_mycar_support_address_edit_layout;
	private final static int LAYOUT_SETTING_USAGE_DETAILS = R.layout.form_setting_usage_detailes_layout;
	private final static int LAYOUT_SET_SUPPORTADDRESS_COMPLETION = R.layout.form_mycarsetting_compl_of_g_security_rayout;
	private final static int LAYOUT_SINGLESIGNONALERT = R.layout.layout_singlesignon;
	private final static int LAYOUT_SKB_USER_ADDRESS_LIST = R.layout.activity_skbuser_address_list;
	private final static int LAYOUT_SMART_G_LINK_AND_THE = R.layout.form_information_explain_layout_what_is_lexusclub;
	private final static int LAYOUT_USERINFOPERFECT_NOCAR = R.layout.activity_userinfoperfect_nocar;
	private final static int LAYOUT_USERINFO_PERFECT = R.layout.activity_userinfo_perfect;
	private final static int LAYOUT_USERINFO_PERFECT_FINGERPRINT = R.layout.activity_fingerprint_set;
	private final static int LAYOUT_USER_PROFILE = R.layout.activity_user_profile;
	private final static int LAYOUT_VALIDITY_DRIVER_LICENSE_TOP = R.layout.my_dirver_license_layout;
	private final static int LAYOUT_VEHICLE_HOME = R.layout.activity_soc_controlcar;
	private final static int LAYOUT_VERSION_INFORMATION = R.layout.form_version_information_layout;
	public final static int LAYOUT_VERSION_UP_LINK = R.layout.form_version_up_link_rayout;
	public final static String MAP_DETAIL_BAIDU_NEW = "map_detail_baidu_key";
	public final static String MESSAGE_CONTENT_KEY = "message_content_key";
	public final static String MESSAGE_KEY = "message_key";
	public final static String MESSIGE01801 = "01801";
	public final static String MESSIGE01802 = "01802";
	public final static String MESSIGE01803 = "01803";
	public final static String MESSIGE02001 = "02001";
	public final static String MESSIGE18001 = "18001";
	public final static String MESSIGE18002 = "18002";
	public final static String MESSIGE18003 = "18003";
	public final static String MESSIGE25001 = "25001";
	public final static String MESSIGE60001 = "60001";
	public static final int NOTIFICATION_G_SENSOR = 1000;
	public static final int NOTIFICATION_OPS = 1001;
	/**
	 * Ends with a dot, so plain concatenation with a bare class name forms a name Class.forName
	 * can load. getNextActivity also searches for this exact text when it swaps in the
	 * multiple-vehicles package, so changing it affects both steps.
	 */
	private final static String PACKAGE_ACTIVITIES = "cn.renletor.starlink.activity.";
	public final static String PARAM_AUTO_CALL = "auto-call";
	public final static String PARAM_FORMBUTTONTEXT = "formButtonText";
	/**
	 * PARAM_FORMID, PARAM_FORMCLASS, PARAM_FORMTITLE and PARAM_RESID are the four keys
	 * prepareNextFormParams fills. The goto methods read only PARAM_FORMCLASS from that Bundle and
	 * pass the rest through untouched.
	 */
	public final static String PARAM_FORMCLASS = "formClass";
	public final static String PARAM_FORMID = "formId";
	public final static String PARAM_FORMITEM = "formItem";
	public final static String PARAM_FORMITEM_CHILD_LIST = "formItemChildList";
	public final static String PARAM_FORMITEM_LIST = "formItemList";
	public final static String PARAM_FORMITEM_OPTION_LIST = "formItemOptionList";
	public final static String PARAM_FORMTITLE = "formTitle";
	public final static String PARAM_G_BOOK_USER = "gBookUser";
	public final static String PARAM_G_SENSOR_ALARM = "gSensorAlarm";
	public final static String PARAM_G_SENSOR_DETECT = "gSensorDetect";
	public final static String PARAM_G_SENSOR_HELPNET_ID = "gSensorHelpNetId";
	public final static String PARAM_G_SENSOR_NEED_ALARM = "gSensorNeedAlarm";
	public final static String PARAM_G_SENSOR_TEL_NO = "gSensorTelNo";
	public final static String PARAM_RESID = "resId";
	/**
	 * Also the extra name runZenryoku uses to pass ZENRYOKU_MODE_SEARCH to the outside navigation
	 * app.
	 */
	public final static String PARAM_STARTUP_MODE = "mode";
	public final static String PARAM_USE_TAB = "use-tab";
	public final static String PARAM_ZENRYOKU_USER = "zenryokuUser";
	public final static String PURE_KEY = "pure_key";
	public final static String PUSH_TRAFFIC_WAY_PREICTED_ENT_END_NAME = "push_way_ent_end_name";
	public final static String PUSH_TRAFFIC_WAY_PREICTED_ENT_END_NAME_LAT = "push_way_ent_end_name_lat";
	public final static String PUSH_TRAFFIC_WAY_PREICTED_ENT_END_NAME_LNG = "push_way_ent_end_name_lng";
	public final static String PUSH_TRAFFIC_WAY_PREICTED_ENT_ID = "push_way_ent_id";
	public final static String PUSH_TRAFFIC_WAY_PREICTED_ENT_START_NAME = "push_way_ent_start_name";
	public final static String PUSH_TRAFFIC_WAY_PREICTED_ENT_START_NAME_LAT = "push_way_ent_start_name_lat";
	public final static String PUSH_TRAFFIC_WAY_PREICTED_ENT_START_NAME_LNG = "push_way_ent_start_name_lng";
	public final static String PUSH_TRAFFIC_WAY_PREICTED_ENT_START_TIME = "push_way_ent_start_time";
	/**
	 * REQUEST_NORMAL, 4, is the code gotoNextForm passes when forResult is true. Every form opened
	 * that way therefore reports back to the caller under the same code. The five request codes
	 * are the distinct values 1 to 5.
	 */
	public static final int REQUEST_CALL = 2;
	public static final int REQUEST_DIAL = 3;
	public static final int REQUEST_ENABLE_BLUETOOTH = 1;
	public static final int REQUEST_NORMAL = 4;
	public static final int REQUEST_VOICE_RECOGNITION = 5;
	/**
	 * Result codes 100 to 105 lie above Activity.RESULT_CANCELED (0), RESULT_OK (-1) and
	 * RESULT_FIRST_USER (1), so they cannot clash with the framework codes in onActivityResult.
	 */
	public static final int RESULT_BACK_TO_RECEIVES = 100;
	public static final int RESULT_CHECK_OF_MAINTENACE_SEND = 104;
	public static final int RESULT_DMAIL_SEND = 103;
	public final static int RESULT_MAIL_LIST_RELOAD = 105;
	public static final int RESULT_RELOAD_LIST = 102;
	public static final int RESULT_TERMINATE_ENABLED = 101;
	/**
	 * getStartUpAction does not look these strings up. Its table is keyed by the screen-name
	 * strings, so a start-up mode equal to one of these values yields "".
	 */
	public final static String STARTUP_MODE_MENU = "sgtop";
	public final static String STARTUP_MODE_OPS = "operatortop";
	public final static String STARTUP_MODE_OPS_OLD = "operator";
	public final static String STARTUP_MODE_OPS_RECEIVES = "opehistory";
	public final static String STARTUP_MODE_OPS_RECEIVES_SERVICE = "opehistory-service";
	/**
	 * String resource ids for form titles. Zero means no title. getNextFormTitle turns 0, like a
	 * missing entry, into "" without calling getString, since 0 is not a valid resource id.
	 */
	private final static int TITLE_ACCOUNTING = R.string.form_title_accounting;
	public final static int TITLE_ACCOUNT_ACTIVATION = R.string.activation_text_title;
	public final static int TITLE_ACTIVATION_NOCAR = R.string.activation_text_title;
	public final static int TITLE_ACTIVE_RESERVATION_END = R.string.resume_service_resume_end;
	public final static int TITLE_ADD_AUTHORIZE_USER = 0;
	public final static int TITLE_AUTHORIZATION_GRANTED_CHANGE_PERMISSION = 0;
	public final static int TITLE_AUTHORIZATION_GRANTED_PERMISSION = 0;
	public final static int TITLE_AUTHORIZATION_OTHER_AUTHENTICATION = 0;
	public final static int TITLE_AUTHORIZE_OTHRER_USERS = 0;
	public final static int TITLE_BINDING_CAR = 0;
	public final static int TITLE_BIND_PHONE_NUMBER_BINDING = 0;
	public final static int TITLE_BIND_PHONE_NUMBER_TOP = 0;
	public final static int TITLE_BIND_PHONE_NUMBER_VERIFICATION = 0;
	public final static int TITLE_CAMERA = R.string.carema_text_title;
	public final static int TITLE_CAR_FINDER_EXPLAIN = R.string.form_title_explanation;
	public final static int TITLE_CAR_FINDER_HAZARD_LAMP_ON = R.string.form_title_hazard_lamp_on;
	public final static int TITLE_CAR_FINDER_TOP = R.string.form_title_car_finder;
	public final static int TITLE_CAR_POSITION = R.string.form_title_detected_car_position;
	public final static int TITLE_CAR_POSITION_DETAIL = R.string.form_title_car_position_detail;
	public final static int TITLE_CHANGE_PASSWROD_MSG = 0;
	public final static int TITLE_COMMON_QUESTION = R.string.form_title_faq;
	private final static int TITLE_CONTACT_INFO = R.string.form_title_contact_info;
	public final static int TITLE_CONTRACT_INFO = R.string.form_title_customer_operator_statement;
	public final static int TITLE_CROPPICTURE = R.string.text_crop_title;
	public final static int TITLE_CUSTODIAN_SET = R.string.custodian_text_title;
	public final static int TITLE_DISCERN = R.string.identitycard_text_title;
	public final static int TITLE_DISCERN_RESULT = R.string.identitycard_text_title;
	private final static int TITLE_DLR_SEARCH_AREA = R.string.form_title_search_of_place_list;
	private final static int TITLE_DLR_SEARCH_DETAIL = R.string.form_title_store_info;
	private final static int TITLE_DLR_SEARCH_DETAILMAP = R.string.form_title_selected_area_name;
	private final static int TITLE_DLR_SEARCH_NEARLIST = R.string.form_title_nearby_dealer;
	private final static int TITLE_DLR_SEARCH_NEARMAP = R.string.form_title_nearby_dealer;
	private final static int TITLE_DLR_SEARCH_PLACE = R.string.form_title_selected_area_name;
	public final static int TITLE_DLR_SEARCH_SALESPERSON_SUCCESS = R.string.form_title_mydealer_salesperson_success;
	private final static int TITLE_DLR_SEARCH_TOP = R.string.form_title_search_of_dealer;
	public final static int TITLE_DRIVEPLAN = R.string.form_title_drive_plan;
	public final static int TITLE_DRIVE_PLAN = R.string.form_title_drive_plan;
	public final static int TITLE_EMAIL = R.string.form_title_email;
	public final static int TITLE_E_LEXUS_CONFIRM = R.string.form_title_e_lexus_confirm;
	public final static int TITLE_E_LEXUS_EXPLAIN = R.string.form_title_e_lexus_explain;
	public final static int TITLE_E_LEXUS_SIGN_UP = R.string.form_title_e_lexus_sign_up;
	public final static int TITLE_E_LEXUS_VEHICLE_LINK = R.string.form_title_e_lexus_vehicle_link;
	public final static int TITLE_E_LEXUS_VEHICLE_LINK_COMPLETE = R.string.form_title_e_lexus_vehicle_link_complete;
	public final static int TITLE_E_LEXUS_VEHICLE_SELECT = R.string.form_title_e_lexus_vehicle_select;
	public final static int TITLE_FAQ = R.string.form_title_faq;
	public final static int TITLE_FINGERPRINT_IDENTIFICATION = 0;
	public final static int TITLE_FINGERPRINT_VERIFY = R.string.verifyfingerprint_text_title;
	public final static int TITLE_GBOOK_APPLY_INFO = R.string.form_title_customer_gbook_operator_statement;
	public final static int TITLE_GBOOK_CONTRACT_INFO = R.string.form_title_customer_gbook_operator_statement;
	public final static int TITLE_GBOOK_INTEGRAL_SET = R.string.form_btn_insurance_point_help;
	public final static int TITLE_GBOOK_NEW_INTEGRAL_SET_ONE = R.string.form_btn_insurance_title_one;
	public final static int TITLE_GBOOK_NEW_INTEGRAL_SET_TWO = R.string.form_btn_insurance_title_two;
	public final static int TITLE_GBOOK_PAYMENT_INFO = R.string.form_title_customer_gbook_operator_statement;
	public final static int TITLE_GBOOK_SET = R.string.form_title_G_gook;
	public final static int TITLE_G_BOOK_CANCELLATION = R.string.form_title_g_book_cancellation;
	public final static int TITLE_G_BOOK_CANCELLATION_2 = R.string.form_title_g_book_cancellation_2;
	private final static int TITLE_G_BOOK_ENTRY_COMPLETED = R.string.form_title_g_book_entry_completed;
	private final static int TITLE_G_BOOK_ENTRY_EDIT = R.string.form_title_g_book_entry_edit;
	public final static int TITLE_G_BOOK_SETTINGS = R.string.form_title_g_book_settings;
	public final static int TITLE_G_CUSTOM_ERROR = R.string.form_title_g_customize;
	public final static int TITLE_G_CUSTOM_EXPLAIN = R.string.form_title_explanation;
	private final static int TITLE_G_CUSTOM_HISTORY_DETAIL = R.string.form_title_g_customize;
	private final static int TITLE_G_CUSTOM_HISTORY_LIST = R.string.form_title_g_customize;
	public final static int TITLE_G_CUSTOM_PRESENT_SETTING = R.string.form_title_g_customize;
	public final static int TITLE_G_CUSTOM_PRESENT_SETTING_CHECK = R.string.form_title_g_customize;
	public final static int TITLE_G_CUSTOM_PRESENT_SETTING_COMPLETE = R.string.form_title_g_customize;
	public final static int TITLE_G_CUSTOM_PRESENT_SETTING_DETAIL = R.string.form_title_g_customize;
	public final static int TITLE_G_CUSTOM_SETTING_RESERVE_CHECK = R.string.form_title_g_customize;
	public final static int TITLE_G_CUSTOM_SETTING_RESERVE_COMPLETE = R.string.form_title_g_customize;
	private final static int TITLE_G_CUSTOM_TOP = R.string.form_title_g_customize;
	private final static int TITLE_G_MEMORY_DETAIL = R.string.form_title_g_memory_detail;
	private final static int TITLE_G_MEMORY_LIST = R.string.form_title_g_memory_list;
	private final static int TITLE_G_MEMORY_LIST_EDIT = R.string.form_title_g_memory_list;
	private final static int TITLE_G_SECURITY = R.string.form_title_g_security;
	public final static int TITLE_HAZARD_LAMP_ON = R.string.form_title_hazard_lamp_on;
	private final static int TITLE_HDN = R.string.form_title_hdn;
	public final static int TITLE_HISTORYRECORD_FINDID = 0;
	public final static int TITLE_HISTORY_LIST = R.string.form_title_history_list;
	private final static int TITLE_INFORMATION = R.string.form_title_information;
	public final static int TITLE_INTELLIGENT_INTERNET_ACCOUNT = R.string.intelligent_internet_account;
	public final static int TITLE_LINK = R.string.form_title_link;
	public final static int TITLE_LOGIN_FINDID = 0;
	public final static int TITLE_LOGIN_FINGER = R.string.fingerlogin_text_title;
	public final static int TITLE_LOGIN_HELP = R.string.loginhelp_text_title;
	public final static int TITLE_MESSAGE_CENTER = R.string.mv_msgtype_title;
	private final static int TITLE_MYCAR_DETAILDE_INFO = R.string.form_title_detailed_info;
	private final static int TITLE_MYCAR_DETAIL_NOTICE_HISTORY = R.string.form_title_detail_notice_history;
	private final static int TITLE_MYCAR_EXPLANATION = R.string.form_title_explanation;
	public final static int TITLE_MYCAR_HEALTH_CHECK_EXPLAIN = R.string.form_title_explanation;
	private final static int TITLE_MYCAR_HEALTH_CHECK_REPORT = R.string.form_title_health_check_report;
	private final static int TITLE_MYCAR_INFO = R.string.form_title_mycar_info;
	private final static int TITLE_MYCAR_INFO_TOP = R.string.form_title_mycar_info_top;
	private final static int TITLE_MYCAR_MAINTENACE_REPORT = R.string.form_title_maintenance_report;
	public final static int TITLE_MYCAR_MAINTENACE_RESERVE = R.string.form_title_mycar_maintenace_reserve;
	public final static int TITLE_MYCAR_MAINTENACE_RESERVE_CONFIRM = R.string.form_title_mycar_maintenace_reserve;
	public final static int TITLE_MYCAR_MAINTENACE_RESERVE_EXPLAIN = R.string.form_title_explanation;
	public final static int TITLE_MYCAR_MAINTENACE_RESERVE_SUCCESS = R.string.form_btn_returns_to_warning_notice;
	private final static int TITLE_MYCAR_NOTICE_HISTORY = R.string.form_title_notice_history;
	private final static int TITLE_MYCAR_REMOTE_CHECK = R.string.form_title_remote_check;
	public final static int TITLE_MYCAR_SET_GSECURITY = R.string.form_title_g_security;
	public final static int TITLE_MYCAR_SET_GSECURITY_CARELESS_NOTICE = R.string.form_title_suspend_carelessly_notice;
	public final static int TITLE_MYCAR_SET_GSECURITY_CHECK = R.string.form_title_g_security_check;
	public final static int TITLE_MYCAR_SET_GSECURITY_COMPLETE = R.string.form_title_compl_of_g_security;
	public final static int TITLE_MYCAR_SET_GSECURITY_EXPLAIN = R.string.form_title_explanation;
	public final static int TITLE_MYCAR_SET_REMOTE = R.string.form_title_remote_op;
	public final static int TITLE_MYCAR_SET_REMOTE_CANCEL = R.string.form_title_remote_op_cancel;
	public final static int TITLE_MYCAR_SET_REMOTE_CANCEL_COMPLETE = R.string.form_title_cancel_of_remote_op;
	public final static int TITLE_MYCAR_SET_REMOTE_CANCEL_ERROR = R.string.form_title_returned_remote_op;
	public final static int TITLE_MYCAR_SET_REMOTE_CANCEL_EXPLAIN = R.string.form_title_explanation;
	public final static int TITLE_MYCAR_SET_REMOTE_COMPLETE = R.string.form_title_compl_of_remote_op;
	public final static int TITLE_MYCAR_SET_REMOTE_EXPLAIN = R.string.form_title_explanation;
	private final static int TITLE_MYCAR_WARNING_INFO = R.string.form_title_warning_info;
	private final static int TITLE_MYDEALER_MAINTENACE = R.string.form_title_check_reservation;
	private final static int TITLE_MYDEALER_NEW_DMAIL = R.string.form_title_d_mail_new;
	private final static int TITLE_MYDEALER_RECEIVE_DMAIL = R.string.form_title_remote_maintenance_mail;
	public final static int TITLE_MYDEALER_REMOTE_MAIL = R.string.form_title_mydealer_remote_mente_mail;
	public final static int TITLE_MYDEALER_REMOTE_MAINTE_MAIL = R.string.form_title_mydealer_remote_mente_mail;
	public final static int TITLE_MYDEALER_REMOTE_MAINTE_MAIL_CONFIRM = R.string.form_title_mydealer_remote_mente_mail;
	public final static int TITLE_MYDEALER_REMOTE_MAINTE_MAIL_EXPLAIN = R.string.form_title_explanation;
	public final static int TITLE_MYDEALER_REMOTE_MAINTE_MAIL_SUCCESS = R.string.form_title_mydealer_remote_mente_mail;
	public final static int TITLE_MYDEALER_SALESPERSON_EDIT = R.string.form_title_mydealer_salesperson;
	public final static int TITLE_MYDEALER_SALESPERSON_SUCCESS = R.string.form_title_mydealer_salesperson_success;
	private final static int TITLE_MYDEALER_SEND_DMAIL = R.string.form_title_d_mail_send;
	private final static int TITLE_MYDEALER_SHOP_INFO = R.string.form_title_store_info;
	private final static int TITLE_MYDEALER_SHOP_MAP = R.string.form_title_store_info;
	private final static int TITLE_MYDEALER_TOP = R.string.form_title_my_dealer;
	public final static int TITLE_MYINFO = R.string.form_btn_tab_me;
	public final static int TITLE_MYLEXUS = R.string.me_title_my_lexus;
	public final static int TITLE_MY_ACCOUNT_SECURITY = 0;
	public final static int TITLE_MY_PRIVACY_AGREEMENT = R.string.text_privacy_agreements_title;
	public final static int TITLE_MY_ROOT = R.string.form_title_myroute_list;
	public final static int TITLE_MY_ROUTE_LIST = R.string.form_title_myroute_list;
	public final static int TITLE_MY_SETTING = 0;
	public final static int TITLE_NEWS = R.string.form_title_news;
	public final static int TITLE_OFFICIAL_SITE = R.string.form_title_official_link;
	public final static int TITLE_OPS = R.string.form_title_ops;
	private final static int TITLE_OPS_RECEIVES = R.string.form_title_ops_receives;
	private final static int TITLE_OPS_RECEIVES_DETAIL = R.string.form_title_ops_receives_detail;
	private final static int TITLE_OPS_RECEIVES_SPOT = R.string.form_title_ops_receives_spot;
	public final static int TITLE_OPS_SETUP = R.string.form_title_ops_setup;
	public final static int TITLE_OWNERS_CARLIFE = R.string.form_btn_tab_carlife;
	public final static int TITLE_OWNERS_DESK = R.string.form_title_lexus_operator_service;
	public final static int TITLE_PASSWORDSET_NOCAR = R.string.psdsetting_text_title;
	public final static int TITLE_PASSWORD_SET = R.string.psdsetting_text_title;
	public final static int TITLE_PAUSE_INADVERTENTLY = R.string.form_btn_suspend_carelessly_notice;
	public final static int TITLE_PERSONAL_INFORMATION = 0;
	public final static int TITLE_PRE_MEMBER_INFO_2 = R.string.form_title_pre_member_info_2;
	public final static int TITLE_PRIVACYNEW_AGREEMENTS = R.string.text_privacy_agreements_title;
	public final static int TITLE_PRIVACY_AGREEMENTS = R.string.me_title_privacy_agreements;
	public final static int TITLE_PRIVACY_AGREEMENTS_NOCAR = R.string.text_privacy_agreements_title;
	public final static int TITLE_RELATED_SITE = R.string.form_title_link;
	public final static int TITLE_REMOTE_CHARGING = R.string.remote_charging;
	public final static int TITLE_REMOTE_CHARGING_INSTRUCTIONS = R.string.remote_charging_instructions;
	private final static int TITLE_REMOTE_AIR_CONDITIONER = R.string.remote_air_conditioner;
	private final static int TITLE_ADD_TIME_CHART = R.string.add_time_chart;
	private final static int TITLE_REMOTE_MAINTENANCE_MAIL = R.string.form_title_remote_maintenance_mail;
	public final static int TITLE_RESUMETOP = R.string.me_title_my_resume;
	public final static int TITLE_SECRECY_AGREEMENTS = R.string.me_title_privacy_agreements;
	public final static int TITLE_SECRECY_AGREEMENTS_NOCAR = R.string.me_title_privacy_agreements;
	private final static int TITLE_SECURITY_CAMERA_PAINT = R.string.form_title_security_camera_paint;
	private final static int TITLE_SETTINGS_LOGIN_SIMPLE = R.string.form_title_settings_login_simple;
	public final static int TITLE_SETTING_CUSTOMER_INFO = R.string.form_title_G_gook_account;
	public final static int TITLE_SETTING_DETAILS = R.string.form_title_customer_statement;
	public final static int TITLE_SETTING_E_LEXUS_CHANGE_COMPLETE = R.string.form_title_setting_elexus_change_complete;
	public final static int TITLE_SETTING_E_LEXUS_ID_CHANGE = R.string.form_title_setting_elexus_id_change;
	public final static int TITLE_SETTING_E_LEXUS_PW_CHANGE = R.string.form_title_setting_elexus_pw_change;
	public final static int TITLE_SETTING_GBOOK_CONTINUED_USE = R.string.form_title_setting_gbook_continued_use;
	public final static int TITLE_SETTING_G_SECURITY_CODE = R.string.form_title_customer_pin;
	public final static int TITLE_SETTING_ID_PASSWORD = R.string.form_title_customer_id;
	public final static int TITLE_SETTING_PERSONAL_INFO = R.string.form_title_customer_privacy;
	public final static int TITLE_SETTING_SUPPORT_ADLRESS = R.string.form_title_customer_support;
	public final static int TITLE_SETTING_TOP = R.string.form_title_settings;
	public final static int TITLE_SETTING_USE_SET = R.string.form_title_use_settings;
	public final static int TITLE_SETTING_VEHICLE_LINK = R.string.form_title_setting_vehicle_link;
	public final static int TITLE_SETTING_VEHICLE_LINK_RELEASE = R.string.form_title_setting_vehicle_link_release;
	public final static int TITLE_SETTING_VEHICLE_SELECT = R.string.form_title_setting_vehicle_select;
	public final static int TITLE_SKB_USER_ADDRESS_LIST = 0;
	public final static int TITLE_SMART_G_BOOK_CANCELLATION = R.string.form_title_smart_g_book_cancellation;
	public final static int TITLE_SMART_G_LINK_AND_THE = R.string.app_explain;
	private final static int TITLE_SPOT_DETAIL = R.string.form_title_spot_detail;
	private final static int TITLE_SPOT_LIST = R.string.form_title_spot_list;
	private final static int TITLE_SUB_MENU = R.string.form_title_application;
	public final static int TITLE_SUPPORT_ADDRESS = R.string.form_title_setup_of_notice_place;
	public final static int TITLE_TIMO = R.string.form_title_timo;
	public final static int TITLE_TOOLBOX_PASS_THROUGH_ROADMAP = R.string.form_title_tool_box_pass_road;
	public final static int TITLE_TOOLBOX_TOP = R.string.form_title_tool_box;
	public final static int TITLE_TOOLBOX_TRAFFIC_INFOMATION = R.string.form_title_tool_box_traffic_info;
	public final static int TITLE_TOOLBOX_WIFI_BOX = R.string.form_title_tool_box_wifi_box;
	private final static int TITLE_TRAFFIC = R.string.form_title_traffic;
	public final static int TITLE_TRAFFIC_INFO = R.string.form_title_traffic;
	public final static int TITLE_TRAFFIC_LIST = R.string.form_title_traffic_list;
	public final static int TITLE_TRAFFIC_TOP = R.string.form_title_traffic_information;
	public final static int TITLE_USERINFOPERFECT_NOCAR = R.string.userinfo_btn_title;
	public final static int TITLE_USERINFO_PERFECT = R.string.userinfo_btn_title;
	public final static int TITLE_USERINFO_PERFECT_FINGERPRINT = R.string.setfingerprint_text_title;
	public final static int TITLE_USER_PROFILE = 0;
	public final static int TITLE_VALIDITY_DRIVER_LICENSE_TOP = 0;
	public final static int TITLE_VEHICLE_HOME = 0;
	public final static int TITLE_VERSION_INFORMATION = R.string.me_title_version_information;
	public final static int TITLE_VERSION_UP_LINK = R.string.form_title_version_up_link;
	private final static int TITLE_WARNING_NOTICE = R.string.form_title_warning_notice;
	public final static int TITLE_WARNING_NOTICE_DETAIL = R.string.form_title_warning_notice_detail;
	public final static int TITLE_WEBSITE_HEAD = R.string.form_carlife_text_home;
	public final static int TITLE_WHATS_NEW = R.string.form_title_whats_new;
	private final static int TITLE_ZENRYOKU_GUIDE = R.string.form_title_zenryoku;
	public final static String TRAFFICCODI1 = "1";
	public final static String TRAFFICCODI2 = "2";
	public final static String TRAFFICCODI3 = "3";
	public final static String TRAFFIC_LIMIT_CITY_CODE = "traffic_limit_city_code";
	public final static String TRAFFIC_LIMIT_CITY_NAME = "traffic_limit_city_name";
	public final static String TRAFFIC_MAP_SERVEIC = "traffic_map";
	public final static String TRAFFIC_NAME_1 = "1";
	public final static String TRAFFIC_NAME_2 = "2";
	public final static String TRAFFIC_NAME_3 = "3";
	public final static String TRAFFIC_NAME_4 = "4";
	public final static String TRAFFIC_WAY_PERICTED_ENTER_SERVEIC = "traffic_way_pericted_enter_serveic";
	public final static String TRAFFIC_WAY_PREICTED_INPUT_TYEP = "traffic_way_preicted_input_tyep";
	public final static String TRAFFIC_WAY_PREICTEND_INPUTBOX = "traffic_way_preictend_inputbox";
	public final static String TRAFFIC_WAY_PREICTEND_START = "traffic_way_preintend_start";
	public final static String TRAFFIC_WAY_PREICTEND_START_TIME = "traffic_way_preictend_start_time";
	public final static String TRAFFIC_WAY_PREICTEND_STOP = "traffic_way_preictend_stop";
	public final static String WEEKBOOLEAN = "1";
	/**
	 * Mode values for the outside navigation app. Of these, runZenryoku sends only
	 * ZENRYOKU_MODE_SEARCH.
	 */
	public final static String ZENRYOKU_MODE_CAR = "car";
	public final static String ZENRYOKU_MODE_SEARCH = "search";
	public final static String ZENRYOKU_MODE_WALK = "walk";

	/**
	 * Created eagerly when the class is first used. The constructor, with every put below, runs
	 * exactly once at that moment, and getInstance never returns null.
	 */
	private static ActivityFactory activityFactory = new ActivityFactory();

	/**
	 * Maps an action to a bare activity class name. A missing key means the common web screen. An
	 * empty value means the action opens no form screen, and getNextActivity passes that on as "".
	 */
	private HashMap<String, String> mapActivity = new HashMap<String, String>();

	/**
	 * Maps an action to a title string id. It is filled in the constructor and is the only table
	 * changed afterwards, by setTitle, so a title set there applies to every later lookup of that
	 * form id.
	 */
	private HashMap<String, Integer> mapTitle = new HashMap<String, Integer>();

	/**
	 * Maps an action to a layout id. A missing key yields form_web_layout. A stored 0 marks an
	 * action with no screen and comes back as 0.
	 */
	private HashMap<String, Integer> mapLayout = new HashMap<String, Integer>();

    /**
     * Maps an action to the bottom-tab group that setTabMenuSelected highlights. Form ids not
     * listed leave every tab as it is.
     */
    private HashMap<String, TabType> mapTab = new HashMap<String, ActivityFactory.TabType>();
    /**
     * Maps a start-up mode string to the action opened at start-up. The keys are screen names and
     * two traffic strings rather than ACTION_ values.
     */
    private HashMap<String, String> mapStartUpMode = new HashMap<String, String>();
	/**
	 * Fills the tables once. Each screen normally gets three puts with the same key, one per map.
	 * A key put only into mapActivity gets form_web_layout and no title. A key put only into
	 * mapTitle or mapLayout opens CommonWebActivity. HashMap.put replaces an earlier value, so a
	 * second put for the same key anywhere below takes precedence.
	 */
	private ActivityFactory() {
		// findid stores title 0, as many entries below do. getNextFormTitle returns "" for it,
		// exactly as for an action with no title entry.
		mapActivity.put(ACTION_LOGIN_FINDID, ACTIVITY_LOGIN_FINDID);
		mapTitle.put(ACTION_LOGIN_FINDID, TITLE_LOGIN_FINDID);
		mapLayout.put(ACTION_LOGIN_FINDID, LAYOUT_LOGIN_FINDID);
		mapActivity.put(ACTION_VININPUT, "VinInputActivity");
		mapTitle.put(ACTION_VININPUT, 0);
		mapLayout.put(ACTION_VININPUT, R.layout.activity_vin_input);

		// These literals equal ACTION_FINGERPRINT_IDENTIFICATION and
		// ACTIVITY_FINGERPRINT_IDENTIFICATION, so the entry is the one the constants would give.
		// Editing only the constant later would leave this entry under the old text.
		mapActivity.put("fingerprint_identification",
				"FingerprintIdentificationActivity");
		mapTitle.put("fingerprint_identification", TITLE_FINGERPRINT_IDENTIFICATION);
		mapLayout.put("fingerprint_identification", LAYOUT_FINGERPRINT_IDENTIFICATION);

		// historyrecordviewhome loads SkbHistoryActivity with activity_history_record and title 0,
		// so it reaches the screen without a title.
		mapActivity.put(ACTION_HISTORYRECORD_HOME, ACTIVITY_HISTORYRECORD_FINDID);
		mapTitle.put(ACTION_HISTORYRECORD_HOME, TITLE_HISTORYRECORD_FINDID);
		mapLayout.put(ACTION_HISTORYRECORD_HOME, LAYOUT_HISTORYRECORD_HOME);

		mapActivity.put(ACTION_AUTHORIZATION_OTHER_AUTHENTICATION,
				ACTIVITY_AUTHORIZATION_OTHER_AUTHENTICATION);
		mapTitle.put(ACTION_AUTHORIZATION_OTHER_AUTHENTICATION,
				TITLE_AUTHORIZATION_OTHER_AUTHENTICATION);
		mapLayout.put(ACTION_AUTHORIZATION_OTHER_AUTHENTICATION,
				LAYOUT_AUTHORIZATION_OTHER_AUTHENTICATION);

		// Both authorization-granted actions draw the authorization_granted layout but load
		// different classes, AuthorizationChangePermissionsActivity and
		// AuthorizationGrantedActivity. Both store title 0.
		mapActivity.put(ACTION_AUTHORIZATION_GRANTED_CHANGE_PERMISSION,
				ACTIVITY_AUTHORIZATION_GRANTED_CHANGE_PERMISSION);
		mapTitle.put(ACTION_AUTHORIZATION_GRANTED_CHANGE_PERMISSION,
				TITLE_AUTHORIZATION_GRANTED_CHANGE_PERMISSION);
		mapLayout.put(ACTION_AUTHORIZATION_GRANTED_CHANGE_PERMISSION,
				LAYOUT_AUTHORIZATION_GRANTED_CHANGE_PERMISSION);

		mapActivity.put(ACTION_AUTHORIZATION_GRANTED_PERMISSION,
				ACTIVITY_AUTHORIZATION_GRANTED_PERMISSION);
		mapTitle.put(ACTION_AUTHORIZATION_GRANTED_PERMISSION,
				TITLE_AUTHORIZATION_GRANTED_PERMISSION);
		mapLayout.put(ACTION_AUTHORIZATION_GRANTED_PERMISSION,
				LAYOUT_AUTHORIZATION_GRANTED_PERMISSION);

		// The three bind-phone entries are keyed by literals equal to the
		// ACTION_BIND_PHONE_NUMBER_ constants, and their class names equal the ACTIVITY_
		// constants. A renamed constant would not move these entries. All three store title 0.
		mapActivity.put("bind_phone_number_verification",
				"BindingPhoneVerificationActivity");
		mapTitle.put("bind_phone_number_verification",
				TITLE_BIND_PHONE_NUMBER_VERIFICATION);
		mapLayout.put("bind_phone_number_verification",
				LAYOUT_BIND_PHONE_NUMBER_VERIFICATION);

		mapActivity.put("bind_phone_number_binding",
				"BindPhoneNumberBindingActivity");
		mapTitle.put("bind_phone_number_binding",
				TITLE_BIND_PHONE_NUMBER_BINDING);
		mapLayout.put("bind_phone_number_binding",
				LAYOUT_BIND_PHONE_NUMBER_BINDING);

		mapActivity.put("bind_phone_number_top",
				"BindPhoneNumberTopActivity");
		mapTitle.put("bind_phone_number_top", TITLE_BIND_PHONE_NUMBER_TOP);
		mapLayout.put("bind_phone_number_top", LAYOUT_BIND_PHONE_NUMBER_TOP);

		// The class literal equals ACTIVITY_VALIDITY_DRIVER_LICENSE_TOP. The key
		// "Validity_driver_license" starts with a capital, and because keys match exactly, the
		// caller must use that case.
		mapActivity.put(ACTION_VALIDITY_DRIVER_LICENSE_TOP,
				"DirverValidityLicnseTopActivity");
		mapTitle.put(ACTION_VALIDITY_DRIVER_LICENSE_TOP,
				TITLE_VALIDITY_DRIVER_LICENSE_TOP);
		mapLayout.put(ACTION_VALIDITY_DRIVER_LICENSE_TOP,
				LAYOUT_VALIDITY_DRIVER_LICENSE_TOP);

		// Six address, area, fingerprint-protocol and no-car-setting entries, each with a literal
		// class name, an inline layout id and title 0. None of them gets a title string.
		mapActivity.put(ACTION_MY_ADDRESS_LIST, "MyAddressTopActivity");
		mapTitle.put(ACTION_MY_ADDRESS_LIST, 0);
		mapLayout.put(ACTION_MY_ADDRESS_LIST, R.layout.form_my_address_list_layout);
		mapActivity.put(ACTION_CHANGE_ADDRESS_TOP, "ChangeAddressActivity");
		mapTitle.put(ACTION_CHANGE_ADDRESS_TOP, 0);
		mapLayout.put(ACTION_CHANGE_ADDRESS_TOP, R.layout.form_change_address_layout);
		mapActivity.put(ACTION_USERINFO_PERFECT_ADD_ADDRESS, "AddAddressActivity");
		mapTitle.put(ACTION_USERINFO_PERFECT_ADD_ADDRESS, 0);
		mapLayout.put(ACTION_USERINFO_PERFECT_ADD_ADDRESS, R.layout.form_add_address_layout);
		mapActivity.put(ACTION_USERINFO_PERFECT_AREA, "AreaSelectActivity");
		mapTitle.put(ACTION_USERINFO_PERFECT_AREA, 0);
		mapLayout.put(ACTION_USERINFO_PERFECT_AREA, R.layout.form_area_select_layout);
		mapActivity.put(ACTION_FINGERPRINT_PROTOCOL, "FingerprintProtocolActivity");
		mapTitle.put(ACTION_FINGERPRINT_PROTOCOL, 0);
		mapLayout.put(ACTION_FINGERPRINT_PROTOCOL, R.layout.form_fingerprint_protocol_layout);
		mapActivity.put(ACTION_MYSETTING_NOCAR, "MySettingNoCarActivity");
		mapTitle.put(ACTION_MYSETTING_NOCAR, 0);
		mapLayout.put(ACTION_MYSETTING_NOCAR, R.layout.form_mysetting_nocar_layout);

		// The class literals in the entries down to my_setting equal their ACTIVITY_ constants,
		// and every one of these entries stores title 0. my_setting uses R.layout.form_my_setting
		// inline, the same id as LAYOUT_MY_SETTING.
		mapActivity.put(ACTION_PERSONAL_INFORMATION,
				"MyPersonalInformationActivity");
		mapTitle.put(ACTION_PERSONAL_INFORMATION,
				TITLE_PERSONAL_INFORMATION);
		mapLayout.put(ACTION_PERSONAL_INFORMATION,
				LAYOUT_PERSONAL_INFORMATION);

		mapActivity.put(ACTION_ADD_AUTHORIZE_USER,
				"AddAuthorizedUserActivity");
		mapTitle.put(ACTION_ADD_AUTHORIZE_USER,
				TITLE_ADD_AUTHORIZE_USER);
		mapLayout.put(ACTION_ADD_AUTHORIZE_USER, LAYOUT_ADD_AUTHORIZE_USER);

		mapActivity.put(ACTION_CHANGE_PASSWROD_MSG,
				"ChangePasswrodMsgAuthentyActivity");
		mapTitle.put(ACTION_CHANGE_PASSWROD_MSG,
				TITLE_CHANGE_PASSWROD_MSG);
		mapLayout.put(ACTION_CHANGE_PASSWROD_MSG,
				LAYOUT_CHANGE_PASSWROD_MSG);

		mapActivity.put(ACTION_AUTHORIZE_OTHRER_USERS,
				"AuthorizeOtherUsersActivity");
		mapTitle.put(ACTION_AUTHORIZE_OTHRER_USERS,
				TITLE_AUTHORIZE_OTHRER_USERS);
		mapLayout.put(ACTION_AUTHORIZE_OTHRER_USERS,
				LAYOUT_AUTHORIZE_OTHRER_USERS);

		mapActivity.put(ACTION_MY_ACCOUNT_SECURITY,
				"AccountAndSecurityActivity");
		mapTitle.put(ACTION_MY_ACCOUNT_SECURITY,
				TITLE_MY_ACCOUNT_SECURITY);
		mapLayout.put(ACTION_MY_ACCOUNT_SECURITY,
				LAYOUT_MY_ACCOUNT_SECURITY);

		mapActivity.put(ACTION_MY_SETTING, "MyAccountSecurityActivity");
		mapTitle.put(ACTION_MY_SETTING, TITLE_MY_SETTING);
		mapLayout.put(ACTION_MY_SETTING, R.layout.form_my_setting);

		// These four actions load CommonWebActivity with form_web_layout. The three G-Book ones
		// also share one title string, so the form id is the only Bundle value that tells them
		// apart.
		mapActivity.put(ACTION_CONTRACT_INFO, ACTIVITY_CONTRACT_INFO);
		mapTitle.put(ACTION_CONTRACT_INFO, TITLE_CONTRACT_INFO);
		mapLayout.put(ACTION_CONTRACT_INFO, LAYOUT_CONTRACT_INFO);

		mapActivity.put(ACTION_GBOOK_CONTRACT_INFO,
				ACTIVITY_GBOOK_CONTRACT_INFO);
		mapTitle.put(ACTION_GBOOK_CONTRACT_INFO,
				TITLE_GBOOK_CONTRACT_INFO);
		mapLayout.put(ACTION_GBOOK_CONTRACT_INFO,
				LAYOUT_GBOOK_CONTRACT_INFO);

		mapActivity.put(ACTION_GBOOK_PAYMENT_INFO,
				ACTIVITY_GBOOK_PAYMENT_INFO);
		mapTitle.put(ACTION_GBOOK_PAYMENT_INFO,
				TITLE_GBOOK_PAYMENT_INFO);
		mapLayout.put(ACTION_GBOOK_PAYMENT_INFO,
				LAYOUT_GBOOK_PAYMENT_INFO);

		mapActivity.put(ACTION_GBOOK_APPLY_INFO, ACTIVITY_GBOOK_APPLY_INFO);
		mapTitle.put(ACTION_GBOOK_APPLY_INFO, TITLE_GBOOK_APPLY_INFO);
		mapLayout.put(ACTION_GBOOK_APPLY_INFO, LAYOUT_GBOOK_APPLY_INFO);

		// No title is put for singlesignonalert, or for login-msg just below, so their
		// PARAM_FORMTITLE is "". The single-sign-on alert loads the class named SingleSignOnAlert
		// in the activity package.
		mapLayout.put(ACTION_SINGLESIGNONALERT,
				LAYOUT_SINGLESIGNONALERT);
		mapActivity.put(ACTION_SINGLESIGNONALERT,
				ACTIVITY_SINGLESIGNONALERT);

		mapLayout.put(ACTION_LOGIN_MSG, LAYOUT_LOGIN_MSG);
		mapActivity.put(ACTION_LOGIN_MSG, ACTIVITY_LOGIN_MSG);

		mapActivity.put(ACTION_LOGIN_FINGER, ACTIVITY_LOGIN_FINGER);
		mapTitle.put(ACTION_LOGIN_FINGER, TITLE_LOGIN_FINGER);
		mapLayout.put(ACTION_LOGIN_FINGER, LAYOUT_LOGIN_FINGER);

		mapActivity.put(ACTION_LOGIN_HELP, ACTIVITY_LOGIN_HELP);
		mapTitle.put(ACTION_LOGIN_HELP, TITLE_LOGIN_HELP);
		mapLayout.put(ACTION_LOGIN_HELP, LAYOUT_LOGIN_HELP);

		mapActivity.put(ACTION_ACCOUNT_ACTIVATION,
				ACTIVITY_ACCOUNT_ACTIVATION);
		mapTitle.put(ACTION_ACCOUNT_ACTIVATION, TITLE_ACCOUNT_ACTIVATION);
		mapLayout.put(ACTION_ACCOUNT_ACTIVATION, LAYOUT_ACCOUNT_ACTIVATION);

		mapActivity.put(ACTION_DISCERN, ACTIVITY_DISCERN);
		mapTitle.put(ACTION_DISCERN, TITLE_DISCERN);
		mapLayout.put(ACTION_DISCERN, LAYOUT_DISCERN);

		mapActivity.put(ACTION_DISCERN_RESULT, ACTIVITY_DISCERN_RESULT);
		mapTitle.put(ACTION_DISCERN_RESULT, TITLE_DISCERN_RESULT);
		mapLayout.put(ACTION_DISCERN_RESULT, LAYOUT_DISCERN_RESULT);

		mapActivity.put(ACTION_CAMERA, ACTIVITY_CAMERA);
		mapTitle.put(ACTION_CAMERA, TITLE_CAMERA);
		mapLayout.put(ACTION_CAMERA, LAYOUT_CAMERA);
		// set_password and passwordset_nocar load different classes but share the
		// activity_psdsetting layout and the psdsetting_text_title string.
		mapActivity.put(ACTION_PASSWORD_SET, ACTIVITY_PASSWORD_SET);
		mapTitle.put(ACTION_PASSWORD_SET, TITLE_PASSWORD_SET);
		mapLayout.put(ACTION_PASSWORD_SET, LAYOUT_PASSWORD_SET);

		mapActivity.put(ACTION_USERINFO_PERFECT, ACTIVITY_USERINFO_PERFECT);
		mapTitle.put(ACTION_USERINFO_PERFECT, TITLE_USERINFO_PERFECT);
		mapLayout.put(ACTION_USERINFO_PERFECT, LAYOUT_USERINFO_PERFECT);

        mapActivity.put(ACTION_USERINFO_PERFECT_FINGERPRINT, ACTIVITY_USERINFO_PERFECT_FINGERPRINT);
        mapTitle.put(ACTION_USERINFO_PERFECT_FINGERPRINT, TITLE_USERINFO_PERFECT_FINGERPRINT);
        mapLayout.put(ACTION_USERINFO_PERFECT_FINGERPRINT, LAYOUT_USERINFO_PERFECT_FINGERPRINT);

		mapActivity.put(ACTION_FINGERPRINT_VERIFY, ACTIVITY_FINGERPRINT_VERIFY);
		mapTitle.put(ACTION_FINGERPRINT_VERIFY, TITLE_FINGERPRINT_VERIFY);
		mapLayout.put(ACTION_FINGERPRINT_VERIFY, LAYOUT_FINGERPRINT_VERIFY);

		mapActivity.put(ACTION_CUSTODIAN_SET, ACTIVITY_CUSTODIAN_SET);
		mapTitle.put(ACTION_CUSTODIAN_SET, TITLE_CUSTODIAN_SET);
		mapLayout.put(ACTION_CUSTODIAN_SET, LAYOUT_CUSTODIAN_SET);

		mapActivity.put(ACTION_CROPPICTURE, ACTIVITY_CROPPICTURE);
		mapTitle.put(ACTION_CROPPICTURE, TITLE_CROPPICTURE);
		mapLayout.put(ACTION_CROPPICTURE, LAYOUT_CROPPICTURE);

		mapActivity.put(ACTION_ACTIVATION_NOCAR, ACTIVITY_ACTIVATION_NOCAR);
		mapTitle.put(ACTION_ACTIVATION_NOCAR, TITLE_ACTIVATION_NOCAR);
		mapLayout.put(ACTION_ACTIVATION_NOCAR, LAYOUT_ACTIVATION_NOCAR);

		// privacy_agreements_nocar and privacy_new both draw activity_privacy_agreements with the
		// text_privacy_agreements_title string, while loading different classes.
		mapActivity.put(ACTION_PRIVACY_AGREEMENTS_NOCAR,
				ACTIVITY_PRIVACY_AGREEMENTS_NOCAR);
		mapTitle.put(ACTION_PRIVACY_AGREEMENTS_NOCAR,
				TITLE_PRIVACY_AGREEMENTS_NOCAR);
		mapLayout.put(ACTION_PRIVACY_AGREEMENTS_NOCAR,
				LAYOUT_PRIVACY_AGREEMENTS_NOCAR);

		mapActivity.put(ACTION_SECRECY_AGREEMENTS_NOCAR,
				ACTIVITY_SECRECY_AGREEMENTS_NOCAR);
		mapTitle.put(ACTION_SECRECY_AGREEMENTS_NOCAR,
				TITLE_SECRECY_AGREEMENTS_NOCAR);
		mapLayout.put(ACTION_SECRECY_AGREEMENTS_NOCAR,
				LAYOUT_SECRECY_AGREEMENTS_NOCAR);

		mapActivity.put(ACTION_PASSWORDSET_NOCAR, ACTIVITY_PASSWORDSET_NOCAR);
		mapTitle.put(ACTION_PASSWORDSET_NOCAR, TITLE_PASSWORDSET_NOCAR);
		mapLayout.put(ACTION_PASSWORDSET_NOCAR, LAYOUT_PASSWORDSET_NOCAR);

		mapActivity.put(ACTION_USERINFOPERFECT_NOCAR,
				ACTIVITY_USERINFOPERFECT_NOCAR);
		mapTitle.put(ACTION_USERINFOPERFECT_NOCAR, TITLE_USERINFOPERFECT_NOCAR);
		mapLayout.put(ACTION_USERINFOPERFECT_NOCAR, LAYOUT_USERINFOPERFECT_NOCAR);

		// message_center resolves to cn.renletor.starlink.multiplevehicles.MvNoticeTopActivity.
		// getNextActivity first adds the activity-package prefix and then swaps it out for this
		// class.
		mapActivity.put(ACTION_MESSAGE_CENTER, ACTIVITY_MESSAGE_CENTER);
		mapTitle.put(ACTION_MESSAGE_CENTER, TITLE_MESSAGE_CENTER);
		mapLayout.put(ACTION_MESSAGE_CENTER, LAYOUT_MESSAGE_CENTER);

		mapActivity.put(ACTION_MY_PRIVACY_AGREEMENT,
				ACTIVITY_MY_PRIVACY_AGREEMENT);
		mapTitle.put(ACTION_MY_PRIVACY_AGREEMENT,
				TITLE_MY_PRIVACY_AGREEMENT);
		mapLayout.put(ACTION_MY_PRIVACY_AGREEMENT,
				LAYOUT_MY_PRIVACY_AGREEMENT);

		mapActivity.put(ACTION_PRIVACYNEW_AGREEMENTS,
				ACTIVITY_PRIVACYNEW_AGREEMENTS);
		mapTitle.put(ACTION_PRIVACYNEW_AGREEMENTS,
				TITLE_PRIVACYNEW_AGREEMENTS);
		mapLayout.put(ACTION_PRIVACYNEW_AGREEMENTS,
				LAYOUT_PRIVACYNEW_AGREEMENTS);

		// my_info also appears in mapTab (MYDEALER_GLINK) and as the target of the
		// "SettingActivity" start-up mode, so changing its key affects tab highlighting and
		// start-up as well.
		mapActivity.put(ACTION_MYINFO, ACTIVITY_MYINFO);
		mapTitle.put(ACTION_MYINFO, TITLE_MYINFO);
		mapLayout.put(ACTION_MYINFO, LAYOUT_MYINFO);

		mapActivity.put(ACTION_MYLEXUS, ACTIVITY_MYLEXUS);
		mapTitle.put(ACTION_MYLEXUS, TITLE_MYLEXUS);
		mapLayout.put(ACTION_MYLEXUS, LAYOUT_MYLEXUS);

		mapActivity.put(ACTION_PRIVACY_AGREEMENTS,
				ACTIVITY_PRIVACY_AGREEMENTS);
		mapTitle.put(ACTION_PRIVACY_AGREEMENTS, TITLE_PRIVACY_AGREEMENTS);
		mapLayout.put(ACTION_PRIVACY_AGREEMENTS, LAYOUT_PRIVACY_AGREEMENTS);

		mapActivity.put(ACTION_SECRECY_AGREEMENTS,
				ACTIVITY_SECRECY_AGREEMENTS);
		mapTitle.put(ACTION_SECRECY_AGREEMENTS, TITLE_SECRECY_AGREEMENTS);
		mapLayout.put(ACTION_SECRECY_AGREEMENTS, LAYOUT_SECRECY_AGREEMENTS);

		mapActivity.put(ACTION_VERSION_INFORMATION,
				ACTIVITY_VERSION_INFORMATION);
		mapTitle.put(ACTION_VERSION_INFORMATION, TITLE_VERSION_INFORMATION);
		mapLayout.put(ACTION_VERSION_INFORMATION, LAYOUT_VERSION_INFORMATION);

		// actions handled without a form screen map to an empty activity name
		mapActivity.put(ACTION_DIAL, "");
		mapActivity.put(ACTION_DIAL_NEED_RESULT, "");
		mapActivity.put(ACTION_GO_HERE, "");
		mapActivity.put(ACTION_LOGIN, ACTIVITY_LOGIN);
		mapActivity.put(ACTION_LOGIN_CHECK, ACTIVITY_LOGIN_CHECK);
		// login and login-first-time both load LoginActivity. Their layouts, put further down, are
		// form_login_layout and form_login_first_time_layout, so the screen draws whichever layout
		// PARAM_RESID names. Neither has a title.
		mapActivity.put(ACTION_LOGIN_FIRST_TIME, ACTIVITY_LOGIN);
		mapActivity.put(ACTION_LOGIN_SPLASH, ACTIVITY_LOGIN_SPLASH);
		mapActivity.put(ACTION_MARKET, "");
		mapActivity.put(ACTION_NAVI, "");
		// The entries from here on get their activity, title, layout and tab in separate blocks.
		// mycar-gsecurity, for example, is completed by puts in the title, layout and tab sections
		// below. Removing a screen means removing its key from every block.
		mapActivity.put(ACTION_MYCAR_SET_GSECURITY, ACTIVITY_MYCAR_SET_GSECURITY);
		mapActivity.put(ACTION_MYCAR_SET_GSECURITY_EXPLAIN, ACTIVITY_MYCAR_SET_GSECURITY_EXPLAIN);
		mapActivity.put(ACTION_SETTING_SUPPORT_ADDRESS, ACTIVITY_SETTING_SUPPORTADDRESS);
		mapActivity.put(ACTION_COMMON_QUESTION, ACTIVITY_COMMON_QUESTION);
		mapActivity.put(ACTION_MYCAR_SETTING_SUPPORT_ADDRESS, ACTIVITY_MYCAR_SET_SUPPORTADDRESS);
		mapActivity.put(ACTION_MYCAR_SETTING_SUPPORT_ADDRESS_COMPLETION, ACTIVITY_MYCAR_SET_SUPPORTADDRESS_COMPLETION);
		mapActivity.put(ACTION_OFFICIAL_SITE, ACTIVITY_COMMON_WEB);
		mapActivity.put(ACTION_SMART_G_LINK_AND_THE, ACTIVITY_SMART_G_LINK_AND_THE);
		mapActivity.put(ACTION_SETTING_PAUSE_INADVERTENTLY2, ACTIVITY_SETTING_PAUSE_INADVERTENTLY2);
		mapActivity.put(ACTION_SETTING_PAUSE_INADVERTENTLY_COMPLETION, ACTIVITY_SETTING_PAUSE_INADVERTENTLY_COMPLETION);
		mapActivity.put(ACTION_OWNERS_CARLIFE, ACTIVITY_OWNERS_CARLIFE);
		mapActivity.put(ACTION_SETTING_DETAILS, ACTIVITY_SETTING_USAGE_DETAILS);
		mapActivity.put(ACTION_SETTING_SUPPORT_ADLRESS, ACTIVITY_SETTING_SUPPORTADDRESS);
		mapActivity.put(ACTION_SETTING_G_SECURITY_CODE, ACTIVITY_SETTING_G_SECURITY_CODE);
		mapActivity.put(ACTION_CONTACT_INFO, ACTIVITY_COMMON_WEB);
		mapActivity.put(ACTION_ACCOUNTING, ACTIVITY_COMMON_WEB);
		mapActivity.put(ACTION_MYCAR_REMOTE_CHECK, ACTIVITY_MYCAR_REMOTE_CHECK);
		mapActivity.put(ACTION_MYCAR_EXPLANATION, ACTIVITY_MYCAR_EXPLANATION);
		mapActivity.put(ACTION_MYCAR_NOTICE_HISTORY, ACTIVITY_MYCAR_NOTICE_HISTORY);
		mapActivity.put(ACTION_MYCAR_DETAIL_NOTICE_HISTORY, ACTIVITY_MYCAR_DETAIL_NOTICE_HISTORY);
		mapActivity.put(ACTION_CAR_POSITION, ACTIVITY_CAR_POSITION);
		mapActivity.put(ACTION_VERSION_UP_LINK, ACTIVITY_VERSION_UP_LINK);

		mapActivity.put(ACTION_SETTING_GBOOK_CONTINUED_USE,ACTIVITY_SETTING_GBOOK_CONTINUED_USE);

		// toolbox-traffic-infomation has an activity and a title but no layout entry, so it
		// receives form_web_layout, the same layout CommonWebActivity gets on the fallback path.
		mapActivity.put(ACTION_TOOLBOX_TRAFFIC_INFOMATION, ACTIVITY_COMMON_WEB);

		// Many actions in this block get a title but no activity or layout, for example drivePlan,
		// email, HDN, faq, the G-Book cancellations, history, link, myroute, mycar-info, timo and
		// traffic. Each opens CommonWebActivity on form_web_layout with the title stored here.
		mapTitle.put(ACTION_DRIVE_PLAN, TITLE_DRIVE_PLAN);
		mapTitle.put(ACTION_EMAIL,TITLE_EMAIL);
		mapTitle.put(ACTION_HDN, TITLE_HDN);
		mapTitle.put(ACTION_FAQ,TITLE_FAQ);

		mapTitle.put(ACTION_G_BOOK_CANCELLATION, TITLE_G_BOOK_CANCELLATION);
		mapTitle.put(ACTION_G_BOOK_CANCELLATION_2, TITLE_G_BOOK_CANCELLATION_2);
		// g-memory-detail-map has a title and the form_map_detail_layout layout but no activity
		// entry. It opens CommonWebActivity drawing the map detail layout. ops-receives-detail-map
		// and spot-detail-map are stored the same way.
		mapTitle.put(ACTION_G_MEMORY_DETAIL_MAP, TITLE_G_MEMORY_DETAIL);
		mapTitle.put(ACTION_G_SECURITY, TITLE_G_SECURITY);
		mapTitle.put(ACTION_HISTORY_LIST,TITLE_HISTORY_LIST);
		mapTitle.put(ACTION_LINK,TITLE_LINK);
		mapTitle.put(ACTION_MY_ROUTE_LIST,TITLE_MY_ROUTE_LIST);
		mapTitle.put(ACTION_MYCAR_INFO, TITLE_MYCAR_INFO);
		// ops-call-smartphone-auto has a title and a tab group (OPS) but no activity or layout
		// entry. It resolves to CommonWebActivity with form_web_layout.
		mapTitle.put(ACTION_OPS_CALL_SMARTPHONE_AUTO,TITLE_OPS);
		mapTitle.put(ACTION_OPS_RECEIVES_DETAIL_MAP,TITLE_OPS_RECEIVES_DETAIL);
		mapTitle.put(ACTION_SETTINGS_LOGIN_SIMPLE, TITLE_SETTINGS_LOGIN_SIMPLE);
		mapTitle.put(ACTION_SMART_G_BOOK_CANCELLATION,TITLE_SMART_G_BOOK_CANCELLATION);
		mapTitle.put(ACTION_SPOT_DETAIL_EDIT, TITLE_SPOT_DETAIL);
		mapTitle.put(ACTION_SPOT_DETAIL_MAP,TITLE_SPOT_DETAIL);
		mapTitle.put(ACTION_TIMO, TITLE_TIMO);
		mapTitle.put(ACTION_TRAFFIC, TITLE_TRAFFIC);
		mapTitle.put(ACTION_MYCAR_SET_GSECURITY,TITLE_MYCAR_SET_GSECURITY);
		mapTitle.put(ACTION_MYCAR_SET_GSECURITY_EXPLAIN,TITLE_MYCAR_SET_GSECURITY_EXPLAIN);
		mapTitle.put(ACTION_SETTING_DETAILS, TITLE_SETTING_DETAILS);
		mapTitle.put(ACTION_SETTING_SUPPORT_ADLRESS,TITLE_SETTING_SUPPORT_ADLRESS);
		mapTitle.put(ACTION_SETTING_G_SECURITY_CODE,TITLE_SETTING_G_SECURITY_CODE);
		mapTitle.put(ACTION_COMMON_QUESTION, TITLE_COMMON_QUESTION);
		mapTitle.put(ACTION_OWNERS_CARLIFE, TITLE_OWNERS_CARLIFE);
		mapTitle.put(ACTION_CONTACT_INFO, TITLE_CONTACT_INFO);
		mapTitle.put(ACTION_ACCOUNTING, TITLE_ACCOUNTING);
		mapTitle.put(ACTION_MYCAR_REMOTE_CHECK,TITLE_MYCAR_REMOTE_CHECK);
		mapTitle.put(ACTION_MYCAR_EXPLANATION, TITLE_MYCAR_EXPLANATION);
		mapTitle.put(ACTION_MYCAR_NOTICE_HISTORY,TITLE_MYCAR_NOTICE_HISTORY);
		mapTitle.put(ACTION_MYCAR_DETAIL_NOTICE_HISTORY,TITLE_MYCAR_DETAIL_NOTICE_HISTORY);
		mapTitle.put(ACTION_CAR_POSITION, TITLE_CAR_POSITION);
		// Three support-address actions here, plus supportAddress further down, share
		// TITLE_SUPPORT_ADDRESS. setting-support-address uses its own
		// TITLE_SETTING_SUPPORT_ADLRESS even though it loads the same class as
		// setting-supportAddress.
		mapTitle.put(ACTION_MYCAR_SETTING_SUPPORT_ADDRESS,TITLE_SUPPORT_ADDRESS);
		mapTitle.put(ACTION_MYCAR_SETTING_SUPPORT_ADDRESS_COMPLETION,TITLE_SUPPORT_ADDRESS);
		mapTitle.put(ACTION_SETTING_SUPPORT_ADDRESS,TITLE_SUPPORT_ADDRESS);
		mapTitle.put(ACTION_OFFICIAL_SITE, TITLE_OFFICIAL_SITE);
		mapTitle.put(ACTION_SMART_G_LINK_AND_THE, TITLE_SMART_G_LINK_AND_THE);
		mapTitle.put(ACTION_SETTING_PAUSE_INADVERTENTLY2,TITLE_PAUSE_INADVERTENTLY);
		mapTitle.put(ACTION_SETTING_PAUSE_INADVERTENTLY_COMPLETION,TITLE_PAUSE_INADVERTENTLY);
		mapTitle.put(ACTION_VERSION_UP_LINK, TITLE_VERSION_UP_LINK);
		mapTitle.put(ACTION_SETTING_GBOOK_CONTINUED_USE, TITLE_SETTING_GBOOK_CONTINUED_USE);
		mapTitle.put(ACTION_TOOLBOX_TRAFFIC_INFOMATION, TITLE_TOOLBOX_TRAFFIC_INFOMATION);

		// Layout 0 for the actions that have no screen. A stored 0 comes back from
		// getNextFormResourceID as 0, whereas an action with no entry would get form_web_layout.
		mapLayout.put(ACTION_DIAL,0);
		mapLayout.put(ACTION_DIAL_NEED_RESULT,0);
		mapLayout.put(ACTION_G_MEMORY_DETAIL_MAP, LAYOUT_MAP_DETAIL);
		mapLayout.put(ACTION_GO_HERE, 0);

		mapLayout.put(ACTION_LOGIN, LAYOUT_LOGIN);
		mapLayout.put(ACTION_LOGIN_CHECK, LAYOUT_LOGIN_CHECK);
		mapLayout.put(ACTION_LOGIN_FIRST_TIME, LAYOUT_LOGIN_FIRST_TIME);
		mapLayout.put(ACTION_LOGIN_SPLASH, LAYOUT_LOGIN_SPLASH);

		mapLayout.put(ACTION_MARKET, 0);
		mapLayout.put(ACTION_NAVI, 0);

		mapLayout.put(ACTION_OPS_RECEIVES_DETAIL_MAP, LAYOUT_MAP_DETAIL);
		// reg-memory has layout 0 but no activity entry. getNextActivity still returns the common
		// web class for it, while getNextFormResourceID returns 0.
		mapLayout.put(ACTION_REGISTER_G_MEMORY, 0);
		// spot-autologin has a layout (form_map_layout) and a tab group (SPOT) but no activity or
		// title. It resolves to CommonWebActivity drawing the map layout with an empty title.
		mapLayout.put(ACTION_SPOT_AUTOLOGIN, LAYOUT_MAP);
		mapLayout.put(ACTION_SPOT_DETAIL_EDIT, LAYOUT_DETAIL_EDIT);
		mapLayout.put(ACTION_SPOT_DETAIL_MAP, LAYOUT_MAP_DETAIL);

		mapLayout.put(ACTION_MYCAR_SET_GSECURITY,LAYOUT_MYCAR_SET_GSECURITY);
		mapLayout.put(ACTION_MYCAR_SET_GSECURITY_EXPLAIN,LAYOUT_MYCAR_SET_GSECURITY_EXPLAIN);
		mapLayout.put(ACTION_SETTING_DETAILS, LAYOUT_SETTING_USAGE_DETAILS);
		mapLayout.put(ACTION_SETTING_SUPPORT_ADLRESS, LAYOUT_MYCAR_SET_SUPPORTADDRESS);
		mapLayout.put(ACTION_SETTING_G_SECURITY_CODE, LAYOUT_SETTING_G_SECURITY_CODE);
		mapLayout.put(ACTION_COMMON_QUESTION, LAYOUT_COMMON_QUESTION);
		mapLayout.put(ACTION_MYCAR_SETTING_SUPPORT_ADDRESS, LAYOUT_MYCAR_SET_SUPPORTADDRESS);
		mapLayout.put(ACTION_MYCAR_SETTING_SUPPORT_ADDRESS_COMPLETION, LAYOUT_SET_SUPPORTADDRESS_COMPLETION);
		mapLayout.put(ACTION_SETTING_SUPPORT_ADDRESS, LAYOUT_SETTING_SUPPORTADDRESS);
		mapLayout.put(ACTION_OFFICIAL_SITE, LAYOUT_COMMON_WEB);
		mapLayout.put(ACTION_SMART_G_LINK_AND_THE, LAYOUT_SMART_G_LINK_AND_THE);
		mapLayout.put(ACTION_SETTING_PAUSE_INADVERTENTLY2,LAYOUT_SETTING_PAUSE_INADVERTENTLY2);
		mapLayout.put(ACTION_SETTING_PAUSE_INADVERTENTLY_COMPLETION, LAYOUT_PAUSE_INADVERTENTLY_COMPLETION);
		mapLayout.put(ACTION_VERSION_UP_LINK, LAYOUT_VERSION_UP_LINK);
		mapLayout.put(ACTION_OWNERS_CARLIFE, LAYOUT_OWNERS_CARLIFE);
		// contact-info gets LAYOUT_CONTRACT_INFO, which is form_web_layout like LAYOUT_COMMON_WEB,
		// so contact-info and accounting both draw the common web layout under different titles.
		mapLayout.put(ACTION_CONTACT_INFO, LAYOUT_CONTRACT_INFO);
		mapLayout.put(ACTION_ACCOUNTING, LAYOUT_COMMON_WEB);
		mapLayout.put(ACTION_SETTING_GBOOK_CONTINUED_USE,LAYOUT_SETTING_GBOOK_CONTINUED_USE);
		mapLayout.put(ACTION_MYCAR_REMOTE_CHECK,LAYOUT_MYCAR_REMOTE_CHECK);
		mapLayout.put(ACTION_MYCAR_EXPLANATION, LAYOUT_MYCAR_EXPLANATION);
		mapLayout.put(ACTION_MYCAR_NOTICE_HISTORY,LAYOUT_MYCAR_NOTICE_HISTORY);
		mapLayout.put(ACTION_MYCAR_DETAIL_NOTICE_HISTORY,LAYOUT_MYCAR_DETAIL_NOTICE_HISTORY);
		mapLayout.put(ACTION_CAR_POSITION, LAYOUT_CAR_POSITION);

		// setTabMenuSelected has cases only for MENU_GLINK, MYDEALER_GLINK and LOD_GLINK. Of these
		// entries, only action_soc_control_car, my_info, read-more-gmail and owners-car change a
		// view. The others are found in the map and then reach the default branch.
		mapTab.put(ACTION_OPS_CALL_SMARTPHONE_AUTO, TabType.OPS);
		mapTab.put(ACTION_SPOT_AUTOLOGIN, TabType.SPOT);
		mapTab.put(ACTION_SPOT_DETAIL_EDIT, TabType.SPOT);
		mapTab.put(ACTION_SPOT_DETAIL_MAP, TabType.SPOT);
		mapTab.put(ACTION_VEHICLE_HOME, TabType.MENU_GLINK);
		mapTab.put(ACTION_MYCAR_REMOTE_CHECK, TabType.MYCARINFO_GLINK);
		mapTab.put(ACTION_MYCAR_EXPLANATION,TabType.MYCARINFO_GLINK);
		mapTab.put(ACTION_MYCAR_NOTICE_HISTORY,TabType.MYCARINFO_GLINK);
		mapTab.put(ACTION_MYCAR_DETAIL_NOTICE_HISTORY,TabType.MYCARINFO_GLINK);
		mapTab.put(ACTION_MYCAR_SET_GSECURITY,TabType.MYCARSET_GLINK);
		mapTab.put(ACTION_MYCAR_SET_GSECURITY_EXPLAIN,TabType.MYCARSET_GLINK);
		mapTab.put(ACTION_MYCAR_SET_GSECURITY_SUPPORT_ADDRESS,TabType.MYCARSET_GLINK);
		mapTab.put(ACTION_MYINFO, TabType.MYDEALER_GLINK);
		mapTab.put(ACTION_READ_MORE_GMAIL, TabType.MYDEALER_GLINK);
		mapTab.put(ACTION_OWNERS_CARLIFE, TabType.LOD_GLINK);
		mapTab.put(ACTION_SETTING_DETAILS, TabType.SETTING_GLINK);
		mapTab.put(ACTION_SETTING_SUPPORT_ADLRESS,TabType.SETTING_GLINK);
		mapTab.put(ACTION_SETTING_G_SECURITY_CODE,TabType.SETTING_GLINK);
		mapTab.put(ACTION_MYCAR_SETTING_SUPPORT_ADDRESS_COMPLETION,TabType.MYCARSET_GLINK);
		mapTab.put(ACTION_SETTING_PAUSE_INADVERTENTLY_COMPLETION,TabType.MYCARSET_GLINK);

		// start-up mode (screen name) -> action to open at start-up
		mapStartUpMode.put(ACTIVITY_MYINFO, ACTION_MYINFO);
		// getStartUpAction example: a start-up mode of "CarConditionActivity" returns
		// "owners-car", and "MvNoticeTopActivity" returns "message_center". The keys are the same
		// strings the activity table uses as class names.
		mapStartUpMode.put(ACTIVITY_OWNERS_CARLIFE, ACTION_OWNERS_CARLIFE);
		mapStartUpMode.put(ACTIVITY_NEW_TRAFFIC_ROUTE, ACTION_NEW_TRAFFIC_ROUTE);
		mapStartUpMode.put(ACTIVITY_NEW_TRAFFIC_RESTRICTIONS, ACTION_NEW_TRAFFIC_RESTRICTIONS);
		mapStartUpMode.put(ACTIVITY_MESSAGE_CENTER, ACTION_MESSAGE_CENTER);

		// In this remote block, remote_operation shows the air-conditioner title and
		// remote_temperature_control shows the add-time-chart title. Changing either string
		// resource therefore changes two screens.
		mapActivity.put(ACTION_REMOTE_CHARGING, ACTIVITY_REMOTE_CHARGING);
		mapTitle.put(ACTION_REMOTE_CHARGING, TITLE_REMOTE_CHARGING);
		mapLayout.put(ACTION_REMOTE_CHARGING, LAYOUT_REMOTE_CHARGING);

		mapActivity.put(ACTION_REMOTE_CHARGING_INSTRUCTIONS, ACTIVITY_REMOTE_CHARGING_INSTRUCTIONS);
		mapTitle.put(ACTION_REMOTE_CHARGING_INSTRUCTIONS, TITLE_REMOTE_CHARGING_INSTRUCTIONS);
		mapLayout.put(ACTION_REMOTE_CHARGING_INSTRUCTIONS, LAYOUT_REMOTE_CHARGING_INSTRUCTIONS);

		mapActivity.put(ACTION_REMOTE_AIR_CONDITIONER, ACTIVITY_REMOTE_AIR_CONDITIONER);
		mapTitle.put(ACTION_REMOTE_AIR_CONDITIONER, TITLE_REMOTE_AIR_CONDITIONER);
		mapLayout.put(ACTION_REMOTE_AIR_CONDITIONER, LAYOUT_REMOTE_AIR_CONDITIONER);
		mapActivity.put(ACTION_REMOTE_OPERATION, ACTIVITY_REMOTE_OPERATION);
		// remote_operation reuses TITLE_REMOTE_AIR_CONDITIONER instead of a title of its own.
		mapTitle.put(ACTION_REMOTE_OPERATION, TITLE_REMOTE_AIR_CONDITIONER);
		mapLayout.put(ACTION_REMOTE_OPERATION, LAYOUT_REMOTE_OPERATION);
		mapActivity.put(ACTION_REMOTE_TEMPERATURE_CONTROL, ACTIVITY_REMOTE_TEMPERATURE_CONTROL);
		mapTitle.put(ACTION_REMOTE_TEMPERATURE_CONTROL, TITLE_ADD_TIME_CHART);
		mapLayout.put(ACTION_REMOTE_TEMPERATURE_CONTROL, LAYOUT_REMOTE_TEMPERATURE_CONTROL);
		mapActivity.put(ACTION_ADD_TIME_CHART, ACTIVITY_ADD_TIME_CHART);
		mapTitle.put(ACTION_ADD_TIME_CHART, TITLE_ADD_TIME_CHART);
		mapLayout.put(ACTION_ADD_TIME_CHART, LAYOUT_ADD_TIME_CHART);

		mapActivity.put(ACTION_SKB_USER_ADDRESS_LIST, ACTIVITY_SKB_USER_ADDRESS_LIST);
		mapTitle.put(ACTION_SKB_USER_ADDRESS_LIST, TITLE_SKB_USER_ADDRESS_LIST);
		mapLayout.put(ACTION_SKB_USER_ADDRESS_LIST, LAYOUT_SKB_USER_ADDRESS_LIST);

		// Phone key v1 (SKB) screens.
		mapActivity.put(ACTION_SKB_HOME, "SkbHomeActivity");
		// Every entry in this block stores title 0, so each of these screens receives an empty
		// PARAM_FORMTITLE unless setTitle gives it one.
		mapTitle.put(ACTION_SKB_HOME, 0);
		mapLayout.put(ACTION_SKB_HOME, R.layout.form_skb_home);
		mapActivity.put(ACTION_SKB_VehicleList, "SkbCarListActivity");
		mapTitle.put(ACTION_SKB_VehicleList, 0);
		mapLayout.put(ACTION_SKB_VehicleList, R.layout.form_skb_car_list);
		mapActivity.put(ACTION_SKB_VehicleList_Information, "SkbCarDetailsActivity");
		mapTitle.put(ACTION_SKB_VehicleList_Information, 0);
		mapLayout.put(ACTION_SKB_VehicleList_Information, R.layout.form_skb_car_details);
		mapActivity.put(ACTION_SKB_Car_Share, "SkbCarShareActivity");
		mapTitle.put(ACTION_SKB_Car_Share, 0);
		mapLayout.put(ACTION_SKB_Car_Share, R.layout.form_skb_car_share);
		mapActivity.put(ACTION_SKB_Car_Change_Picture, "SkbCarChangePictureActivity");
		mapTitle.put(ACTION_SKB_Car_Change_Picture, 0);
		mapLayout.put(ACTION_SKB_Car_Change_Picture, R.layout.form_skb_car_change_picture);
		mapActivity.put(ACTION_SKB_CARLOCATION, "SkbHomeCarLocationActivity");
		mapTitle.put(ACTION_SKB_CARLOCATION, 0);
		mapLayout.put(ACTION_SKB_CARLOCATION, R.layout.form_skb_car_location);
		mapActivity.put(ACTION_UNLOCK_HOME, "SkbUnlockViewActivity");
		mapTitle.put(ACTION_UNLOCK_HOME, 0);
		mapLayout.put(ACTION_UNLOCK_HOME, R.layout.activity_unlock_view);
		mapActivity.put(ACTION_CLOSEANDLOCK_HOME, "SkbCloseAndLockViewActivity");
		mapTitle.put(ACTION_CLOSEANDLOCK_HOME, 0);
		mapLayout.put(ACTION_CLOSEANDLOCK_HOME, R.layout.form_skb_close_and_lock);
		mapActivity.put(ACTION_SKB_Chat_List, "SkbChatListActivity");
		mapTitle.put(ACTION_SKB_Chat_List, 0);
		mapLayout.put(ACTION_SKB_Chat_List, R.layout.form_skb_chat_list);
		mapActivity.put(ACTION_SKB_Chat_Details, "SkbChatDetailsActivity");
		mapTitle.put(ACTION_SKB_Chat_Details, 0);
		mapLayout.put(ACTION_SKB_Chat_Details, R.layout.form_skb_chat_details);
		mapActivity.put(ACTION_SKB_Chat_Find_Friends, "SkbChatFindFriendsActivity");
		mapTitle.put(ACTION_SKB_Chat_Find_Friends, 0);
		mapLayout.put(ACTION_SKB_Chat_Find_Friends, R.layout.form_skb_chat_find_friends);
		mapActivity.put(ACTION_SKB_Chat_New_Friends, "SkbChatNewFriendsActivity");
		mapTitle.put(ACTION_SKB_Chat_New_Friends, 0);
		mapLayout.put(ACTION_SKB_Chat_New_Friends, R.layout.form_skb_chat_new_friends);
		mapActivity.put(ACTION_Skb_Head_Portrait, "SkbHeadPortraitActivity");
		mapTitle.put(ACTION_Skb_Head_Portrait, 0);
		mapLayout.put(ACTION_Skb_Head_Portrait, R.layout.form_skb_head_portrait);
		mapActivity.put(ACTION_SKB_Lending_Car, "SkbLendingCarActivity");
		mapTitle.put(ACTION_SKB_Lending_Car, 0);
		mapLayout.put(ACTION_SKB_Lending_Car, R.layout.form_skb_lending_car);
		mapActivity.put(ACTION_SKB_LENDING_DETAILS, "SkbLendingCarDetailsActivity");
		mapTitle.put(ACTION_SKB_LENDING_DETAILS, 0);
		mapLayout.put(ACTION_SKB_LENDING_DETAILS, R.layout.form_skb_lending_details);
		mapActivity.put(ACTION_RECORDLIST_HOME, "SkbLendingCarListActivity");
		mapTitle.put(ACTION_RECORDLIST_HOME, 0);
		mapLayout.put(ACTION_RECORDLIST_HOME, R.layout.form_skb_lending_list);
		mapActivity.put(ACTION_Friend_Borrowing_Details, "FriendBorrowingDetailsActivity");
		mapTitle.put(ACTION_Friend_Borrowing_Details, 0);
		mapLayout.put(ACTION_Friend_Borrowing_Details, R.layout.form_skb_friend_borrowing);
		// useraddress and SKB_USER_ADDRESS_LIST both load SKBUserAddressListActivity with
		// activity_skbuser_address_list and title 0. The two keys differ only in the form id the
		// screen receives.
		mapActivity.put(ACTION_USERADDRESS_HOME, "SKBUserAddressListActivity");
		mapTitle.put(ACTION_USERADDRESS_HOME, 0);
		mapLayout.put(ACTION_USERADDRESS_HOME, R.layout.activity_skbuser_address_list);
		mapActivity.put(ACTION_SKB_ADDRESS_SELECT_MAP, "SKBAddressSelectMapActivity");
		mapTitle.put(ACTION_SKB_ADDRESS_SELECT_MAP, 0);
		mapLayout.put(ACTION_SKB_ADDRESS_SELECT_MAP, R.layout.form_skb_address_select_map);
		mapActivity.put(ACTION_SKB_Service_List, "SkbServiceListActivity");
		mapTitle.put(ACTION_SKB_Service_List, 0);
		mapLayout.put(ACTION_SKB_Service_List, R.layout.form_skb_service_list);
		mapActivity.put(ACTION_SKB_Service_Introduction, "SkbServiceIntroductionActivity");
		mapTitle.put(ACTION_SKB_Service_Introduction, 0);
		mapLayout.put(ACTION_SKB_Service_Introduction, R.layout.form_skb_service_introduction);
		mapActivity.put(ACTION_SKB_Service_Appointment, "SkbServiceAppointmentActivity");
		mapTitle.put(ACTION_SKB_Service_Appointment, 0);
		mapLayout.put(ACTION_SKB_Service_Appointment, R.layout.form_skb_service_appointment);
		mapActivity.put(ACTION_SKB_Service_Choose_Dealership, "SkbServiceChooseDealershipActivity");
		mapTitle.put(ACTION_SKB_Service_Choose_Dealership, 0);
		mapLayout.put(ACTION_SKB_Service_Choose_Dealership, R.layout.form_skb_service_choose_dealership);
		mapActivity.put(ACTION_SKB_SERVICECAR_LIST, "SkbServiceCarListActivity");
		mapTitle.put(ACTION_SKB_SERVICECAR_LIST, 0);
		mapLayout.put(ACTION_SKB_SERVICECAR_LIST, R.layout.form_skb_service_car_list);
		mapActivity.put(ACTION_SKB_SERVICE_DETAILS, "SkbServiceCarDetailsActivity");
		mapTitle.put(ACTION_SKB_SERVICE_DETAILS, 0);
		mapLayout.put(ACTION_SKB_SERVICE_DETAILS, R.layout.form_skb_service_car_details);
		mapActivity.put(ACTION_SKB_NEWINFO_LIST, "SkbCarServiceLocationActivity");
		mapTitle.put(ACTION_SKB_NEWINFO_LIST, 0);
		mapLayout.put(ACTION_SKB_NEWINFO_LIST, R.layout.form_skb_car_service_location);
		mapActivity.put(ACTION_PAYMENT_HOME, "SkbPayRecordActivity");
		mapTitle.put(ACTION_PAYMENT_HOME, 0);
		mapLayout.put(ACTION_PAYMENT_HOME, R.layout.activity_payment);
		mapActivity.put(ACTION_SKB_PAY, "SkbPayActivity");
		mapTitle.put(ACTION_SKB_PAY, 0);
		mapLayout.put(ACTION_SKB_PAY, R.layout.form_skb_pay);
		mapActivity.put(ACTION_SKB_MY_INVOICE, "SkbMyInvoiceActivity");
		mapTitle.put(ACTION_SKB_MY_INVOICE, 0);
		mapLayout.put(ACTION_SKB_MY_INVOICE, R.layout.form_skb_my_invoice);
		mapActivity.put(ACTION_HELPH5_HOME, "SkbHelpActivity");
		mapTitle.put(ACTION_HELPH5_HOME, 0);
		mapLayout.put(ACTION_HELPH5_HOME, R.layout.form_skb_help);
		mapActivity.put(ACTION_SKBHOME_HELP, "SkbHomeHelpActivity");
		mapTitle.put(ACTION_SKBHOME_HELP, 0);
		mapLayout.put(ACTION_SKBHOME_HELP, R.layout.form_skb_home_help);
		mapActivity.put(ACTION_MYDATA_HOME, "SkbMyInformationActivity");
		mapTitle.put(ACTION_MYDATA_HOME, 0);
		mapLayout.put(ACTION_MYDATA_HOME, R.layout.form_skb_my_information);
		mapActivity.put(ACTION_SKB_SETTING, "SkbMySettingActivity");
		mapTitle.put(ACTION_SKB_SETTING, 0);
		mapLayout.put(ACTION_SKB_SETTING, R.layout.form_skb_setting);
		mapActivity.put(ACTION_SKB_SETTING_CARPW, "SkbSettingCarPasswordActivity");
		mapTitle.put(ACTION_SKB_SETTING_CARPW, 0);
		mapLayout.put(ACTION_SKB_SETTING_CARPW, R.layout.form_skb_setting_carpw);
		mapActivity.put(ACTION_SKB_FORGET_PW, "SkbForgetPasswordActivity");
		mapTitle.put(ACTION_SKB_FORGET_PW, 0);
		mapLayout.put(ACTION_SKB_FORGET_PW, R.layout.form_skb_forget_pw);

		// binding car, the SOC control-car home and the user profile store title 0, while the
		// intelligent-internet-account entry below stores a real title.
		mapActivity.put(ACTION_BINDING_CAR, ACTIVITY_BINDING_CAR);
		mapTitle.put(ACTION_BINDING_CAR, TITLE_BINDING_CAR);
		mapLayout.put(ACTION_BINDING_CAR, LAYOUT_BINDING_CAR);

		mapActivity.put(ACTION_VEHICLE_HOME, ACTIVITY_VEHICLE_HOME);
		mapTitle.put(ACTION_VEHICLE_HOME, TITLE_VEHICLE_HOME);
		mapLayout.put(ACTION_VEHICLE_HOME, LAYOUT_VEHICLE_HOME);

		mapActivity.put(ACTION_USER_PROFILE, ACTIVITY_USER_PROFILE);
		mapTitle.put(ACTION_USER_PROFILE, TITLE_USER_PROFILE);
		mapLayout.put(ACTION_USER_PROFILE, LAYOUT_USER_PROFILE);

		mapActivity.put(ACTION_INTELLIGENT_INTERNET_ACCOUNT, ACTIVITY_INTELLIGENT_INTERNET_ACCOUNT);
		mapTitle.put(ACTION_INTELLIGENT_INTERNET_ACCOUNT, TITLE_INTELLIGENT_INTERNET_ACCOUNT);
		mapLayout.put(ACTION_INTELLIGENT_INTERNET_ACCOUNT, LAYOUT_INTELLIGENT_INTERNET_ACCOUNT);

		// Screens the actions below name (without an entry they opened the web fallback).
		mapActivity.put(ACTION_Health_Diagnosis_Report, "CarHealthDiagnosisReportActivity");
		// Most entries from here to the end put no title, so they get "" unless setTitle adds one.
		// The ones that do put a title are listed with mapTitle.put next to their activity and
		// layout.
		mapLayout.put(ACTION_Health_Diagnosis_Report, R.layout.form_car_health_diagnosis_report_layout);
		mapActivity.put(ACTION_Maintenance_Details, "MaintenanceDetailsActivity");
		mapLayout.put(ACTION_Maintenance_Details, R.layout.form_maintenance_details_layout);
		mapActivity.put(ACTION_ACCOUNTSECURITY_NOCAR, "AccountSecurityNoCarActivity");
		mapLayout.put(ACTION_ACCOUNTSECURITY_NOCAR, R.layout.form_account_security_no_car_layout);
		mapActivity.put(ACTION_GBOOK_SDS, "GBookSDSActivity");
		mapLayout.put(ACTION_GBOOK_SDS, R.layout.form_g_book_sds_layout);
		mapActivity.put(ACTION_MYMAINTENANCE_RECORD, "MyMaintenanceRecordActivity");
		mapLayout.put(ACTION_MYMAINTENANCE_RECORD, R.layout.form_my_maintenance_record_layout);
		mapActivity.put(ACTION_MYDEALER_SHOPMAP_OLD, "MyDealerShopMapOldActivity");
		mapLayout.put(ACTION_MYDEALER_SHOPMAP_OLD, R.layout.form_my_dealer_shop_map_old_layout);
		mapActivity.put(ACTION_PASSWORD_COMPLETION, "SettingPasswordCompletionActivity");
		mapLayout.put(ACTION_PASSWORD_COMPLETION, R.layout.form_setting_password_completion_layout);
		mapActivity.put(ACTION_BIND_CHARGING_PILE, "BindChargingPileActivity");
		mapLayout.put(ACTION_BIND_CHARGING_PILE, R.layout.form_bind_charging_pile_layout);
		mapActivity.put(ACTION_BIND_PILE_DETAIL, "BindPileDetailActivity");
		mapLayout.put(ACTION_BIND_PILE_DETAIL, R.layout.form_bind_pile_detail_layout);
		mapActivity.put(ACTION_CANCEL_AUTHORIZATION, "CancelAuthorizationActivity");
		mapLayout.put(ACTION_CANCEL_AUTHORIZATION, R.layout.form_cancel_authorization_layout);
		mapActivity.put(ACTION_CANCLE_DISCLAIMER, "CancleDisclaimerActivity");
		mapLayout.put(ACTION_CANCLE_DISCLAIMER, R.layout.form_cancle_disclaimer_layout);
		mapActivity.put(ACTION_CAR_FINDER_EXPLAIN, "CarFinderExplanationActivity");
		mapTitle.put(ACTION_CAR_FINDER_EXPLAIN, TITLE_CAR_FINDER_EXPLAIN);
		mapLayout.put(ACTION_CAR_FINDER_EXPLAIN, R.layout.form_car_finder_explanation_layout);
		mapActivity.put(ACTION_CAR_FINDER_HAZARD_LAMP_ON, "CarFinderHazardLampActivity");
		mapTitle.put(ACTION_CAR_FINDER_HAZARD_LAMP_ON, TITLE_CAR_FINDER_HAZARD_LAMP_ON);
		mapLayout.put(ACTION_CAR_FINDER_HAZARD_LAMP_ON, R.layout.form_car_finder_hazard_lamp_layout);
		mapActivity.put(ACTION_CAR_FINDER_TOP, "CarFinderTopActivity");
		mapTitle.put(ACTION_CAR_FINDER_TOP, TITLE_CAR_FINDER_TOP);
		mapLayout.put(ACTION_CAR_FINDER_TOP, R.layout.form_car_finder_top_layout);
		mapActivity.put(ACTION_CAR_LECTUREROOM, "CarLectureroomActivity");
		mapLayout.put(ACTION_CAR_LECTUREROOM, R.layout.form_car_lectureroom_layout);
		mapActivity.put(ACTION_CAR_POSITION_DETAIL, "CarPositionDetailActivity");
		mapTitle.put(ACTION_CAR_POSITION_DETAIL, TITLE_CAR_POSITION_DETAIL);
		mapLayout.put(ACTION_CAR_POSITION_DETAIL, R.layout.form_car_position_detail_layout);
		mapActivity.put(ACTION_CARLIFT_DETAILS, "CarLifeDetailsActivity");
		mapLayout.put(ACTION_CARLIFT_DETAILS, R.layout.form_car_life_details_layout);
		mapActivity.put(ACTION_CARSERVICE_MAINENANCE, "MyCarServiceMaintenanceBookingActivity");
		mapLayout.put(ACTION_CARSERVICE_MAINENANCE, R.layout.form_my_car_service_maintenance_booking_layout);
		// carservice_active_reservation_detail has no title. Its end screen, two lines down,
		// stores resume_service_resume_end.
		mapActivity.put(ACTION_ACTIVE_RESERVATION_DETAIL, "MyCarReservationDetailActivity");
		mapLayout.put(ACTION_ACTIVE_RESERVATION_DETAIL, LAYOUT_ACTIVE_RESERVATION_DETAIL);
		mapActivity.put(ACTION_ACTIVE_RESERVATION_END, "MyCarReservationEndActivity");
		mapTitle.put(ACTION_ACTIVE_RESERVATION_END, TITLE_ACTIVE_RESERVATION_END);
		mapLayout.put(ACTION_ACTIVE_RESERVATION_END, LAYOUT_ACTIVE_RESERVATION_END);
		// The service-order screens, each a separate class with its own layout, store no titles.
		mapActivity.put(ACTION_ACTIVE_SERVOCE_ORDER, "ServiceOrderTopActivity");
		mapLayout.put(ACTION_ACTIVE_SERVOCE_ORDER, R.layout.form_service_order_top_layout);
		mapActivity.put(ACTION_ACTIVE_SERVOCEORDER_CANCEL, "ServiceOrderCancelActivity");
		mapLayout.put(ACTION_ACTIVE_SERVOCEORDER_CANCEL, R.layout.form_service_order_cancel_layout);
		mapActivity.put(ACTION_SERVOCEORDER_CANCELEND, "ServiceOrderCancelEndActivity");
		mapLayout.put(ACTION_SERVOCEORDER_CANCELEND, R.layout.form_service_order_cancel_end_layout);
		mapActivity.put(ACTION_ACTIVE_SERVOCEORDER_MODIFY, "ServiceOrderModifyActivity");
		mapLayout.put(ACTION_ACTIVE_SERVOCEORDER_MODIFY, R.layout.form_service_order_modify_layout);
		mapActivity.put(ACTION_SERVOCEORDER_MODIFYEND, "ServiceOrderModifyEndActivity");
		mapLayout.put(ACTION_SERVOCEORDER_MODIFYEND, R.layout.form_service_order_modify_end_layout);
		mapActivity.put(ACTION_SERVOCEORDER_NONE, "ServiceOrderNoneActivity");
		mapLayout.put(ACTION_SERVOCEORDER_NONE, R.layout.form_service_order_none_layout);
		mapActivity.put(ACTION_ACTIVE_SERVICE_RESERVATION, "MyCarServiceReservationActivity");
		mapLayout.put(ACTION_ACTIVE_SERVICE_RESERVATION, R.layout.form_my_car_service_reservation_layout);
		mapActivity.put(ACTION_CARSERVICE_TOP, "MyCarServiceTopSfodthreeActivity");
		mapLayout.put(ACTION_CARSERVICE_TOP, R.layout.form_my_car_service_top_sfodthree_layout);
		mapActivity.put(ACTION_CHARGING_APPRAISE, "ChargingAppraiseActivity");
		mapLayout.put(ACTION_CHARGING_APPRAISE, R.layout.form_charging_appraise_layout);
		// CaptureActivity is the only entry of this block with neither a layout nor a title. It
		// therefore receives form_web_layout as its layout id.
		mapActivity.put(ACTION_QRCODE_CAPTURE, "CaptureActivity");
		mapActivity.put(ACTION_CHARGING_PILE_DETAIL, "ChargingPileDetailActivity");
		mapLayout.put(ACTION_CHARGING_PILE_DETAIL, R.layout.form_charging_pile_detail_layout);
		mapActivity.put(ACTION_CHARGING_RECORD, "ChargingRecordActivity");
		mapLayout.put(ACTION_CHARGING_RECORD, R.layout.form_charging_record_layout);
		mapActivity.put(ACTION_CHARGING_STATION_DETAIL, "ChargingStationDetailActivity");
		mapLayout.put(ACTION_CHARGING_STATION_DETAIL, R.layout.form_charging_station_detail_layout);
		mapActivity.put(ACTION_CHARGING_STATION_MAP, "ChargingStationMapActivity");
		mapLayout.put(ACTION_CHARGING_STATION_MAP, R.layout.form_charging_station_map_layout);
		mapActivity.put(ACTION_CHARGINGRECORD_DETAIL, "ChargingRecordDetailActivity");
		mapLayout.put(ACTION_CHARGINGRECORD_DETAIL, R.layout.form_charging_record_detail_layout);
		mapActivity.put(ACTION_CHARGINGSTATION_APPRAISE, "ChargingStationAppraiseActivity");
		mapLayout.put(ACTION_CHARGINGSTATION_APPRAISE, R.layout.form_charging_station_appraise_layout);
		mapActivity.put(ACTION_DLR_SEARCH_SALESPERSON_EDIT, "MyDealerSalespersonEditActivity");
		mapLayout.put(ACTION_DLR_SEARCH_SALESPERSON_EDIT, R.layout.form_my_dealer_salesperson_edit_layout);
		mapActivity.put(ACTION_DLR_SEARCH_SALESPERSON_SUCCESS, "DlrSearchSalespersonEditSuccessActivity");
		mapTitle.put(ACTION_DLR_SEARCH_SALESPERSON_SUCCESS, TITLE_DLR_SEARCH_SALESPERSON_SUCCESS);
		mapLayout.put(ACTION_DLR_SEARCH_SALESPERSON_SUCCESS, R.layout.form_dlr_search_salesperson_edit_success_layout);
		// der-search-shopinfo and mydeal-shopinfo both load the class named
		// MyDealerShopInfoNewActivit with the same layout. The two shop-map actions likewise share
		// MyDealerShopMapActivity, and the two salesperson-edit actions share
		// MyDealerSalespersonEditActivity.
		mapActivity.put(ACTION_DLR_SEARCH_SHOP_INFO, "MyDealerShopInfoNewActivit");
		mapLayout.put(ACTION_DLR_SEARCH_SHOP_INFO, R.layout.form_my_dealer_shop_info_new_layout);
		mapActivity.put(ACTION_DLR_SEARCH_SHOP_MAP, "MyDealerShopMapActivity");
		mapLayout.put(ACTION_DLR_SEARCH_SHOP_MAP, R.layout.form_my_dealer_shop_map_layout);
		mapActivity.put(ACTION_DLR_SEARCH_DETAIL, "DlrSearchDetailActivity");
		mapTitle.put(ACTION_DLR_SEARCH_DETAIL, TITLE_DLR_SEARCH_DETAIL);
		mapLayout.put(ACTION_DLR_SEARCH_DETAIL, R.layout.form_dlr_search_detail_layout);
		mapActivity.put(ACTION_DLR_SEARCH_DETAILMAP, "DlrSearchDetailMapActivity");
		mapTitle.put(ACTION_DLR_SEARCH_DETAILMAP, TITLE_DLR_SEARCH_DETAILMAP);
		mapLayout.put(ACTION_DLR_SEARCH_DETAILMAP, R.layout.form_dlr_search_detail_map_layout);
		mapActivity.put(ACTION_DLR_SEARCH_NEARLIST, "DlrSearchNearListActivity");
		mapTitle.put(ACTION_DLR_SEARCH_NEARLIST, TITLE_DLR_SEARCH_NEARLIST);
		// dlrsearch-nearlist and dlrsearch-top load different classes but both draw
		// form_list_glinl_normal_layout.
		mapLayout.put(ACTION_DLR_SEARCH_NEARLIST, R.layout.form_list_glinl_normal_layout);
		mapActivity.put(ACTION_DLR_SEARCH_NEARMAP, "DlrSearchNearMapActivity");
		mapTitle.put(ACTION_DLR_SEARCH_NEARMAP, TITLE_DLR_SEARCH_NEARMAP);
		mapLayout.put(ACTION_DLR_SEARCH_NEARMAP, R.layout.form_dlr_search_near_map_layout);
		mapActivity.put(ACTION_DLR_SEARCH_PLACE, "DlrSearchPlaceActivity");
		mapTitle.put(ACTION_DLR_SEARCH_PLACE, TITLE_DLR_SEARCH_PLACE);
		mapLayout.put(ACTION_DLR_SEARCH_PLACE, R.layout.form_dealer_search_exlist_layout);
		mapActivity.put(ACTION_DLR_SEARCH_TOP, "DlrSearchTopActivity");
		mapTitle.put(ACTION_DLR_SEARCH_TOP, TITLE_DLR_SEARCH_TOP);
		mapLayout.put(ACTION_DLR_SEARCH_TOP, R.layout.form_list_glinl_normal_layout);
		mapActivity.put(ACTION_E_LEXUS_CONFIRM, "ELexusConfirmActivity");
		mapTitle.put(ACTION_E_LEXUS_CONFIRM, TITLE_E_LEXUS_CONFIRM);
		mapLayout.put(ACTION_E_LEXUS_CONFIRM, R.layout.form_e_lexus_confirm_layout);
		mapActivity.put(ACTION_E_LEXUS_SIGN_UP, "ELexusSignUpActivity");
		mapTitle.put(ACTION_E_LEXUS_SIGN_UP, TITLE_E_LEXUS_SIGN_UP);
		mapLayout.put(ACTION_E_LEXUS_SIGN_UP, R.layout.form_e_lexus_sign_up_layout);
		mapActivity.put(ACTION_E_LEXUS_VEHICLE_LINK, "ELexusVehicleLinkActivity");
		mapTitle.put(ACTION_E_LEXUS_VEHICLE_LINK, TITLE_E_LEXUS_VEHICLE_LINK);
		mapLayout.put(ACTION_E_LEXUS_VEHICLE_LINK, R.layout.form_e_lexus_vehicle_link_layout);
		mapActivity.put(ACTION_E_LEXUS_VEHICLE_LINK_COMPLETE, "ELexusVehicleLinkCompleteActivity");
		mapTitle.put(ACTION_E_LEXUS_VEHICLE_LINK_COMPLETE, TITLE_E_LEXUS_VEHICLE_LINK_COMPLETE);
		mapLayout.put(ACTION_E_LEXUS_VEHICLE_LINK_COMPLETE, R.layout.form_e_lexus_vehicle_link_complete_layout);
		mapActivity.put(ACTION_E_LEXUS_VEHICLE_SELECT, "ELexusVehicleSelectActivity");
		mapTitle.put(ACTION_E_LEXUS_VEHICLE_SELECT, TITLE_E_LEXUS_VEHICLE_SELECT);
		mapLayout.put(ACTION_E_LEXUS_VEHICLE_SELECT, R.layout.form_e_lexus_vehicle_select_layout);
		mapActivity.put(ACTION_ECOLOGICAL_HISTORY, "EcologicalHistoryActivity");
		mapLayout.put(ACTION_ECOLOGICAL_HISTORY, R.layout.form_ecological_history_layout);
		mapActivity.put(ACTION_ELECTRONIC_MANUAL_DETAIL, "ElectronicManualDetailActivity");
		mapLayout.put(ACTION_ELECTRONIC_MANUAL_DETAIL, R.layout.form_electronic_manual_detail_layout);
		mapActivity.put(ACTION_ELECTRONIC_MANUAL_MENU, "ElectronicManualMenuActivity");
		mapLayout.put(ACTION_ELECTRONIC_MANUAL_MENU, R.layout.form_electronic_manual_menu_layout);
		mapActivity.put(ACTION_ELECTRONIC_MANUAL_PROTOCOL, "ElectronicManualProtocolActivity");
		mapLayout.put(ACTION_ELECTRONIC_MANUAL_PROTOCOL, R.layout.form_electronic_manual_protocol_layout);
		mapActivity.put(ACTION_EMPLOYEE_ELEGANCE, "EmployeeEleganceActivity");
		mapLayout.put(ACTION_EMPLOYEE_ELEGANCE, R.layout.form_employee_elegance_layout);
		mapActivity.put(ACTION_GBOOK_SET, "GBookTopActivity");
		mapTitle.put(ACTION_GBOOK_SET, TITLE_GBOOK_SET);
		mapLayout.put(ACTION_GBOOK_SET, R.layout.form_g_book_top_layout);
		mapActivity.put(ACTION_GBOOK_TOP_NEW, "GBookTopNewActivity");
		mapLayout.put(ACTION_GBOOK_TOP_NEW, R.layout.form_g_book_top_new_layout);
		mapActivity.put(ACTION_GBOOK_BURNINGFEE, "GBookBurningFeeActivity");
		mapLayout.put(ACTION_GBOOK_BURNINGFEE, R.layout.form_g_book_burning_fee_layout);
		// Ten actions, from g-book-entry-edit through g-book-settings-updated, load
		// GBookEntryActivity with form_g_book_entry_layout. Only the form id differs between them,
		// and only the edit, completed and settings ones get a title.
		mapActivity.put(ACTION_G_BOOK_ENTRY_EDIT, "GBookEntryActivity");
		mapTitle.put(ACTION_G_BOOK_ENTRY_EDIT, TITLE_G_BOOK_ENTRY_EDIT);
		mapLayout.put(ACTION_G_BOOK_ENTRY_EDIT, R.layout.form_g_book_entry_layout);
		mapActivity.put(ACTION_G_BOOK_ENTRY_EDIT_OPSHIST, "GBookEntryActivity");
		mapLayout.put(ACTION_G_BOOK_ENTRY_EDIT_OPSHIST, R.layout.form_g_book_entry_layout);
		mapActivity.put(ACTION_G_BOOK_ENTRY_EDIT_SETTING, "GBookEntryActivity");
		mapLayout.put(ACTION_G_BOOK_ENTRY_EDIT_SETTING, R.layout.form_g_book_entry_layout);
		mapActivity.put(ACTION_G_BOOK_ENTRY_EDIT_WITH_CALL, "GBookEntryActivity");
		mapLayout.put(ACTION_G_BOOK_ENTRY_EDIT_WITH_CALL, R.layout.form_g_book_entry_layout);
		mapActivity.put(ACTION_G_BOOK_ENTRY_COMPLETED, "GBookEntryActivity");
		mapTitle.put(ACTION_G_BOOK_ENTRY_COMPLETED, TITLE_G_BOOK_ENTRY_COMPLETED);
		mapLayout.put(ACTION_G_BOOK_ENTRY_COMPLETED, R.layout.form_g_book_entry_layout);
		mapActivity.put(ACTION_G_BOOK_ENTRY_COMPLETED_OPS_HIST, "GBookEntryActivity");
		mapLayout.put(ACTION_G_BOOK_ENTRY_COMPLETED_OPS_HIST, R.layout.form_g_book_entry_layout);
		mapActivity.put(ACTION_G_BOOK_ENTRY_COMPLETED_OPS_SETTING, "GBookEntryActivity");
		mapLayout.put(ACTION_G_BOOK_ENTRY_COMPLETED_OPS_SETTING, R.layout.form_g_book_entry_layout);
		mapActivity.put(ACTION_G_BOOK_ENTRY_COMPLETED_WITH_CALL, "GBookEntryActivity");
		mapLayout.put(ACTION_G_BOOK_ENTRY_COMPLETED_WITH_CALL, R.layout.form_g_book_entry_layout);
		mapActivity.put(ACTION_G_BOOK_SETTINGS, "GBookEntryActivity");
		mapTitle.put(ACTION_G_BOOK_SETTINGS, TITLE_G_BOOK_SETTINGS);
		mapLayout.put(ACTION_G_BOOK_SETTINGS, R.layout.form_g_book_entry_layout);
		mapActivity.put(ACTION_G_BOOK_SETTINGS_UPDATED, "GBookEntryActivity");
		mapLayout.put(ACTION_G_BOOK_SETTINGS_UPDATED, R.layout.form_g_book_entry_layout);
		mapActivity.put(ACTION_G_BOOK_NEW_ENTRY_EDIT, "GBookNewEntryActivity");
		mapLayout.put(ACTION_G_BOOK_NEW_ENTRY_EDIT, R.layout.form_g_book_new_entry_layout);
		mapActivity.put(ACTION_G_BOOK_NEW_ENTRY_COMPLETED, "GBookNewEntryActivity");
		mapLayout.put(ACTION_G_BOOK_NEW_ENTRY_COMPLETED, R.layout.form_g_book_new_entry_layout);
		// Both integral screens get their own title strings. The insurance point help entry that
		// follows is keyed by INSURANCE_POINT_HELP, a constant not named ACTION_.
		mapActivity.put(ACTION_GBOOK_NEW_INTEGRAL_SET_ONE, "GBookIntegralOneActivity");
		mapTitle.put(ACTION_GBOOK_NEW_INTEGRAL_SET_ONE, TITLE_GBOOK_NEW_INTEGRAL_SET_ONE);
		mapLayout.put(ACTION_GBOOK_NEW_INTEGRAL_SET_ONE, R.layout.form_g_book_integral_one_layout);
		mapActivity.put(ACTION_GBOOK_NEW_INTEGRAL_SET_TWO, "GBookIntegralTwoActivity");
		mapTitle.put(ACTION_GBOOK_NEW_INTEGRAL_SET_TWO, TITLE_GBOOK_NEW_INTEGRAL_SET_TWO);
		mapLayout.put(ACTION_GBOOK_NEW_INTEGRAL_SET_TWO, R.layout.form_g_book_integral_two_layout);
		// insurance_point_help_key works as a form id like any ACTION_ string. A FormItem built
		// with it resolves to InsurancePointHelpActivity.
		mapActivity.put(INSURANCE_POINT_HELP, "InsurancePointHelpActivity");
		mapTitle.put(INSURANCE_POINT_HELP, TITLE_GBOOK_INTEGRAL_SET);
		mapLayout.put(INSURANCE_POINT_HELP, R.layout.form_insurance_point_help_layout);
		// Every G-custom entry with a title uses form_title_g_customize, except g-custom-explain,
		// which uses form_title_explanation. g-custom-setting-reserve-cancel-complete stores no
		// title.
		mapActivity.put(ACTION_G_CUSTOM_ERROR, "GCustomErrorActivity");
		mapTitle.put(ACTION_G_CUSTOM_ERROR, TITLE_G_CUSTOM_ERROR);
		mapLayout.put(ACTION_G_CUSTOM_ERROR, R.layout.form_g_custom_error_layout);
		mapActivity.put(ACTION_G_CUSTOM_EXPLAIN, "GCustomPresentSettingExplanationActivity");
		mapTitle.put(ACTION_G_CUSTOM_EXPLAIN, TITLE_G_CUSTOM_EXPLAIN);
		mapLayout.put(ACTION_G_CUSTOM_EXPLAIN, R.layout.form_g_custom_present_setting_explanation_layout);
		mapActivity.put(ACTION_G_CUSTOM_PRESENT_SETTING, "GCustomPresentSettingActivity");
		mapTitle.put(ACTION_G_CUSTOM_PRESENT_SETTING, TITLE_G_CUSTOM_PRESENT_SETTING);
		mapLayout.put(ACTION_G_CUSTOM_PRESENT_SETTING, R.layout.form_g_custom_present_setting_layout);
		mapActivity.put(ACTION_G_CUSTOM_PRESENT_SETTING_CHECK, "GCustomPresentSettingCheckActivity");
		mapTitle.put(ACTION_G_CUSTOM_PRESENT_SETTING_CHECK, TITLE_G_CUSTOM_PRESENT_SETTING_CHECK);
		mapLayout.put(ACTION_G_CUSTOM_PRESENT_SETTING_CHECK, R.layout.form_g_custom_present_setting_check_layout);
		mapActivity.put(ACTION_G_CUSTOM_PRESENT_SETTING_COMPLETE, "GCustomPresentSettingCompleteActivity");
		mapTitle.put(ACTION_G_CUSTOM_PRESENT_SETTING_COMPLETE, TITLE_G_CUSTOM_PRESENT_SETTING_COMPLETE);
		mapLayout.put(ACTION_G_CUSTOM_PRESENT_SETTING_COMPLETE, R.layout.form_g_custom_present_setting_complete_layout);
		mapActivity.put(ACTION_G_CUSTOM_PRESENT_SETTING_DETAIL, "GCustomPresentSettingDetailActivity");
		mapTitle.put(ACTION_G_CUSTOM_PRESENT_SETTING_DETAIL, TITLE_G_CUSTOM_PRESENT_SETTING_DETAIL);
		mapLayout.put(ACTION_G_CUSTOM_PRESENT_SETTING_DETAIL, R.layout.form_g_custom_present_setting_detail_layout);
		mapActivity.put(ACTION_G_CUSTOM_SETTING_RESERVE_CANCEL_COMPLETE, "GCustomSettingReserveCancelCompleteActivity");
		mapLayout.put(ACTION_G_CUSTOM_SETTING_RESERVE_CANCEL_COMPLETE, R.layout.form_g_custom_setting_reserve_cancel_complete_layout);
		mapActivity.put(ACTION_G_CUSTOM_SETTING_RESERVE_CHECK, "GCustomSettingReserveCheckActivity");
		mapTitle.put(ACTION_G_CUSTOM_SETTING_RESERVE_CHECK, TITLE_G_CUSTOM_SETTING_RESERVE_CHECK);
		mapLayout.put(ACTION_G_CUSTOM_SETTING_RESERVE_CHECK, R.layout.form_g_custom_setting_reserve_check_layout);
		mapActivity.put(ACTION_G_CUSTOM_HISTORY_DETAIL, "GCustomHistoryDetailActivity");
		mapTitle.put(ACTION_G_CUSTOM_HISTORY_DETAIL, TITLE_G_CUSTOM_HISTORY_DETAIL);
		mapLayout.put(ACTION_G_CUSTOM_HISTORY_DETAIL, R.layout.form_g_custom_history_detail_layout);
		mapActivity.put(ACTION_G_CUSTOM_HISTORY_LIST, "GCustomHistoryListActivity");
		mapTitle.put(ACTION_G_CUSTOM_HISTORY_LIST, TITLE_G_CUSTOM_HISTORY_LIST);
		mapLayout.put(ACTION_G_CUSTOM_HISTORY_LIST, R.layout.form_g_custom_history_list_layout);
		mapActivity.put(ACTION_G_CUSTOM_TOP, "GCustomTopActivity");
		mapTitle.put(ACTION_G_CUSTOM_TOP, TITLE_G_CUSTOM_TOP);
		mapLayout.put(ACTION_G_CUSTOM_TOP, R.layout.form_list_glinl_normal_layout_remote_vehicle_setting);
		mapActivity.put(ACTION_G_MEMORY_DETAIL, "GMemoryDetailActivity");
		mapTitle.put(ACTION_G_MEMORY_DETAIL, TITLE_G_MEMORY_DETAIL);
		mapLayout.put(ACTION_G_MEMORY_DETAIL, R.layout.form_g_memory_detail_layout);
		mapActivity.put(ACTION_G_MEMORY_LIST, "GMemoryListActivity");
		mapTitle.put(ACTION_G_MEMORY_LIST, TITLE_G_MEMORY_LIST);
		mapLayout.put(ACTION_G_MEMORY_LIST, R.layout.form_g_memory_list_layout);
		mapActivity.put(ACTION_GUARANTEE_DETAIL, "GuaranteeDetailActivity");
		mapLayout.put(ACTION_GUARANTEE_DETAIL, R.layout.form_guarantee_detail_layout);
		mapActivity.put(ACTION_HISTORY_DETAIL, "MyMaintenanceDetail");
		mapLayout.put(ACTION_HISTORY_DETAIL, R.layout.form_my_maintenance_detail_layout);
		mapActivity.put(ACTION_HOMELINK_AGREEMENT, "HomeLinkExplainActivity");
		mapLayout.put(ACTION_HOMELINK_AGREEMENT, R.layout.form_home_link_explain_layout);
		mapActivity.put(ACTION_HOMELINK_LIST, "HomeLinkListActivity");
		mapLayout.put(ACTION_HOMELINK_LIST, R.layout.form_home_link_list_layout);
		mapActivity.put(ACTION_INFORMATION, "InformationMenuActivity");
		mapTitle.put(ACTION_INFORMATION, TITLE_INFORMATION);
		mapLayout.put(ACTION_INFORMATION, R.layout.form_information_menu_layout);
		// news and whats-new each get their own class, layout and title. ACTION_INFORMATION opens
		// InformationMenuActivity.
		mapActivity.put(ACTION_NEWS, "InformationNewsActivity");
		mapTitle.put(ACTION_NEWS, TITLE_NEWS);
		mapLayout.put(ACTION_NEWS, R.layout.form_information_news_layout);
		mapActivity.put(ACTION_WHATS_NEW, "InformationWhatsNewActivity");
		mapTitle.put(ACTION_WHATS_NEW, TITLE_WHATS_NEW);
		mapLayout.put(ACTION_WHATS_NEW, R.layout.form_information_whats_new_layout);
		mapActivity.put(ACTION_INVOICE_DETAIL, "InvoiceDetailActivity");
		mapLayout.put(ACTION_INVOICE_DETAIL, R.layout.form_invoice_detail_layout);
		mapActivity.put(ACTION_INVOICING, "InvoicingActivity");
		mapLayout.put(ACTION_INVOICING, R.layout.form_invoicing_layout);
		mapActivity.put(ACTION_INVOICING_DETAIL, "InvoicingDetailActivity");
		mapLayout.put(ACTION_INVOICING_DETAIL, R.layout.form_invoicing_detail_layout);
		mapActivity.put(ACTION_INVOICING_END, "InvoicingEndActivity");
		mapLayout.put(ACTION_INVOICING_END, R.layout.form_invoicing_end_layout);
		mapActivity.put(ACTION_LOGIN_OPERATOR, "LoginOperatorActivity");
		mapLayout.put(ACTION_LOGIN_OPERATOR, R.layout.form_login_operator_layout);
		mapActivity.put(ACTION_MAINTENANCEPROCESS_DETAIL, "MaintenanceProcessDetailActivity");
		mapLayout.put(ACTION_MAINTENANCEPROCESS_DETAIL, R.layout.form_maintenance_process_detail_layout);
		// menu and menu-table load the same class and layout. Only the form id tells
		// MenuTableActivity which action opened it.
		mapActivity.put(ACTION_MENU, "MenuTableActivity");
		mapLayout.put(ACTION_MENU, R.layout.form_menu_table_layout);
		mapActivity.put(ACTION_MENU_TABLE, "MenuTableActivity");
		mapLayout.put(ACTION_MENU_TABLE, R.layout.form_menu_table_layout);
		// message_key, message_content_key and pure_key are keyed by non-ACTION_ constants. Their
		// titles come straight from R.string rather than from TITLE_ constants.
		mapActivity.put(MESSAGE_KEY, "MessageActivity");
		mapTitle.put(MESSAGE_KEY, R.string.text_noticemsg_title);
		mapLayout.put(MESSAGE_KEY, R.layout.form_message_layout);
		mapActivity.put(MESSAGE_CONTENT_KEY, "MessageContentActivity");
		mapTitle.put(MESSAGE_CONTENT_KEY, R.string.text_noticemsg_title);
		mapLayout.put(MESSAGE_CONTENT_KEY, R.layout.form_message_content_layout);
		mapActivity.put(PURE_KEY, "PureActivity");
		mapTitle.put(PURE_KEY, R.string.pure_title);
		mapLayout.put(PURE_KEY, R.layout.form_pure_layout);
		mapActivity.put(ACTION_SUB_MENU, "MenuSubListActivity");
		mapTitle.put(ACTION_SUB_MENU, TITLE_SUB_MENU);
		mapLayout.put(ACTION_SUB_MENU, R.layout.form_menu_sub_list_layout);
		mapActivity.put(ACTION_MYASSESSMENT_TOP, "MyAssessmentTopActivity");
		mapLayout.put(ACTION_MYASSESSMENT_TOP, R.layout.form_my_assessment_top_layout);
		mapActivity.put(ACTION_MYCARD_STOCK, "MyCardStockTopActivity");
		mapLayout.put(ACTION_MYCARD_STOCK, R.layout.form_my_card_stock_top_layout);
		// The layout for my_collection_top is put three lines below, after the free-maintenance
		// entry. The order of puts for different keys does not matter.
		mapActivity.put(ACTION_MY_COLLECTION_TOP, "MyCollectionTopActivity");
		mapActivity.put(ACTION_ACTIVE_FREE_INFO, "FreeMaintenanceActivity");
		mapLayout.put(ACTION_ACTIVE_FREE_INFO, R.layout.form_free_maintenance_layout);
		mapLayout.put(ACTION_MY_COLLECTION_TOP, R.layout.form_my_collection_top_layout);
		mapActivity.put(ACTION_INFORMATION_NOTIFICATION_TOP, "InformationNoticationActivity");
		mapLayout.put(ACTION_INFORMATION_NOTIFICATION_TOP, R.layout.form_information_notication_layout);
		mapActivity.put(ACTION_INVALID_CARD_STOCK, "MyInvalidCardStockActivity");
		mapLayout.put(ACTION_INVALID_CARD_STOCK, R.layout.form_my_invalid_card_stock_layout);
		mapActivity.put(ACTION_MAINTAIN_INTERESTS_TOP, "MaintainInterestsTopActivity");
		mapLayout.put(ACTION_MAINTAIN_INTERESTS_TOP, R.layout.form_maintain_interests_top_layout);
		mapActivity.put(ACTION_MAINTAIN_WARRANTY_TOP, "MaintainWarrantyTopActivity");
		mapLayout.put(ACTION_MAINTAIN_WARRANTY_TOP, R.layout.form_maintain_warranty_top_layout);
		mapActivity.put(ACTION_MY_VEHICLE_INFORMATION, "MyVehicleInformationActivity");
		mapLayout.put(ACTION_MY_VEHICLE_INFORMATION, R.layout.form_my_vehicle_information_layout);
		mapActivity.put(ACTION_MYCAR_DETAILDE_INFO, "MyCarInfoDetailActivity");
		mapTitle.put(ACTION_MYCAR_DETAILDE_INFO, TITLE_MYCAR_DETAILDE_INFO);
		mapLayout.put(ACTION_MYCAR_DETAILDE_INFO, R.layout.form_my_car_info_detail_layout);
		mapActivity.put(ACTION_MYCAR_SET_GSECURITY_CHECK, "MyCarSettingGSecurityCheckActivity");
		mapTitle.put(ACTION_MYCAR_SET_GSECURITY_CHECK, TITLE_MYCAR_SET_GSECURITY_CHECK);
		mapLayout.put(ACTION_MYCAR_SET_GSECURITY_CHECK, R.layout.form_my_car_setting_g_security_check_layout);
		mapActivity.put(ACTION_MYCAR_SET_GSECURITY_COMPLETE, "MyCarSettingGSecurityCompleteActivity");
		mapTitle.put(ACTION_MYCAR_SET_GSECURITY_COMPLETE, TITLE_MYCAR_SET_GSECURITY_COMPLETE);
		mapLayout.put(ACTION_MYCAR_SET_GSECURITY_COMPLETE, R.layout.form_my_car_setting_g_security_complete_layout);
		// mycar-gsecurity-support loads the same class and layout as mycar-setting-supportAddress
		// but stores no title. Its tab group is MYCARSET_GLINK.
		mapActivity.put(ACTION_MYCAR_SET_GSECURITY_SUPPORT_ADDRESS, "MyCarSettingSupportAddressActivity");
		mapLayout.put(ACTION_MYCAR_SET_GSECURITY_SUPPORT_ADDRESS, LAYOUT_MYCAR_SET_SUPPORTADDRESS);
		mapActivity.put(ACTION_MYCAR_HEALTH_CHECK_REPORT, "MyCarInfoHealthCheckReportActivity");
		mapTitle.put(ACTION_MYCAR_HEALTH_CHECK_REPORT, TITLE_MYCAR_HEALTH_CHECK_REPORT);
		mapLayout.put(ACTION_MYCAR_HEALTH_CHECK_REPORT, R.layout.form_my_car_info_health_check_report_layout);
		mapActivity.put(ACTION_MYCAR_INFO_TOP, "MyCarInfoTopActivity");
		mapTitle.put(ACTION_MYCAR_INFO_TOP, TITLE_MYCAR_INFO_TOP);
		mapLayout.put(ACTION_MYCAR_INFO_TOP, R.layout.form_my_car_info_top_layout);
		mapActivity.put(ACTION_MYCAR_MAINTENACE_RESERVE, "MyCarInfoMainteReserveActivity");
		mapTitle.put(ACTION_MYCAR_MAINTENACE_RESERVE, TITLE_MYCAR_MAINTENACE_RESERVE);
		mapLayout.put(ACTION_MYCAR_MAINTENACE_RESERVE, R.layout.form_my_car_info_mainte_reserve_layout);
		mapActivity.put(ACTION_MYCAR_MAINTENACE_RESERVE_CONFIRM, "MyCarInfoMainteReserveConfirmActivity");
		mapTitle.put(ACTION_MYCAR_MAINTENACE_RESERVE_CONFIRM, TITLE_MYCAR_MAINTENACE_RESERVE_CONFIRM);
		mapLayout.put(ACTION_MYCAR_MAINTENACE_RESERVE_CONFIRM, R.layout.form_my_car_info_mainte_reserve_confirm_layout);
		mapActivity.put(ACTION_MYCAR_MAINTENACE_RESERVE_EXPLAIN, "MyCarInfoMainteReserveExplainActivity");
		mapTitle.put(ACTION_MYCAR_MAINTENACE_RESERVE_EXPLAIN, TITLE_MYCAR_MAINTENACE_RESERVE_EXPLAIN);
		mapLayout.put(ACTION_MYCAR_MAINTENACE_RESERVE_EXPLAIN, R.layout.form_my_car_info_mainte_reserve_explain_layout);
		mapActivity.put(ACTION_MYCAR_MAINTENACE_RESERVE_SUCCESS, "MyCarInfoMainteReserveSuccessActivity");
		mapTitle.put(ACTION_MYCAR_MAINTENACE_RESERVE_SUCCESS, TITLE_MYCAR_MAINTENACE_RESERVE_SUCCESS);
		mapLayout.put(ACTION_MYCAR_MAINTENACE_RESERVE_SUCCESS, R.layout.form_my_car_info_mainte_reserve_success_layout);
		mapActivity.put(ACTION_MYCAR_SET_REMOTE, "MyCarSettingRemoteActivity");
		mapTitle.put(ACTION_MYCAR_SET_REMOTE, TITLE_MYCAR_SET_REMOTE);
		mapLayout.put(ACTION_MYCAR_SET_REMOTE, R.layout.form_my_car_setting_remote_layout);
		mapActivity.put(ACTION_MYCAR_SET_REMOTE_CANCEL, "MyCarSettingRemoteCancelActivity");
		mapTitle.put(ACTION_MYCAR_SET_REMOTE_CANCEL, TITLE_MYCAR_SET_REMOTE_CANCEL);
		mapLayout.put(ACTION_MYCAR_SET_REMOTE_CANCEL, R.layout.form_my_car_setting_remote_cancel_layout);
		// mycar-remote-cancel-complete draws LAYOUT_SET_SUPPORTADDRESS_COMPLETION. That is the
		// same resource as the support-address completion and pause-inadvertently completion
		// entries, which load this same class.
		mapActivity.put(ACTION_MYCAR_SET_REMOTE_CANCEL_COMPLETE, "MyCarSettingRemoteCancelCompleteActivity");
		mapTitle.put(ACTION_MYCAR_SET_REMOTE_CANCEL_COMPLETE, TITLE_MYCAR_SET_REMOTE_CANCEL_COMPLETE);
		mapLayout.put(ACTION_MYCAR_SET_REMOTE_CANCEL_COMPLETE, LAYOUT_SET_SUPPORTADDRESS_COMPLETION);
		mapActivity.put(ACTION_MYCAR_SET_REMOTE_CANCEL_ERROR, "MyCarSettingRemoteCancelErrorActivity");
		mapTitle.put(ACTION_MYCAR_SET_REMOTE_CANCEL_ERROR, TITLE_MYCAR_SET_REMOTE_CANCEL_ERROR);
		mapLayout.put(ACTION_MYCAR_SET_REMOTE_CANCEL_ERROR, R.layout.form_my_car_setting_remote_cancel_error_layout);
		mapActivity.put(ACTION_MYCAR_SET_REMOTE_CANCEL_EXPLAIN, "MyCarSettingRemoteCancelExplanationActivity");
		mapTitle.put(ACTION_MYCAR_SET_REMOTE_CANCEL_EXPLAIN, TITLE_MYCAR_SET_REMOTE_CANCEL_EXPLAIN);
		mapLayout.put(ACTION_MYCAR_SET_REMOTE_CANCEL_EXPLAIN, R.layout.form_my_car_setting_remote_cancel_explanation_layout);
		mapActivity.put(ACTION_MYCAR_SET_REMOTE_COMPLETE, "MyCarSettingRemoteCompleteActivity");
		mapTitle.put(ACTION_MYCAR_SET_REMOTE_COMPLETE, TITLE_MYCAR_SET_REMOTE_COMPLETE);
		mapLayout.put(ACTION_MYCAR_SET_REMOTE_COMPLETE, R.layout.form_my_car_setting_remote_complete_layout);
		mapActivity.put(ACTION_MYCAR_SET_REMOTE_EXPLAIN, "MyCarSettingRemoteExplanationActivity");
		mapTitle.put(ACTION_MYCAR_SET_REMOTE_EXPLAIN, TITLE_MYCAR_SET_REMOTE_EXPLAIN);
		mapLayout.put(ACTION_MYCAR_SET_REMOTE_EXPLAIN, R.layout.form_my_car_setting_remote_explanation_layout);
		mapActivity.put(ACTION_MYCAR_SET, "MyCarSettingTopActivity");
		mapLayout.put(ACTION_MYCAR_SET, R.layout.form_my_car_setting_top_layout);
		mapActivity.put(ACTION_MYCAR_WARNING_INFO, "MyCarInfoWarningInfoActivity");
		mapTitle.put(ACTION_MYCAR_WARNING_INFO, TITLE_MYCAR_WARNING_INFO);
		mapLayout.put(ACTION_MYCAR_WARNING_INFO, R.layout.form_my_car_info_warning_info_layout);
		mapActivity.put(ACTION_WARNING_NOTICE, "MyCarInfoWarningNoticeActivity");
		mapTitle.put(ACTION_WARNING_NOTICE, TITLE_WARNING_NOTICE);
		mapLayout.put(ACTION_WARNING_NOTICE, R.layout.form_my_car_info_warning_notice_layout);
		mapActivity.put(ACTION_WARNING_NOTICE_DETAIL, "MyCarInfoWarningNoticeDetailActivity");
		mapTitle.put(ACTION_WARNING_NOTICE_DETAIL, TITLE_WARNING_NOTICE_DETAIL);
		mapLayout.put(ACTION_WARNING_NOTICE_DETAIL, R.layout.form_my_car_info_warning_notice_detail_layout);
		mapActivity.put(ACTION_MYDEAL_TOP, "MyDealerTopActivity");
		mapLayout.put(ACTION_MYDEAL_TOP, R.layout.form_my_dealer_top_layout);
		mapActivity.put(ACTION_MYDEAL_MAINTENACE_CONFIRM, "MyDealerMaintenaceConfirmActivity");
		mapLayout.put(ACTION_MYDEAL_MAINTENACE_CONFIRM, R.layout.form_my_dealer_maintenace_confirm_layout);
		mapActivity.put(ACTION_MYDEAL_MAINTENACE_INPUT, "MyDealerMaintenaceInputActivity");
		mapLayout.put(ACTION_MYDEAL_MAINTENACE_INPUT, R.layout.form_my_dealer_maintenace_input_layout);
		mapActivity.put(ACTION_MYDEAL_MAINTENACE_REQUEST_SUCCESS, "MyDealerMaintenaceRequestSuccessActivity");
		mapLayout.put(ACTION_MYDEAL_MAINTENACE_REQUEST_SUCCESS, R.layout.form_my_dealer_maintenace_request_success_layout);
		// Receive-mail and send-mail detail share MyDealerMailDetailActivity and its layout. The
		// two edit actions share MyDealerMailEditActivity, so each screen tells the receive and
		// send flows apart only by form id.
		mapActivity.put(ACTION_MYDEAL_RECEIVE_MAIL_DETAIL, "MyDealerMailDetailActivity");
		mapLayout.put(ACTION_MYDEAL_RECEIVE_MAIL_DETAIL, R.layout.form_my_dealer_mail_detail_layout);
		mapActivity.put(ACTION_MYDEAL_RECEIVE_MAIL_EDIT, "MyDealerMailEditActivity");
		mapLayout.put(ACTION_MYDEAL_RECEIVE_MAIL_EDIT, R.layout.form_my_dealer_mail_edit_layout);
		mapActivity.put(ACTION_MYDEAL_RECEIVE_MAIL_LIST, "MyDealerMailListActivity");
		mapLayout.put(ACTION_MYDEAL_RECEIVE_MAIL_LIST, R.layout.form_my_dealer_mail_list_layout);
		mapActivity.put(ACTION_MYDEAL_SEND_MAIL_DETAIL, "MyDealerMailDetailActivity");
		mapLayout.put(ACTION_MYDEAL_SEND_MAIL_DETAIL, R.layout.form_my_dealer_mail_detail_layout);
		mapActivity.put(ACTION_MYDEAL_SEND_MAIL_EDIT, "MyDealerMailEditActivity");
		mapLayout.put(ACTION_MYDEAL_SEND_MAIL_EDIT, R.layout.form_my_dealer_mail_edit_layout);
		mapActivity.put(ACTION_MYDEAL_SHOP_INFO, "MyDealerShopInfoNewActivit");
		mapLayout.put(ACTION_MYDEAL_SHOP_INFO, R.layout.form_my_dealer_shop_info_new_layout);
		mapActivity.put(ACTION_MYDEAL_SHOP_MAP, "MyDealerShopMapActivity");
		mapLayout.put(ACTION_MYDEAL_SHOP_MAP, R.layout.form_my_dealer_shop_map_layout);
		mapActivity.put(ACTION_MYDEALER_REMOTE_MAINTE_MAIL, "MyDealerRemoteMainteMailActivity");
		mapTitle.put(ACTION_MYDEALER_REMOTE_MAINTE_MAIL, TITLE_MYDEALER_REMOTE_MAINTE_MAIL);
		mapLayout.put(ACTION_MYDEALER_REMOTE_MAINTE_MAIL, R.layout.form_my_dealer_remote_mainte_mail_layout);
		mapActivity.put(ACTION_MYDEALER_REMOTE_MAINTE_MAIL_CONFIRM, "MyDealerRemoteMainteMailConfirmActivity");
		mapTitle.put(ACTION_MYDEALER_REMOTE_MAINTE_MAIL_CONFIRM, TITLE_MYDEALER_REMOTE_MAINTE_MAIL_CONFIRM);
		mapLayout.put(ACTION_MYDEALER_REMOTE_MAINTE_MAIL_CONFIRM, R.layout.form_my_dealer_remote_mainte_mail_confirm_layout);
		mapActivity.put(ACTION_MYDEALER_REMOTE_MAINTE_MAIL_EXPLAIN, "MyDealerRemoteMainteMailExplainActivity");
		mapTitle.put(ACTION_MYDEALER_REMOTE_MAINTE_MAIL_EXPLAIN, TITLE_MYDEALER_REMOTE_MAINTE_MAIL_EXPLAIN);
		mapLayout.put(ACTION_MYDEALER_REMOTE_MAINTE_MAIL_EXPLAIN, R.layout.form_my_dealer_remote_mainte_mail_explain_layout);
		mapActivity.put(ACTION_MYDEALER_REMOTE_MAINTE_MAIL_SUCCESS, "MyDealerRemoteMainteMailSuccessActivity");
		mapTitle.put(ACTION_MYDEALER_REMOTE_MAINTE_MAIL_SUCCESS, TITLE_MYDEALER_REMOTE_MAINTE_MAIL_SUCCESS);
		mapLayout.put(ACTION_MYDEALER_REMOTE_MAINTE_MAIL_SUCCESS, R.layout.form_my_dealer_remote_mainte_mail_success_layout);
		// mydealer-remoremail-delete-success loads the salesperson-edit-success class with no
		// title. The salesperson success entry below loads the same class with a title and a
		// separate layout resource.
		mapActivity.put(ACTION_MYDEALER_REMOTEMAIL_DELETE_SUCCESS, "MyDealerSalespersonEditSuccessActivity");
		mapLayout.put(ACTION_MYDEALER_REMOTEMAIL_DELETE_SUCCESS, LAYOUT_MYDEALER_REMOTEMAIL_DELETE_SUCCESS);
		mapActivity.put(ACTION_MYDEALER_SALESPERSON_EDIT, "MyDealerSalespersonEditActivity");
		mapTitle.put(ACTION_MYDEALER_SALESPERSON_EDIT, TITLE_MYDEALER_SALESPERSON_EDIT);
		mapLayout.put(ACTION_MYDEALER_SALESPERSON_EDIT, R.layout.form_my_dealer_salesperson_edit_layout);
		mapActivity.put(ACTION_MYDEALER_SALESPERSON_SUCCESS, "MyDealerSalespersonEditSuccessActivity");
		mapTitle.put(ACTION_MYDEALER_SALESPERSON_SUCCESS, TITLE_MYDEALER_SALESPERSON_SUCCESS);
		mapLayout.put(ACTION_MYDEALER_SALESPERSON_SUCCESS, R.layout.form_my_dealer_salesperson_edit_success_layout);
		mapActivity.put(ACTION_NEARBY_DEALEAR_LIST_SEARCH, "MyNearbyDealerListSearchActivity");
		mapLayout.put(ACTION_NEARBY_DEALEAR_LIST_SEARCH, R.layout.form_my_nearby_dealer_list_search_layout);
		// Among the ops screens, ops-call-smartphone, concierge, dest-edit and spot-map store no
		// title. The rest store their own titles.
		mapActivity.put(ACTION_OPS, "OpsActivity");
		mapTitle.put(ACTION_OPS, TITLE_OPS);
		mapLayout.put(ACTION_OPS, R.layout.form_ops_layout);
		mapActivity.put(ACTION_OPS_CALL_SMARTPHONE, "OpsCallActivity");
		mapLayout.put(ACTION_OPS_CALL_SMARTPHONE, R.layout.form_ops_call_layout);
		mapActivity.put(ACTION_OPS_RECEIVES, "OpsReceivesActivity");
		mapTitle.put(ACTION_OPS_RECEIVES, TITLE_OPS_RECEIVES);
		mapLayout.put(ACTION_OPS_RECEIVES, R.layout.form_ops_receives_layout);
		mapActivity.put(ACTION_OPS_RECEIVES_CONCIERGE, "OpsReceivesConciergeActivity");
		mapLayout.put(ACTION_OPS_RECEIVES_CONCIERGE, R.layout.form_ops_receives_concierge_layout);
		mapActivity.put(ACTION_OPS_RECEIVES_DEST_EDIT, "OpsReceivesDestEditActivity");
		mapLayout.put(ACTION_OPS_RECEIVES_DEST_EDIT, R.layout.form_ops_receives_dest_edit_layout);
		mapActivity.put(ACTION_OPS_RECEIVES_DETAIL, "OpsReceivesDetailActivity");
		mapTitle.put(ACTION_OPS_RECEIVES_DETAIL, TITLE_OPS_RECEIVES_DETAIL);
		mapLayout.put(ACTION_OPS_RECEIVES_DETAIL, R.layout.form_ops_receives_detail_layout);
		mapActivity.put(ACTION_OPS_RECEIVES_SPOT, "OpsReceivesSpotActivity");
		mapTitle.put(ACTION_OPS_RECEIVES_SPOT, TITLE_OPS_RECEIVES_SPOT);
		mapLayout.put(ACTION_OPS_RECEIVES_SPOT, R.layout.form_ops_receives_spot_layout);
		mapActivity.put(ACTION_OPS_RECEIVES_SPOT_MAP, "OpsReceivesSpotMapActivity");
		mapLayout.put(ACTION_OPS_RECEIVES_SPOT_MAP, R.layout.form_ops_receives_spot_map_layout);
		mapActivity.put(ACTION_OPS_SETUP, "OpsSetupActivity");
		mapTitle.put(ACTION_OPS_SETUP, TITLE_OPS_SETUP);
		mapLayout.put(ACTION_OPS_SETUP, R.layout.form_ops_setup_layout);
		mapActivity.put(ACTION_VEHICLETYPES_OVERVIEW, "VehicleTypesActivity");
		mapLayout.put(ACTION_VEHICLETYPES_OVERVIEW, R.layout.form_vehicle_types_layout);
		mapActivity.put(ACTION_OWNERS_DESK, "OwnersDeskActivity");
		mapTitle.put(ACTION_OWNERS_DESK, TITLE_OWNERS_DESK);
		mapLayout.put(ACTION_OWNERS_DESK, R.layout.form_owners_desk_layout);
		mapActivity.put(ACTION_OWNERSHIP_SETTING, "OwnershipSettingActivity");
		mapLayout.put(ACTION_OWNERSHIP_SETTING, R.layout.form_ownership_setting_layout);
		mapActivity.put(ACTION_MAINTENANCEDETAIL_PARTS, "MaintenanceDetailPartsActivity");
		mapLayout.put(ACTION_MAINTENANCEDETAIL_PARTS, R.layout.form_maintenance_detail_parts_layout);
		mapActivity.put(ACTION_REMOTE_CHARGING_TIME_SETTING, "ChargingTimeSettingActivity");
		mapLayout.put(ACTION_REMOTE_CHARGING_TIME_SETTING, R.layout.form_charging_time_setting_layout);
		// ResumeTopActivity's title is put after its layout. Puts for one key can come in any
		// order.
		mapActivity.put(ACTION_RESUMETOP, "ResumeTopActivity");
		mapLayout.put(ACTION_RESUMETOP, R.layout.form_resume_top_layout);
		mapTitle.put(ACTION_RESUMETOP, TITLE_RESUMETOP);
		mapActivity.put(ACTION_RESUMETOPDETAIL, "ResumeTopDetailActivity");
		mapLayout.put(ACTION_RESUMETOPDETAIL, R.layout.form_resume_top_detail_layout);
		mapActivity.put(ACTION_ROUTE_INFORMATION, "RouteInformationActivity");
		mapLayout.put(ACTION_ROUTE_INFORMATION, R.layout.form_route_information_layout);
		mapActivity.put(ACTION_SELECTDEALER_DETAIL, "SelectDealerDetailActivity");
		mapLayout.put(ACTION_SELECTDEALER_DETAIL, R.layout.form_select_dealer_detail_layout);
		mapActivity.put(ACTION_SELECTDEALER_LIST, "SelectDealerListActivity");
		mapLayout.put(ACTION_SELECTDEALER_LIST, R.layout.form_select_dealer_list_layout);
		// In the setting screens, setting-pause-inadvertently1 and
		// setting-supportAddress-completion store no title. The others store their own titles.
		mapActivity.put(ACTION_SETTING_CUSTOMER_INFO, "SettingCustomerInfoActivity");
		mapTitle.put(ACTION_SETTING_CUSTOMER_INFO, TITLE_SETTING_CUSTOMER_INFO);
		mapLayout.put(ACTION_SETTING_CUSTOMER_INFO, R.layout.form_setting_customer_info_layout);
		mapActivity.put(ACTION_SETTING_E_LEXUS_CHANGE_COMPLETE, "SettingElexusChangeCompleteActivity");
		mapTitle.put(ACTION_SETTING_E_LEXUS_CHANGE_COMPLETE, TITLE_SETTING_E_LEXUS_CHANGE_COMPLETE);
		mapLayout.put(ACTION_SETTING_E_LEXUS_CHANGE_COMPLETE, R.layout.form_setting_elexus_change_complete_layout);
		mapActivity.put(ACTION_SETTING_E_LEXUS_ID_CHANGE, "SettingElexusIdChangeActivity");
		mapTitle.put(ACTION_SETTING_E_LEXUS_ID_CHANGE, TITLE_SETTING_E_LEXUS_ID_CHANGE);
		mapLayout.put(ACTION_SETTING_E_LEXUS_ID_CHANGE, R.layout.form_setting_elexus_id_change_layout);
		mapActivity.put(ACTION_SETTING_E_LEXUS_PW_CHANGE, "SettingElexusPwChangeActivity");
		mapTitle.put(ACTION_SETTING_E_LEXUS_PW_CHANGE, TITLE_SETTING_E_LEXUS_PW_CHANGE);
		mapLayout.put(ACTION_SETTING_E_LEXUS_PW_CHANGE, R.layout.form_setting_elexus_pw_change_layout);
		mapActivity.put(ACTION_SETTING_PAUSE_INADVERTENTLY1, "SettingPauseInadvertently1Activity");
		mapLayout.put(ACTION_SETTING_PAUSE_INADVERTENTLY1, R.layout.form_setting_pause_inadvertently1_layout);
		mapActivity.put(ACTION_SETTING_PERSONAL_INFO, "SettingPersonalInfoActivity");
		mapTitle.put(ACTION_SETTING_PERSONAL_INFO, TITLE_SETTING_PERSONAL_INFO);
		mapLayout.put(ACTION_SETTING_PERSONAL_INFO, R.layout.form_setting_personal_layout);
		mapActivity.put(ACTION_SETTING_SUPPORT_ADDRESS_COMPLETION, "SettingSupportAddressCompletionActivity");
		mapLayout.put(ACTION_SETTING_SUPPORT_ADDRESS_COMPLETION, R.layout.form_setting_support_address_completion_layout);
		mapActivity.put(ACTION_SETTING_TOP, "SettingTopActivity");
		mapTitle.put(ACTION_SETTING_TOP, TITLE_SETTING_TOP);
		mapLayout.put(ACTION_SETTING_TOP, R.layout.form_setting_top_layout);
		mapActivity.put(ACTION_SETTING_USE_SET, "SettingUseSetActivity");
		mapTitle.put(ACTION_SETTING_USE_SET, TITLE_SETTING_USE_SET);
		mapLayout.put(ACTION_SETTING_USE_SET, R.layout.form_setting_use_set_layout);
		mapActivity.put(ACTION_SETTING_VEHICLE_LINK, "SettingVehicleLinkActivity");
		mapTitle.put(ACTION_SETTING_VEHICLE_LINK, TITLE_SETTING_VEHICLE_LINK);
		mapLayout.put(ACTION_SETTING_VEHICLE_LINK, R.layout.form_setting_vehicle_link_layout);
		mapActivity.put(ACTION_SETTING_VEHICLE_LINK_RELEASE, "SettingVehicleLinkReleaseActivity");
		mapTitle.put(ACTION_SETTING_VEHICLE_LINK_RELEASE, TITLE_SETTING_VEHICLE_LINK_RELEASE);
		mapLayout.put(ACTION_SETTING_VEHICLE_LINK_RELEASE, R.layout.form_setting_vehicle_link_release_layout);
		// spot has no title, while spot-detail and spot-list do. spot-detail-edit and
		// spot-detail-map were given titles earlier but no activity.
		mapActivity.put(ACTION_SPOT, "SpotMapActivity");
		mapLayout.put(ACTION_SPOT, R.layout.form_spot_map_layout);
		mapActivity.put(ACTION_SPOT_DETAIL, "SpotDetailActivity");
		mapTitle.put(ACTION_SPOT_DETAIL, TITLE_SPOT_DETAIL);
		mapLayout.put(ACTION_SPOT_DETAIL, R.layout.form_spot_detail_layout);
		mapActivity.put(ACTION_SPOT_LIST, "SpotListActivity");
		mapTitle.put(ACTION_SPOT_LIST, TITLE_SPOT_LIST);
		mapLayout.put(ACTION_SPOT_LIST, R.layout.form_spot_list_layout);
		mapActivity.put(ACTION_TOOLBOX_TOP, "ToolBoxTopActivity");
		mapTitle.put(ACTION_TOOLBOX_TOP, TITLE_TOOLBOX_TOP);
		mapLayout.put(ACTION_TOOLBOX_TOP, R.layout.form_tool_box_top_layout);
		mapActivity.put(ACTION_TRANSFER_CONTROL, "TransferControlActivity");
		mapLayout.put(ACTION_TRANSFER_CONTROL, R.layout.form_transfer_control_layout);
		mapActivity.put(ACTION_TRANSFER_CONTROL_SETTING_PERSON, "TransferControlSettingPersonActivity");
		mapLayout.put(ACTION_TRANSFER_CONTROL_SETTING_PERSON, R.layout.form_transfer_control_setting_person_layout);
		mapActivity.put(ACTION_TRANSFER_OWNERSHIP, "TransferOwnershipActivity");
		mapLayout.put(ACTION_TRANSFER_OWNERSHIP, R.layout.form_transfer_ownership_layout);
		mapActivity.put(ACTION_TRANSFER_OWNERSHIP_SETTING_PERSON, "TransferOwnershipSettingPersonActivity");
		mapLayout.put(ACTION_TRANSFER_OWNERSHIP_SETTING_PERSON, R.layout.form_transfer_ownership_setting_person_layout);
		mapActivity.put(ACTION_WARNINGLAMP_INQUIRY, "WarningLampInquiryActivity");
		mapLayout.put(ACTION_WARNINGLAMP_INQUIRY, R.layout.form_warning_lamp_inquiry_layout);
		mapActivity.put(ACTION_ZENRYOKU_GUIDE, "ZenryokuGuideActivity");
		mapTitle.put(ACTION_ZENRYOKU_GUIDE, TITLE_ZENRYOKU_GUIDE);
		mapLayout.put(ACTION_ZENRYOKU_GUIDE, R.layout.form_zenryoku_guide_layout);
		// Ten actions, from drive-plan to setting-id-password, load CommonWebGLinkActivity with
		// form_web_glink_layout, each with its own title. Unlike unknown actions, they do not use
		// CommonWebActivity.
		mapActivity.put(ACTION_DRIVEPLAN, "CommonWebGLinkActivity");
		mapTitle.put(ACTION_DRIVEPLAN, TITLE_DRIVEPLAN);
		mapLayout.put(ACTION_DRIVEPLAN, R.layout.form_web_glink_layout);
		mapActivity.put(ACTION_MY_ROOT, "CommonWebGLinkActivity");
		mapTitle.put(ACTION_MY_ROOT, TITLE_MY_ROOT);
		mapLayout.put(ACTION_MY_ROOT, R.layout.form_web_glink_layout);
		mapActivity.put(ACTION_TRAFFIC_INFO, "CommonWebGLinkActivity");
		mapTitle.put(ACTION_TRAFFIC_INFO, TITLE_TRAFFIC_INFO);
		mapLayout.put(ACTION_TRAFFIC_INFO, R.layout.form_web_glink_layout);
		mapActivity.put(ACTION_RELATED_SITE, "CommonWebGLinkActivity");
		mapTitle.put(ACTION_RELATED_SITE, TITLE_RELATED_SITE);
		mapLayout.put(ACTION_RELATED_SITE, R.layout.form_web_glink_layout);
		mapActivity.put(ACTION_SUPPORT_ADDRESS, "CommonWebGLinkActivity");
		mapTitle.put(ACTION_SUPPORT_ADDRESS, TITLE_SUPPORT_ADDRESS);
		mapLayout.put(ACTION_SUPPORT_ADDRESS, R.layout.form_web_glink_layout);
		mapActivity.put(ACTION_MYCAR_SET_GSECURITY_CARELESS_NOTICE, "CommonWebGLinkActivity");
		mapTitle.put(ACTION_MYCAR_SET_GSECURITY_CARELESS_NOTICE, TITLE_MYCAR_SET_GSECURITY_CARELESS_NOTICE);
		mapLayout.put(ACTION_MYCAR_SET_GSECURITY_CARELESS_NOTICE, R.layout.form_web_glink_layout);
		mapActivity.put(ACTION_REMOTE_MAINTENANCE_MAIL, "CommonWebGLinkActivity");
		mapTitle.put(ACTION_REMOTE_MAINTENANCE_MAIL, TITLE_REMOTE_MAINTENANCE_MAIL);
		mapLayout.put(ACTION_REMOTE_MAINTENANCE_MAIL, R.layout.form_web_glink_layout);
		mapActivity.put(ACTION_SECURITY_CAMERA_PAINT, "CommonWebGLinkActivity");
		mapTitle.put(ACTION_SECURITY_CAMERA_PAINT, TITLE_SECURITY_CAMERA_PAINT);
		mapLayout.put(ACTION_SECURITY_CAMERA_PAINT, R.layout.form_web_glink_layout);
		mapActivity.put(ACTION_HAZARD_LAMP_ON, "CommonWebGLinkActivity");
		mapTitle.put(ACTION_HAZARD_LAMP_ON, TITLE_HAZARD_LAMP_ON);
		mapLayout.put(ACTION_HAZARD_LAMP_ON, R.layout.form_web_glink_layout);
		mapActivity.put(ACTION_SETTING_ID_PASSWORD, "CommonWebGLinkActivity");
		mapTitle.put(ACTION_SETTING_ID_PASSWORD, TITLE_SETTING_ID_PASSWORD);
		mapLayout.put(ACTION_SETTING_ID_PASSWORD, R.layout.form_web_glink_layout);
	}

	/**
	 * Returns the one instance built when the class loaded. Every caller shares its tables,
	 * including any titles changed through setTitle.
	 */
	public static ActivityFactory getInstance() {
		return activityFactory;
	}

	/**
	 * Resolves the fully qualified class name for the item's action. A null action gives "" with
	 * no lookup. A known action gives its mapped name, and an unknown one gives CommonWebActivity.
	 * A non-empty name then gets the package prefix, and the message-center class is moved. For
	 * example, "login" gives cn.renletor.starlink.activity.LoginActivity, "email" gives
	 * cn.renletor.starlink.activity.CommonWebActivity and "dial" gives "". formItem itself must
	 * not be null.
	 */
	public String getNextActivity(FormItem formItem) {
		String nextFormType = formItem.getAction();
		String nextActivity = "";
		if (null != nextFormType) {

			nextActivity = mapActivity.get(nextFormType);

			if (null == nextActivity) {
				// unknown actions fall back to the common web form
				nextActivity = ACTIVITY_COMMON_WEB;
			}
		}

		// An empty name stays empty so callers can tell that no screen is opened. Any other name
		// gets the package prefix, e.g. "LoginActivity" becomes
		// "cn.renletor.starlink.activity.LoginActivity".
		if (!nextActivity.equals("")) {
			nextActivity = PACKAGE_ACTIVITIES + nextActivity;
		}
		// the message center lives in the multiple-vehicles package
		if(nextActivity.contains(ACTIVITY_MESSAGE_CENTER)){
			// Only the package prefix is swapped:
			// "cn.renletor.starlink.activity.MvNoticeTopActivity" becomes
			// "cn.renletor.starlink.multiplevehicles.MvNoticeTopActivity". The test is a
			// substring match on the full name, so any class whose name contains
			// "MvNoticeTopActivity" is moved as well.
			nextActivity=nextActivity.replace(PACKAGE_ACTIVITIES, "cn.renletor.starlink.multiplevehicles.");
		}

		// An empty result travels through prepareNextFormParams as PARAM_FORMCLASS "". The goto
		// methods test only for null, so they pass "" to Class.forName, which throws
		// ClassNotFoundException. That exception is caught and logged, and no screen opens.
		return nextActivity;
	}

	/**
	 * The form id is the action itself, null included. The next screen receives it as
	 * PARAM_FORMID, and it is also the key setTitle and setTabMenuSelected expect.
	 */
	public String getNextFormId(FormItem formItem) {
		return formItem.getAction();
	}

	/**
	 * Looks up the title id and resolves it through the application's resources. The map is read
	 * twice because the first read guards against unboxing a null Integer. A null action, a
	 * missing entry and a stored 0 all give "". For example, "login-fingerprint" gives the
	 * fingerlogin_text_title text, while "login" gives "".
	 */
	public String getNextFormTitle(FormItem formItem) {
		String nextFormType = formItem.getAction();
		int nextFormTitle = 0;
		if (null != nextFormType && null != mapTitle.get(nextFormType)) {
			nextFormTitle = mapTitle.get(nextFormType);
		}

		// getString is reached only for a non-zero id, so every stored 0 becomes the empty string
		// without touching the resources.
		return (nextFormTitle != 0) ? AppMain.getApp().getString(
				nextFormTitle) : "";
	}

	/**
	 * A null action gives 0. A mapped action gives its stored id, including 0 as for "dial". Any
	 * other action gives form_web_layout, matching the CommonWebActivity fallback of
	 * getNextActivity. For example, "qrcode_capture" has an activity but no layout entry, so it
	 * gets form_web_layout.
	 */
	public int getNextFormResourceID(FormItem formItem) {
		String nextFormType = formItem.getAction();
		int nextFormResountID = 0;

		if (null != nextFormType) {
			// As in getNextFormTitle, the first get only tests for null, so the second get never
			// unboxes a null Integer.
			nextFormResountID = (null != mapLayout.get(nextFormType)) ? mapLayout
					.get(nextFormType) : R.layout.form_web_layout;
		}

		return nextFormResountID;
	}

	/**
	 * Builds the four-key Bundle the goto methods consume. Each getter reads the action again, so
	 * the id, class, title and layout always describe the same action. For "login" the Bundle
	 * holds formId "login", formClass cn.renletor.starlink.activity.LoginActivity, formTitle ""
	 * and resId form_login_layout.
	 */
	public Bundle prepareNextFormParams(FormItem formItem) {
		Bundle bundle = new Bundle();

		bundle.putString(PARAM_FORMID, getNextFormId(formItem));
		bundle.putString(PARAM_FORMCLASS, getNextActivity(formItem));
		bundle.putString(PARAM_FORMTITLE, getNextFormTitle(formItem));
		bundle.putInt(PARAM_RESID, getNextFormResourceID(formItem));

		return bundle;
	}

	/**
	 * Default navigation: not for a result, and with FLAG_ACTIVITY_CLEAR_TOP set.
	 */
	public void gotoNextForm(Activity actSrc, Bundle bundle) {
		gotoNextForm(actSrc, bundle, false, false);
	}

	/**
	 * Same as the two-argument form, but with forResult the caller's onActivityResult receives
	 * REQUEST_NORMAL when the form returns.
	 */
	public void gotoNextForm(Activity actSrc, Bundle bundle, boolean forResult) {
		gotoNextForm(actSrc, bundle, forResult, false);
	}

	/**
	 * Passes top as true, which leaves the Intent with no flags. Activities above an existing
	 * instance of the target are therefore not finished when this form opens.
	 */
	public void gotoNextFormTop(Activity actSrc, Bundle bundle,
			boolean forResult) {
		gotoNextForm(actSrc, bundle, forResult, true);
	}

	/**
	 * Shared body of the three overloads. Only PARAM_FORMCLASS is read. A null class name does
	 * nothing, and a name that cannot be loaded or a class with no manifest entry is logged and
	 * swallowed. Other exceptions, such as one from a null bundle, reach the caller.
	 */
	public void gotoNextForm(Activity actSrc, Bundle bundle, boolean forResult,
			boolean top) {

		try {
			String formClass = bundle.getString(PARAM_FORMCLASS);

			if (null != formClass) {
				Bundle formBundle = new Bundle();
				// The Intent names its class through the application context, but it is started
				// through actSrc, so it joins the caller's task. With forResult, the result comes
				// back to actSrc.
				Intent intent = new Intent(AppMain.getApp().getApplicationContext(),
						Class.forName(formClass));

				// The whole caller Bundle goes in as one nested value rather than key by key. The
				// target must therefore read FORM_PARAMS to see formId, formClass, formTitle and
				// resId.
				formBundle.putBundle(FORM_PARAMS, bundle);
				intent.putExtras(formBundle);
				// FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an existing instance of
				// the target in this task before that instance comes forward. Passing top as true
				// skips this.
				if (!top) {
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}

				if (forResult) {
					// REQUEST_NORMAL is the only request code used here, so actSrc cannot tell
					// forms started this way apart by their request code.
					actSrc.startActivityForResult(intent, REQUEST_NORMAL);
				} else {
					actSrc.startActivity(intent);
				}
			}

		} catch (ClassNotFoundException e) {
			// Every navigation method in this class logs under the tag
			// "ActivityFactory.gotoNextForm", so a log line does not say which method failed.
			Log4z.fatal(e, "ActivityFactory.gotoNextForm");
		} catch (ActivityNotFoundException e) {
			Log4z.fatal(e, "ActivityFactory.gotoNextForm");
		}
	}
	/**
	 * Opens the form with FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP.
	 */
	public void gotoNextFormFY(Activity actSrc, Bundle bundle) {

		// Same class loading and nesting as gotoNextForm, but always started without a result
		// request.
		try {
			String formClass = bundle.getString(PARAM_FORMCLASS);

			if (null != formClass) {
				Bundle formBundle = new Bundle();
				Intent intent = new Intent(AppMain.getApp().getApplicationContext(),
						Class.forName(formClass));

				formBundle.putBundle(FORM_PARAMS, bundle);
				intent.putExtras(formBundle);
				// With the standard launch mode, adding FLAG_ACTIVITY_SINGLE_TOP to CLEAR_TOP lets
				// an existing instance of the target receive the Intent through onNewIntent
				// instead of being finished and recreated.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				actSrc.startActivity(intent);
			}

		} catch (ClassNotFoundException e) {
			// Logged under the gotoNextForm tag, like the other navigation methods.
			Log4z.fatal(e, "ActivityFactory.gotoNextForm");
		} catch (ActivityNotFoundException e) {
			Log4z.fatal(e, "ActivityFactory.gotoNextForm");
		}
	}
	/**
	 * Opens the form in a new, cleared task.
	 */
	public void gotoFinishForm(Activity actSrc, Bundle bundle) {

		// Only PARAM_FORMCLASS is read from the bundle. A null class name does nothing, and load
		// or start failures are logged.
		try {
			String formClass = bundle.getString(PARAM_FORMCLASS);

			if (null != formClass) {
				Bundle formBundle = new Bundle();
				Intent intent = new Intent(AppMain.getApp().getApplicationContext(),
						Class.forName(formClass));

				formBundle.putBundle(FORM_PARAMS, bundle);
				intent.putExtras(formBundle);
				// FLAG_ACTIVITY_NEW_TASK with CLEAR_TASK finishes every activity in the target's
				// task before the target starts. The target becomes the root, and pressing back
				// from it no longer returns to actSrc.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				actSrc.startActivity(intent);
			}

		} catch (ClassNotFoundException e) {
			Log4z.fatal(e, "ActivityFactory.gotoNextForm");
		} catch (ActivityNotFoundException e) {
			Log4z.fatal(e, "ActivityFactory.gotoNextForm");
		}
	}


	/**
	 * Marks the bottom tab for formId as selected by setting both the text view and its icon. Only
	 * three tab types have view ids here. For example, "owners-car" maps to LOD_GLINK and selects
	 * GLink_ButtonLod and img_tab_life, while "spot-detail-map" maps to SPOT, reaches the default
	 * branch and changes nothing. Nothing is ever deselected here.
	 */
	public void setTabMenuSelected(Activity actSrc, String formId) {

		// The map is read twice, and the first read only tests for null, so unknown and null form
		// ids return without touching any view.
		if (null != mapTab.get(formId)) {
			TabType tabType = mapTab.get(formId);
			TextView textView = null;
			ImageView image = null;

			// Only these three cases look up views. The other tab types leave textView null, so
			// the selection step below is skipped.
			switch (tabType) {
			case MENU_GLINK:
				textView = (TextView) actSrc.findViewById(R.id.GLink_ButtonMenu);
				image = (ImageView) actSrc.findViewById(R.id.img_tab_menu);
				break;
			case MYDEALER_GLINK:
				textView = (TextView) actSrc.findViewById(R.id.GLink_ButtonMyDealer);
				image = (ImageView) actSrc.findViewById(R.id.img_tab_mine);
				break;
			case LOD_GLINK:
				textView = (TextView) actSrc.findViewById(R.id.GLink_ButtonLod);
				image = (ImageView) actSrc.findViewById(R.id.img_tab_life);
				break;
			default:
				break;
			}

			// The test is on the text view alone, and the icon is selected together with it. If
			// findViewById finds no text view in actSrc's layout, neither view is changed.
			if (null != textView) {
				image.setSelected(true);
				textView.setSelected(true);
			}
		}

	}

	/**
	 * Maps AppMain's start-up mode to an action. A null or unknown mode gives "", because
	 * HashMap.get returns null for both. For example, "SettingActivity" gives "my_info".
	 */
	public String getStartUpAction() {
		String startUpMode = AppMain.getStartUpMode();
		// As elsewhere, the first get only tests for null, so the second can return its value
		// directly.
		return (null != mapStartUpMode.get(startUpMode)) ? mapStartUpMode
				.get(startUpMode) : "";
	}

	/**
	 * Picks the operator-service entry point. opsNaviFlag "0" returns ACTION_OPS before the other
	 * inputs are read. Otherwise, zenryokuStatus "0" gives g-book-entry-edit when telNoDisabled is
	 * true and ops-call-smartphone when it is false, and any other status gives zenryoku-guide
	 * either way. For example, ("1", "0", false) returns ops-call-smartphone.
	 */
	public FormItem getFormItemOPS(String opsNaviFlag, String zenryokuStatus,
			boolean telNoDisabled) {
		Log4z.trace("### getFormItemOPS opsNaviFlag: " + opsNaviFlag
				+ " zenryokuStatus: " + zenryokuStatus + " telNoDisabled: "
				+ telNoDisabled);

		// equals is called on opsNaviFlag, so it must not be null. zenryokuStatus must not be null
		// either once this test fails.
		if (opsNaviFlag.equals("0")) {
			return new FormItem(ACTION_OPS);
		}
		// With the phone number disabled, the result is never the smartphone call screen. It is
		// only the entry edit or the guide.
		if (telNoDisabled) {
			return zenryokuStatus.equals("0") ? new FormItem(
					ACTION_G_BOOK_ENTRY_EDIT) : new FormItem(ACTION_ZENRYOKU_GUIDE);
		}
		return zenryokuStatus.equals("0") ? new FormItem(
				ACTION_OPS_CALL_SMARTPHONE) : new FormItem(ACTION_ZENRYOKU_GUIDE);
	}

	/**
	 * Starts the outside app that answers INTENT_ACTION_ZENRYOKU in search mode, passing the value
	 * of Utility.getCpuId(actSrc) and the fixed caller tag "glink". Returns true once
	 * startActivity returns. If no app handles the action, it shows the no-zenryoku error dialog
	 * on actSrc, logs the failure and returns false.
	 */
	public boolean runZenryoku(Activity actSrc) {
		try {
			// An implicit Intent with no component, so the system picks whichever installed app
			// declares this action.
			Intent intent = new Intent(INTENT_ACTION_ZENRYOKU);
			intent.putExtra(PARAM_STARTUP_MODE, ZENRYOKU_MODE_SEARCH);
			intent.putExtra("cpuid", Utility.getCpuId(actSrc));
			intent.putExtra("cpapp", "glink");
			// NEW_TASK places the outside app in its own task, and CLEAR_TOP finishes activities
			// above an instance already running there.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			actSrc.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			// The dialog is shown on actSrc, so the caller must still be on screen for the user to
			// see it.
			DialogFactory.show(actSrc, DialogFactory.DialogType.ERROR,
					R.string.dlg_msg_no_zenryoku);
			Log4z.fatal(e, "ActivityFactory.runZenryoku");
			return false;
		}
	}

	/**
	 * Starts PushUploadInfoService with an "uploadPushInfo" extra whose value is the same string.
	 * Any Context can call it, since startService does not need an activity.
	 */
	public void startUploadService(Context context) {
		Intent intent = new Intent(context, PushUploadInfoService.class);
		intent.putExtra("uploadPushInfo", "uploadPushInfo");
		context.startService(intent);
	}

	/**
	 * Starts SingleSignOnService bound to actSrc's context. Starting it again while it runs
	 * delivers another start request to the same service.
	 */
	public void startSSOService(Activity actSrc) {
		actSrc.startService(new Intent(actSrc, SingleSignOnService.class));
	}

	/**
	 * Stops SingleSignOnService regardless of how many times it was started, since stopService
	 * ends a started service in one call.
	 */
	public void stopSSOService(Activity actSrc) {
		actSrc.stopService(new Intent(actSrc, SingleSignOnService.class));
	}

	/**
	 * Same stop as stopSSOService, made through the Application, so it works after every activity
	 * is gone.
	 */
	public void stopSSOService1(Application application) {
		application.stopService(new Intent(application, SingleSignOnService.class));
	}

	/**
	 * Its Intent also names SingleSignOnService, so it stops the same service as stopSSOService1.
	 */
	public void stopGATService(Application application) {
		application.stopService(new Intent(application, SingleSignOnService.class));
	}

	/**
	 * Same as gotoFinishForm, but it starts from any Context. FLAG_ACTIVITY_NEW_TASK is what lets
	 * a non-activity context, such as a service or the Application, start an activity.
	 */
	public void gotoFinishForm1(Context context, Bundle bundle) {

		try {
			String formClass = bundle.getString(PARAM_FORMCLASS);

			if (null != formClass) {
				Bundle formBundle = new Bundle();
				Intent intent = new Intent(AppMain.getApp().getApplicationContext(),
						Class.forName(formClass));

				formBundle.putBundle(FORM_PARAMS, bundle);
				intent.putExtras(formBundle);
				// NEW_TASK with CLEAR_TASK leaves the target as the only activity in its task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				context.startActivity(intent);
			}

		} catch (ClassNotFoundException e) {
			Log4z.fatal(e, "ActivityFactory.gotoNextForm");
		} catch (ActivityNotFoundException e) {
			Log4z.fatal(e, "ActivityFactory.gotoNextForm");
		}
	}

	/**
	 * Same nesting and error handling as gotoFinishForm1, but with only FLAG_ACTIVITY_CLEAR_TOP.
	 * When the context is an activity, the target joins that activity's task instead of clearing
	 * it.
	 */
	public void gotoFinishForm1Gai(Context context, Bundle bundle) {

		try {
			String formClass = bundle.getString(PARAM_FORMCLASS);

			if (null != formClass) {
				Bundle formBundle = new Bundle();
				Intent intent = new Intent(AppMain.getApp().getApplicationContext(),
						Class.forName(formClass));

				formBundle.putBundle(FORM_PARAMS, bundle);
				intent.putExtras(formBundle);
				// Without NEW_TASK, the Intent depends on the given context having a task to join.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}

		} catch (ClassNotFoundException e) {
			Log4z.fatal(e, "ActivityFactory.gotoNextForm");
		} catch (ActivityNotFoundException e) {
			Log4z.fatal(e, "ActivityFactory.gotoNextForm");
		}
	}

	/**
	 * Wipes every value in the private "PrefAuth" preferences file. This is the Context form of
	 * clearLogin.
	 */
	public void clearLogin1(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"PrefAuth", Context.MODE_PRIVATE).edit();
		editor.clear();
		// commit writes synchronously on the calling thread, and its boolean result is ignored, so
		// a failed write goes unnoticed here.
		editor.commit();
	}

	/**
	 * Starts ElectronicManualService through actSrc. stopEMService below stops the same service.
	 */
	public void startEMService(Activity actSrc) {
		actSrc.startService(new Intent(actSrc, ElectronicManualService.class));
	}

	/**
	 * Stops ElectronicManualService in one call, however many start requests it received.
	 */
	public void stopEMService(Activity actSrc) {
		actSrc.stopService(new Intent(actSrc, ElectronicManualService.class));
	}

	/**
	 * Same clearing of "PrefAuth" as clearLogin1, taking an Activity. clear followed by commit
	 * removes every key in that file.
	 */
	public void clearLogin(Activity actSrc) {
		SharedPreferences.Editor editor = actSrc.getSharedPreferences(
				"PrefAuth", Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Replaces or adds the title id for formId in the shared table. Every later getNextFormTitle
	 * for that form id, from any caller, uses the new value, and passing 0 makes the title empty.
	 * The tables are plain HashMaps with no locking.
	 */
	public void setTitle(String formId, int titleId) {
		HashMap<String, Integer> mapTitle = this.mapTitle;
		if (null != mapTitle) {
			// A later call for the same formId overwrites this value, since put replaces.
			mapTitle.put(formId, titleId);
		}
	}

	/**
	 * Tab groups stored in mapTab. setTabMenuSelected has view ids only for MENU_GLINK,
	 * MYDEALER_GLINK and LOD_GLINK, so only those three change a view.
	 */
	private enum TabType {
		SPOT, OPS, ZENRYOKU,
		MENU_GLINK,
		MYCARINFO_GLINK,
		MYCARSET_GLINK,
		MYDEALER_GLINK,
		LOD_GLINK,
		SETTING_GLINK
	}
}
