/*
 * Builds and shows the app's modal dialogs and toasts from string resource ids. Each full show
 * overload resolves its ids into title, prefix, body and optional suffix text, fills one optional
 * String.format argument, and calls prepare. prepare inflates a LoadDialog and sets its buttons by
 * DialogType; its yes button reports DIALOG_OK to an optional Handler. Two of the three full
 * overloads dim the activity window after showing it and restore it in a dismiss listener that
 * also calls BaseFormActivity.removeProcessing. startProgress and stopProgress queue messages to a
 * main-looper handler that builds and clears the single progress dialog held in a static field; a
 * second static field keeps the latest toast for showSimple, and getErrMeg turns numeric response
 * codes into message ids.
 */
package cn.renletor.starlink.form;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.BaseFormActivity;
import cn.renletor.starlink.util.LoadDialog;
import cn.renletor.starlink.util.Log4z;

/**
 * ダイアログ表示を行うクラス。
 */
public class DialogFactory {
	/** ダイアログタイプ */
	public enum DialogType {
		/** 通知メッセージ。OKのみ。 */
		INFORMATION,
		/** エラーメッセージ。OKのみ。 */
		ERROR,
		/** 確認メッセージ。YES・NO。 */
		CONFIRMATION,
		/** 処理中断メッセージ。YES,terminate */
		TERMINATE,
		/** 初めて使う HELP,NO */
		FIRST_USE,
	}

	//ボタンコード
	/** キャンセルボタン */
	public static final int DIALOG_CANCEL = 0;
	/** OKボタン */
	public static final int DIALOG_OK = 1;

	/** システムエラー */
	public static final int MSG_SYSTEM_ERROR = R.string.dlg_msg_error_default;
	/** 接続エラー */
	public static final int MSG_CONNECTION_FAILED = 
			R.string.dlg_msg_error_connection_failed;
	/** HelpNet重複 */
	public static final int MSG_HELPNET_DUPLICATED =
			R.string.dlg_msg_error_helpnet_duplicated;
	/** 入力エラー */
	public static final int MSG_INPUT_ERROR = R.string.input_error;
	/** 差分情報エラー */
	public static final int MSG_DIFFERENCE_WAS_FOUND = 
			R.string.dlg_msg_error_difference_was_found;
	/** データ無し */
	public static final int MSG_DATA_NOT_FOUND = 
			R.string.dlg_msg_error_result_code_1VV018;
	/** 車両情報取得エラー */
	public static final int MSG_VEHICLE_NOT_FOUND = R.string.dlg_msg_vehicle_not_found;
	/** 車両情報取得エラー2 */
	public static final int MSG_VEHICLE_NOT_FOUND2 = R.string.dlg_msg_vehicle_not_found2;
	/** スポットなし */
	public static final int MSG_SPOT_NOT_FOUND = R.string.dlg_msg_spot_not_found;
	/** SIMなし */
	public static final int MSG_SIM_NOT_FOUND = R.string.dlg_msg_sim_not_found;
	/** 何も選択されていない */
	public static final int MSG_NO_ITEM_SELECTED = R.string.dlg_msg_error_no_item_selected;
	/** 未選択 */
	public static final int MSG_NOT_SELECTED = R.string.dlg_msg_error_not_selected;
	/** 次画面に遷移できない */
	public static final int MSG_NOT_UPDATED = R.string.dlg_msg_error_not_updated;
	/** 登録完了 */
	public static final int MSG_REGISTER_COMPLETED = R.string.dlg_msg_register_completed;
	/** パスワード誤り */
	public static final int MSG_WRONG_PIN = R.string.dlg_msg_error_wrong_pin;
	/**「① キーIDが間違っています」*/
	public static final int MSG_WRONG_ID = R.string.dlg_msg_error_wrong_id;
	/**「② 氏名が未入力或いは15文字以上です」*/
	public static final int MSG_WRONG_NAME = R.string.dlg_msg_error_wrong_name;
	/**「③ 氏名に使用できない文字が含まれています」*/
	public static final int MSG_WRONG_NAME_FORMAT = R.string.dlg_msg_error_wrong_name_format;
	/**「④ 電話番号が未入力或いは11文字以上です」*/
	public static final int MSG_WRONG_INPUT = R.string.dlg_msg_error_wrong_input;
	/**「⑤ 電話番号に数値以外が含まれています」*/
	public static final int MSG_WRONG_ID_2 = R.string.dlg_msg_error_wrong_id_2;
	/** ELXUSCLUB AC入力違い */
	public static final int MSG_MISS_AC_INPUT = R.string.dlg_msg_elxusclub_ac_incorrect;
	/** 「秘密番号二回入力違い」*/
	public static final int MSG_MISS_PW_INPUT = R.string.dlg_msg_elxusclub_pw_incorrect;
	/** メール送信レトライ数上限 */
	public static final int MSG_LIMIT_OVER = R.string.dlg_msg_error_limit_over;
	/** エンジン始動する確認 */
	public static final int MSG_ENGINE_START_NOTICE_CHECK_ERROR = R.string.dlg_msg_error_result_code_1VV002;
	/** リモート操作情報なし */
	public static final int MSG_REMOTE_INFO_NOT_FOUND = R.string.dlg_msg_error_result_code_1VV003;
	/** システムエラー*/
	public static final int MSG_REMOTE_RESULT_CHECK_FAILED = R.string.dlg_msg_error_result_code_1VV004;
	/** システムビジー */
	public static final int MSG_REMOTE_NOW_OPERATION = R.string.dlg_msg_error_result_code_1VV005;
	/** 操作取消が未完了 */
	public static final int MSG_REMOTE_NOW_CANCEL_OPERATION = R.string.dlg_msg_error_result_code_1VV006;
	/** 盗難捜索操作中 */
	public static final int MSG_REMOTE_NOW_CARFINDER = R.string.dlg_msg_error_result_code_1VV007;
	/** 現在追跡操作中 */
	public static final int MSG_REMOTE_NOW_PURSUIT = R.string.dlg_msg_error_result_code_1VV008;
	/** リモートコントロールロック未解除 */
	public static final int MSG_REMOTE_NOW_REMOTECONTROL_LOCK = R.string.dlg_msg_error_result_code_1VV009;
	/** リモート操作情報不一致*/
	public static final int MSG_REMOTE_DATA_MISMATCH_ERROR = R.string.dlg_msg_error_result_code_2VV011;
	/** リモート操作時間帯エラー */
	public static final int MSG_REMOTE_TIMING_OBSTACLE_ERROR = R.string.dlg_msg_error_result_code_2VV010;
	/** リモート操作取消 指定未取消 */
	public static final int MSG_REMOTE_CANCEL_OPERATION_NOT_FOUND = R.string.dlg_msg_error_result_code_1VV010;
	/** 要求中の操作 */
	public static final int MSG_REQUEST_STATUS_REQUEST = R.string.dlg_msg_error_result_code_1VV011;
	/** 該当操作は処理中*/
	public static final int MSG_REQUEST_STATUS_PROCESSING = R.string.dlg_msg_error_result_code_1VV012;
	/** 処理終了した/エラーのリモート操作*/
	public static final int MSG_REQUEST_STATUS_CANCEL = R.string.dlg_msg_error_result_code_1VV013;
	/** 該当操作が処理済/キャンセル */
	public static final int MSG_REQUEST_STATUS_FINISH_PROCESSING = R.string.dlg_msg_error_result_code_1VV014;
	/** 要求取消中 */
	public static final int MSG_REQUEST_CANCEL_STATUS_PROCESSING = R.string.dlg_msg_error_result_code_1VV015;
	/** 要求されていない/取消済のリモート操作*/
	public static final int MSG_REQUEST_CANCEL_STATUS_CANCEL = R.string.dlg_msg_error_result_code_1VV016;
	/** 要求取消未実施(処理済) */
	public static final int MSG_REQUEST_CANCEL_STATUS_FINISH_PROCESSING = R.string.dlg_msg_error_result_code_1VV017;
	/** 「11」以外の状態*/
	public static final int MSG_REQUEST_STATUS_INCORRECT = R.string.dlg_msg_error_result_code_1VV019;
	/** お客様ID情報途切れ */
	public static final int MSG_OWNERS_ID_REQUIRED = R.string.dlg_msg_owners_id_required;
	/** ID入力違い */
	public static final int MSG_OWNERS_ID_INCORRECT = R.string.dlg_msg_owners_id_incorrect;
	/** 秘密番号キー途切れ */
	public static final int MSG_OWNERS_PW_REQUIRED = R.string.dlg_msg_owners_pw_required;
	/** 秘密番号キー違い */
	public static final int MSG_OWNERS_PW_INCORRECT = R.string.dlg_msg_owners_pw_incorrect;
	/** E-mail重複 */
	public static final int MSG_MAIL_ADDRESS_DUPLICATED = R.string.dlg_msg_error_mail_address_duplicated;
	/** ID重複 */
	public static final int MSG_ID_DUPLICATED = R.string.dlg_msg_error_id_duplicated;
	/**
	 * Like every MSG_ constant here, this holds an Android string resource id; callers pass such
	 * ids into the show overloads, which resolve them with getString, and those overloads treat 0
	 * as no text rather than resolving it.
	 */
	public static final int MSG_REGIST_OPS_SETUP_COMPLETE = R.string.dlg_msg_register_completed_lx;
    /** ELXUSCLUB ID途切れ */
    public static final int MSG_ELXUSCLUB_ID_REQUIRED = R.string.dlg_msg_elxusclub_id_required;
    /** ELXUSCLUB ID入力ミス */
    public static final int MSG_ELXUSCLUB_ID_INCORRECT = R.string.dlg_msg_elxusclub_id_incorrect;
    /** ELXUSCLUB ID重複 */
    public static final int MSG_ELXUSCLUB_ID_OVERLAP = R.string.dlg_msg_id_overlap;
    /** ELXUSCLUB PW単項チェック エラーメッセージ */
    public static final int MSG_ELXUSCLUB_PW_REQUIRED = R.string.dlg_msg_elxusclub_pw_required;
    /** ELXUSCLUB PW単項チェック　エラーメッセージ */
    public static final int MSG_ELXUSCLUB_PW_INCORRECT = R.string.dlg_msg_elxusclub_pw_incorrect;
    /** ELXUSCLUB PW確認単項チェック エラーメッセージ */
    public static final int MSG_ELXUSCLUB_PW_REQUIRED2 = R.string.dlg_msg_elxusclub_pw_required2;
    /** ELXUSCLUB PW確認単項チェック　エラーメッセージ */
    public static final int MSG_ELXUSCLUB_PW_INCORRECT2 = R.string.dlg_msg_elxusclub_pw_incorrect2;
    /** ELXUSCLUB ID確認単項チェック　エラーメッセージ */
    public static final int MSG_ELXUSCLUB_ID_REQUIRED2 = R.string.dlg_msg_elxusclub_id_required2;
    /** ELXUSCLUB ID二回入力違い */
    public static final int MSG_ELXUSCLUB_ID_NOT_MATCH = R.string.dlg_msg_elxusclub_id_not_match;
    /** ELXUSCLUB PW二回入力違い */
    public static final int MSG_ELXUSCLUB_PW_DIFFERENT = R.string.dlg_msg_elxusclub_pw_different;
    /** ELEXUSCLUB 変更内容はなし(ID) */
    public static final int MSG_ELXUSCLUB_ID_NO_CHANGE = R.string.dlg_msg_elxusclub_id_no_change;
    /** ELEXUSCLUB 変更完了メッセージ（HpNet/LtNet） */
    public static final int MSG_ELXUSCLUB_MODCAR_COMP1 = R.string.form_msg_elexusclub_completion_hint3;
    /** ELEXUSCLUB 変更完了メッセージ（DMALIL) */
    public static final int MSG_ELXUSCLUB_MODCAR_COMP2 = R.string.form_msg_elexusclub_completion_hint4;
	/** 車両情報エラー */
    public static final int MSG_ERROR_INFO_MYCAR = R.string.dlg_msg_error_info_car;
    /** エラーリミットオーバー */
    public static final int MSG_ERROR_LIMITING_117003 = R.string.dlg_msg_error_limiting_117003;
    /** エラーリミットオーバー */
    public static final int MSG_ERROR_LIMITING_117004 = R.string.dlg_msg_error_limiting_117004;
    /** エラーリミットオーバー */
    public static final int MSG_ERROR_LIMITING_117401 = R.string.dlg_msg_error_limiting_117401;
    /** エラーリミットオーバー */
    public static final int MSG_ERROR_LIMITING_217501 = R.string.dlg_msg_error_limiting_217501;
    /** エラーアドバイス紹介 */
    public static final int MSG_ERROR_LIST_117004 = R.string.dlg_msg_error_list_117004;
    /** エラーアドバイス紹介 */
    public static final int MSG_ERROR_LIST_117401 = R.string.dlg_msg_error_list_117401;
    /** エラーアドバイス紹介 */
    public static final int MSG_ERROR_LIST_217501 = R.string.dlg_msg_error_list_217501;
    /** エラー一覧件数0件 */
    public static final int MSG_ERROR_LIST_NO_LISET = R.string.dlg_msg_error_list_list_count_0;
    /** 車番情報ミス */
    public static final int MSG_ERROR_PLATE_117401 = R.string.dlg_msg_error_plate_117401;
    /** 車番情報ミス */
    public static final int MSG_ERROR_PLATE_217501 = R.string.dlg_msg_error_plate_217501;
    /** 振動センサ回数リミット */
    public static final int MSG_ERROR_PROPEMOVE_117001 = R.string.dlg_msg_error_propemove_117001;

	/**
	 * These status ids are resolved like the rest, only when a caller hands them to show or
	 * showSimple; nothing in this class picks them itself.
	 */
	public static final int MSG_GET_NEW_VALUE_RESERVE = R.string.from_msg_under_newest_value_acquisition;
	public static final int MSG_GET_NEW_VALUE_EXECUTE = R.string.form_msg_under_newest_value_acquisition_execution;
	public static final int MSG_SETTING_MODIFY_RESERVE = R.string.form_msg_requesting_now;
	public static final int MSG_SETTING_MODIFY_EXECUTE = R.string.form_msg_under_setting_change_execution;
	public static final int MSG_MENU_GUIDE = R.string.form_msg_requesting_menu_guide;

	/** 初回利用 */
	public static final int MSG_FIRST_TIME_USER = R.string.dlg_msg_first_time_use;

	/** G-Memory選択した項目になし */
	public static final int MSG_NO_G_MEMORY = R.string.dlg_msg_no_g_memory;
	public static final int MSG_DELETE_SELECTED_G_MEMORIES_COMPLETED = R.string.dlg_msg_delete_selected_g_memories_completed;

	/** 接続エラー */
	public static final int MSG_ERROR_NO_MESSAGE = R.string.dlg_msg_error_connection_failed;

	//** D-Maill非通信状態でＯＰＳボタンの処理　*/
	public static final int MSG_NO_OPS_RECEIVES = R.string.dlg_msg_no_ops_receives;
	public static final int MSG_OPS_RECEIVED = R.string.dlg_msg_ops_received;

	public static final int MSG_NO_ZENRYOKU = R.string.dlg_msg_no_zenryoku;
	/** D-Maill Jump URLの非通信状態 */
	public static final int MSG_NOSEND_DMAIL = R.string.form_msg_nosend_d_mail;
	public static final int MSG_NORECEIVE_DMAIL = R.string.form_msg_noreceive_d_mail;

	/** 事前登録会員*/
	public static final int MSG_GATHER_PRE_MEMBER = R.string.dlg_msg_gather_pre_member;
	public static final int MSG_TOS_FOR_PRE_MEMBER = R.string.dlg_msg_tos_for_pre_member;

	// GPS
	public static final int MSG_LOCATION_OUT_OF_SERVICE = R.string.dlg_msg_location_out_of_service;
	public static final int MSG_LOCATION_TEMPORARILY_UNAVAILABLE = R.string.dlg_msg_location_temporarily_unavailable;
	public static final int MSG_LOCATION_AVAILABLE = R.string.dlg_msg_location_available;
	public static final int MSG_LOCATION_DISABLED = R.string.dlg_msg_location_disabled;
	public static final int MSG_BLUETOOTH_SEND_ERROR = R.string.dlg_msg_bluetooth_send_error;
	// bluetooth
	public static final int MSG_BLUETOOTH_NOT_AVAILABLE = R.string.dlg_msg_bluetooth_not_available;
	public static final int MSG_BLUETOOTH_PAIR_ERROR = R.string.dlg_msg_bluetooth_paired_device_notfound;
	public static final int MSG_TESTCALL_NOT_COMPLETED = R.string.dlg_msg_error_testcall_not_completed;

	public static final int MSG_RUN_BROWSER = R.string.dlg_msg_run_browser;

	public static final int MSG_TRAFFIC_MAP_LAONG_ERROR = R.string.from_map_longeing_error;
	public static final int MSG_START_END_NAME_EQUEL = R.string.from_start_end_name_equel;
	// 音声認識機能エラー
	public static final int MSG_VOICE_RECOGNITION_ERROR = R.string.dlg_msg_voice_recognition_error1;
	public static final int MSG_NO_INFO_REMOTE_OPERATION = R.string.dlg_msg_no_info_remote_operation;
	public static final int MSG_INFO_REQUEST_HAZARD = R.string.dlg_msg_info_reqest_hazard;
	public static final int MSG_INFO_NO_AUDIENCE = R.string.dlg_msg_info_no_audience;
	public static final int MSG_INFO_HAS_ACTIVATION = R.string.dlg_msg_info_has_activation;

	//アクティベートを確認する
	public static final int MSG_ACTIVATE_REQUIRED = R.string.dlg_msg_activate_required;

	//アカウントがロックされる場合
	public static final int MSG_ACCOUNT_LOCKED = R.string.dlg_msg_error_account_locked;
	public static final int MSG_ALREADY_REGISTERED = R.string.dlg_msg_error_already_registered;
	public static final int MSG_BEFORE_DELIVERY_CARS = R.string.dlg_msg_before_delivery_cars;

	public static final int MSG_NO_INPUT = R.string.dlg_msg_error_no_input;
	public static final int MSG_ID_REGISTERED = R.string.dlg_msg_id_registered;
	public static final int MSG_ID_REQUIRED = R.string.dlg_msg_id_required;
	public static final int MSG_ID_INCORRECT = R.string.dlg_msg_id_incorrect;
	public static final int MSG_ERROR_REMORT_USE = R.string.dlg_msg_error_remort_use;

	/** プログレスダイアログ */
	private static AlertDialog progressDialog;
	/** 簡易表示用トースト */
	private static Toast toast;
	/** プログレスダイアログハンドラ */
	private static Handler progressHandler = new Handler(Looper.getMainLooper()) {
		// Runs on the main thread because the handler is bound to the main looper, so the progress
		// dialog is created and dismissed there whichever thread called startProgress or
		// stopProgress.
		@Override
		public void handleMessage(Message msg) {
			// what 0 comes from startProgress and what 1 from stopProgress, with obj carrying the
			// Activity they were given; any other what is ignored. Both go through one queue, so a
			// start followed by a stop from the same thread is handled in that order.
			switch (msg.what) {
			case 0:
				showProgress((Activity) msg.obj);
				break;
			case 1:
				hideProgress((Activity) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	public static final int MSG_DMAIL_MESSAGE_NULL_ERROR = R.string.form_msg_mail_body_input_error;
	public static final int MSG_DMAIL_MESSAGE_LENGTH_ERROR = R.string.form_msg_mail_body_length_error;
	public static final int MSG_DMAIL_SUBJECT_NULL_ERROR = R.string.form_msg_mail_title_input_error;
	public static final int MSG_DMAIL_SUBJECT_LENGTH_ERROR = R.string.form_msg_mail_title_length_error;
	public static final int MSG_DMAIL_TRANSMISSION_ERROR = R.string.form_msg_transmission_error;

	public static final int MSG_DMAIL_TRANSMISSION_COMPLETE = R.string.form_msg_transmission_complete;
	public static final int MSG_DMAIL_DELETE_COMPLETE = R.string.form_msg_d_mail_deleted;
	public static final int MSG_CHECK_THE_KIND_OF_MAINTENANCE = R.string.form_msg_check_the_kind_of_maintenance;

	// 新登録項目
	/**入力エラー文言_保守専用 name101*/
	public static final int MSG_MAINTENANCE_NAME_REQUIRED = R.string.form_msg_maintenance_name_required;
	/**文字数エラー保守専用 name204*/
	public static final int MSG_MAINTENANCE_NAME_LENGTH_ERROR = R.string.form_msg_maintenance_name_length_error;
	/**入力エラー文言_保守専用 nameKana101*/
	public static final int MSG_MAINTENANCE_NAME_KANA_REQUIRED = R.string.form_msg_maintenance_name_kana_required;
	/**文字数エラー保守専用 nameKana205*/
	public static final int MSG_MAINTENANCE_NAME_KANA_LENGTH_ERROR = R.string.form_msg_maintenance_name_kana_length_error;
	/**文字種別エラー保守専用 nameKana206*/
	public static final int MSG_MAINTENANCE_NAME_KANA_STRING_TYPE = R.string.form_msg_maintenance_name_kana_string_type;
	/**入力エラー文言_保守専用 birthday101*/
	public static final int MSG_MAINTENANCE_BIRTHDAY_REQUIRED = R.string.form_msg_maintenance_birthday_required;
	/**生年月日エラー文言 */
	public static final int MSG_BIRTHDAY_IS_OUT_OF_RANGE = R.string.form_msg_birthday_is_out_of_range;
	/**違反チェックメッセージ,保守専用*/
	public static final int MSG_MAINTENANCE_REQUESTS_LENGTH_ERROR = R.string.form_msg_maintenance_requests_length_error;
	/** 入力エラー文言_保守専用 email101*/
	public static final int MSG_MAINTENANCE_EMAIL_REQUIRED = R.string.form_msg_maintenance_email_required;
	/** 文字数エラー保守専用 email204*/
	public static final int MSG_MAINTENANCE_EMAIL_LENGTH_ERROR = R.string.form_msg_maintenance_email_length_error;
	/** Mailエラー文言 email205*/
	public static final int MSG_MAINTENANCE_EMAIL_VALID_ERROR = R.string.form_msg_maintenance_email_valid_error;
	/** 入力エラー文言_保守専用 phone101*/
	public static final int MSG_MAINTENANCE_PHONE_REQUIRED = R.string.form_msg_maintenance_phone_required;
	/** 数値エラー文言 */
	public static final int MSG_MAINTENANCE_PHONE_NUMBER_ERROR = R.string.form_msg_maintenance_phone_number_error;
	/** 文字数エラー保守専用 phone204*/
	public static final int MSG_MAINTENANCE_PHONE_LENGTH_ERROR = R.string.form_msg_maintenance_phone_length_error;
	/** 入力エラー文言_保守専用 fax101*/
	public static final int MSG_MAINTENANCE_FAX_NUMBER_ERROR = R.string.form_msg_maintenance_fax_number_error;
	/** 文字数エラー保守専用 fax204*/
	public static final int MSG_MAINTENANCE_FAX_LENGTH_ERROR = R.string.form_msg_maintenance_fax_length_error;
	/** 郵便番号（半角数字のみ）が入力してない エラーメッセージ*/
	public static final int MSG_MAINTENANCE_POSTAL_NUMBER_ERROR = R.string.form_msg_maintenance_postal_number_error;
	/** 入力エラー文言_保守専用 postalCode101*/
	public static final int MSG_MAINTENANCE_POSTAL_CODE_REQUIRED = R.string.form_msg_maintenance_postal_code_required;
	/** 文字数エラー保守専用　postalCode204郵便番号（半角数字7文字必須）が不正*/
	public static final int MSG_MAINTENANCE_POSTAL_LENGTH_ERROR = R.string.form_msg_maintenance_postal_length_error;
	/** 郵便番号（半角数字のみ）が数字以外が入ってる エラーメッセージ*/
	public static final int MSG_MAINTENANCE_POSTAL_HYPHEN_ERROR = R.string.form_msg_maintenance_postal_hyphen_error;
	/**入力エラー文言_保守専用 address101*/
	public static final int MSG_MAINTENANCE_ADDRESS_REQUIRED = R.string.form_msg_maintenance_address_required;
	/**文字数エラー保守専用 address204*/
	public static final int MSG_MAINTENANCE_ADDRESS_LENGTH_ERROR = R.string.form_msg_maintenance_address_length_error;
	/** 文字種別エラー保守専用 address206 */
	public static final int MSG_PROHIBITION_CHARACTER_CHECK = R.string.form_msg_maintenance_prohibition_char_error;
	public static final int MSG_NO_INFORMATION_REQUIRED_FOR_CONNECTION = R.string.form_msg_no_information_required_for_connection;
	/**日付エラー*/
	public static final int MSG_SPECIFY_TWO_DAYS_OF_CHOICE = R.string.form_msg_specify_two_days_of_choice;
	/**日付エラー*/
	public static final int MSG_DATE_IS_OUT_OF_RANGE = R.string.form_msg_date_is_out_of_range;
	/** changeなし 	*/
	public static final int MSG_CANNOT_CHANGE = R.string.form_msg_cannot_change;
	public static final int MSG_INPUT_THE_NAME_IN_FULL_WIDTH = R.string.form_msg_input_the_name_in_full_width;
	public static final int MSG_CALL_EMERGENCY = R.string.dlg_msg_call_emergency;


	/** プログレスダイアログ表示処理 */
	private static void showProgress(Activity context) {
		Resources res = context.getResources();

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent because the builder's setView takes ownership of the view.
		View dialogView = inflater.inflate(R.layout.progress_dialog, null);

		ProgressBar progressBar = (ProgressBar)dialogView
				.findViewById(R.id.progress);
		TextView message = (TextView)dialogView.findViewById(R.id.message);
		Button progressCancel = (Button)dialogView.findViewById(R.id.progress_cancel);
		// The layout's cancel button is hidden, and with setCancelable(false) below neither back
		// nor an outside touch closes the dialog; in this class only hideProgress or a replacing
		// showProgress dismisses it.
		progressCancel.setVisibility(View.GONE);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(dialogView);
		builder.setCancelable(false);
		builder.setTitle(res.getString(R.string.dlg_net_waiting_title));
		message.setText(res.getString(R.string.dlg_net_waiting_msg));

		// Indeterminate because nothing here sets a progress amount; the bar just animates while
		// the network wait lasts.
		progressBar.setIndeterminate(true);

		// Only one progress dialog is tracked. A previous one still showing is dismissed, and the
		// static reference then takes the newly built dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			// dismiss on a dialog whose activity has already been destroyed can throw
			// IllegalArgumentException; catching it lets the replacement dialog still be built and
			// stored.
			try {
				progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				// Its activity is gone and took the dialog's window with it.
			}
		}
		// The new dialog is stored even when it is not shown below, so a later hideProgress still
		// finds it and clears the reference.
		progressDialog = builder.create();
		// On an activity whose window isn't active the show is skipped; the stored dialog then
		// never appears, and hideProgress's isShowing test keeps it from being dismissed.
		if(context.getWindow().isActive()){
			progressDialog.show();
		}
	}

	/** プログレスダイアログ非表示処理 */
	private static void hideProgress(Activity context) {
		// A null reference means nothing is tracked, for example stopProgress with no earlier
		// startProgress, and the call does nothing.
		if (progressDialog != null) {
			// Both tests must pass to dismiss, and the window checked is that of the activity
			// passed here, which can differ from the one that showed the dialog.
			if (progressDialog.isShowing() && context.getWindow().isActive()) {
				progressDialog.dismiss();
			}
			// Cleared in every non-null case, even when dismiss was skipped, so the next
			// showProgress starts with no tracked dialog.
			progressDialog = null;
		}
	}

	/** プログレスダイアログを表示する */
	public static void startProgress(Activity context) {
		// Only queues a message, so it can be called from any thread; the dialog appears later on
		// the main thread, not before this returns.
		progressHandler.sendMessage(Message.obtain(progressHandler, 0, context));
	}

	/** プログレスダイアログを消す */
	public static void stopProgress(Activity context) {
		// Queued behind any pending start message, so a stop sent after a start from the same
		// thread is handled after that start has built its dialog.
		progressHandler.sendMessage(Message.obtain(progressHandler, 1, context));
	}

	/**
	 * ダイアログを表示する。
	 *
	 * @param context
	 *            UIコンテキスト
	 * @param dlgType
	 *            ダイアログタイプ
	 * @param msgTitle
	 *            メッセージ
	 */
	public static void show(Activity context, DialogType dlgType, int msgTitle) {
		// The id given as msgTitle travels in the msgBody slot of the seven-argument show, with
		// title, prefix, handler and params empty, so it becomes the dialog's only text; show(a,
		// ERROR, MSG_WRONG_PIN) shows that string with one OK button.
		DialogFactory.show(context, dlgType, 0, msgTitle, 0, null, null);
	}

	/**
	 * msg becomes the format argument for the body string: a body resource holding %s shows msg in
	 * its place, and one with no specifier is shown unchanged because String.format ignores
	 * surplus arguments.
	 */
	public static void show(Activity context, DialogType dlgType, int msgTitle, String msg) {
		DialogFactory.show(context, dlgType, 0, msgTitle, 0, null, msg);
	}

	/**
	 * Routes to the overload that makes showView visible while the dialog is up and sets it GONE
	 * on dismiss; that path doesn't dim the window.
	 */
	public static void show(Activity context, DialogType dlgType, int msgTitle, View showView) {

		DialogFactory.show(context, dlgType, 0, msgTitle, 0, null, null, showView);
	}
	/**
	 * ダイアログを表示する。
	 *
	 * @param context
	 *            UIコンテキスト
	 * @param dlgType
	 *            ダイアログタイプ
	 * @param msgTitle
	 *            メッセージ
	 * @param msgBody
	 *            メッセージの前に付ける文言
	 */
	public static void show(Activity context, DialogType dlgType, int msgTitle, int msgBody) {
		// The roles shift here: msgTitle fills the body slot and msgBody fills the prefix slot, so
		// with ids A and B the text reads getString(B) followed by getString(A).
		DialogFactory.show(context, dlgType, 0, msgTitle, msgBody, null, null);
	}

	/**
	 * ダイアログを表示する。
	 *
	 * @param context
	 *            UIコンテキスト
	 * @param dlgType
	 *            ダイアログタイプ
	 * @param msgTitle
	 *            メッセージ
	 * @param dlgId
	 *            OK押下時の通知先
	 */
	public static void show(Activity context, DialogType dlgType,
			int msgTitle, Handler dlgId) {
		// dlgId gets a DIALOG_OK message when the yes or OK button is pressed; the other button
		// sends nothing, so no message means the user declined.
		DialogFactory.show(context, dlgType, 0, msgTitle, 0, dlgId, null);
	}

	public static void show(Activity context, DialogType dlgType,
			int msgTitle, Handler dlgId, String msgBody) {
		// Despite its name, msgBody is passed as the String.format argument for the message text,
		// not as extra text of its own.
		DialogFactory.show(context, dlgType, 0, msgTitle, 0, dlgId, msgBody);
	}

	/**
	 * ダイアログを表示する。
	 *
	 * @param context
	 *            UIコンテキスト
	 * @param dlgType
	 *            ダイアログタイプ
	 * @param msgTitle
	 *            タイトルメッセージ
	 * @param msgBody
	 *            メッセージ
	 * @param msgBodySt
	 *            メッセージの前に付ける文言
	 * @param dlgId
	 *            OK押下時の通知先
	 * @param params
	 *            メッセージの書式パラメータ
	 */
	public static void show(final Activity context, final DialogType dlgType,
			int msgTitle, int msgBody, int msgBodySt, final Handler dlgId, String params) {

		// A null activity returns silently, with no dialog and no message to dlgId.
		if (context == null) {
			return;
		}
		// Built before prepare so it captures context; whichever button closes the dialog, it
		// calls BaseFormActivity.removeProcessing and puts the window alpha back to 1.0 after the
		// 0.5 dim applied following show.
		DialogInterface.OnDismissListener mDismissListener = new DialogInterface.OnDismissListener(){
	        @Override
	        public void onDismiss(DialogInterface dialog) {
	        	BaseFormActivity.removeProcessing();
	        	WindowManager.LayoutParams lp = context.getWindow().getAttributes();
				lp.alpha = 1.0f;
				context.getWindow().setAttributes(lp);
	        }

	    };

		// Zero ids turn into empty strings instead of being resolved, since 0 is not a valid
		// Android resource id.
		String strTitle   = (msgTitle != 0) ? context.getString(msgTitle) : "";
		String strHead    = (msgBodySt != 0) ? context.getString(msgBodySt) : "";
		String strContent = "";

		if(msgBody != 0){
			strContent = context.getString(msgBody);
		}
		// Formatting runs on the body before the prefix is joined, so only the body's specifiers
		// are filled; with msgBody 0 the empty body stays empty whatever params holds.
		if(params != null){
			strContent = String.format(strContent, params);
		}

		// The prefix goes in front of the formatted body: prefix "Note: " and body "Code %s" with
		// params "42" give "Note: Code 42".
		LoadDialog dialog = prepare(context, dlgType, strTitle, strHead + strContent, dlgId);
		// prepare returns null only for a DialogType it has no case for, and then nothing is
		// shown.
		if (dialog == null) {
			return;
		}
		dialog.setOnDismissListener(mDismissListener);
		// Not cancelable, so back presses don't close it and the dialog's buttons are what end it
		// here, each passing through the dismiss listener that clears the dim.
		dialog.setCancelable(false);
		// With an inactive window the show is skipped entirely; the listener then never runs,
		// which matches the dim never having been applied.
		if(context.getWindow().isActive()){
			try {
				// The dim is applied only after show returns, so a BadTokenException leaves the
				// window at full opacity with nothing to undo.
				dialog.show();
				// 背面の画面を半透明にする
				WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		        lp.alpha = 0.5f;
		        context.getWindow().setAttributes(lp);
			}catch(WindowManager.BadTokenException e) {
				// The exception is logged and not rethrown, so the caller gets no sign that the
				// dialog failed to appear.
				Log4z.fatal(e, "### DialogFactory.show");
			}
		}

	}

	/**
	 * msgTitle lands in the body slot of the nine-argument show, and cancel decides whether back
	 * closes the dialog.
	 */
	public static void show(final Activity context, final DialogType dlgType,
			int msgTitle, boolean cancel, final Handler dlgId) {
		show(context, dlgType, 0, msgTitle, 0, 0, dlgId, cancel,null);
	}
	/**
	 * Here msgBody becomes the suffix, so the text is getString(msgTitle) followed by
	 * getString(msgBody).
	 */
	public static void show(final Activity context, final DialogType dlgType,
			int msgTitle, int msgBody, boolean cancel, final Handler dlgId) {
		show(context, dlgType, 0, msgTitle, msgBody, 0, dlgId, cancel,null);
	}
	/**
	 * As above, with msgEd used as the format argument applied to the joined body and suffix.
	 */
	public static void show(final Activity context, final DialogType dlgType,
			int msgTitle, int msgBody, boolean cancel, final Handler dlgId, String msgEd) {
		show(context, dlgType, 0, msgTitle, msgBody, 0, dlgId, cancel, msgEd);
	}
	/**
	 * ダイアログを表示する。
	 *
	 * @param context
	 *            UIコンテキスト
	 * @param dlgType
	 *            ダイアログタイプ
	 * @param msgTitle
	 *            タイトルメッセージ
	 * @param msgBody
	 *            メッセージ
	 * @param msgBodyEd
	 *            メッセージの後に付ける文言
	 * @param msgBodySt
	 *            メッセージの前に付ける文言
	 * @param dlgId
	 *            OK押下時の通知先
	 */
	public static void show(final Activity context, final DialogType dlgType,
			int msgTitle, int msgBody, int msgBodyEd, int msgBodySt, final Handler dlgId, boolean cancel,String params) {

		// A null activity returns silently, with no dialog shown.
		if (context == null) {
			return;
		}

		// Calls removeProcessing and restores full opacity on close, undoing the dim set below
		// after a successful show.
		DialogInterface.OnDismissListener mDismissListener = new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
				BaseFormActivity.removeProcessing();
				WindowManager.LayoutParams lp = context.getWindow().getAttributes();
				lp.alpha = 1.0f;
				context.getWindow().setAttributes(lp);

				BaseFormActivity.removeProcessing();
			}

		};

		String strTitle   = (msgTitle != 0) ? context.getString(msgTitle) : "";
		String strHead    = (msgBodySt != 0) ? context.getString(msgBodySt) : "";
		String strContent = "";

		if(msgBody != 0){
			strContent = context.getString(msgBody);
		}
		// The suffix is joined before formatting, so a specifier in either resource is filled from
		// params; body "%s is" and suffix " ready" with params "X" give "X is ready". Only one
		// argument is supplied, so the joined text may hold at most one specifier.
		if(msgBodyEd !=0){
			strContent += context.getString(msgBodyEd);
		}
		if(params != null){
			strContent = String.format(strContent, params);
		}

		LoadDialog dialog = prepare(context, dlgType, strTitle, strHead + strContent, dlgId);
		if (dialog == null) {
			return;
		}

		dialog.setOnDismissListener(mDismissListener);

		// Unlike the seven-argument show, the caller chooses cancelability and there is no
		// isActive check before show; a window without a valid token ends in the BadTokenException
		// caught below.
		dialog.setCancelable(cancel);
		try {
			dialog.show();


			// Dimmed only once show has returned, so the catch path leaves the window as it was.
			WindowManager.LayoutParams lp = context.getWindow().getAttributes();
			lp.alpha = 0.5f;
			context.getWindow().setAttributes(lp);
		}catch(WindowManager.BadTokenException e) {
			Log4z.fatal(e, "### DialogFactory.show");
		}
	}
	

	/**
	 * ダイアログを表示する。
	 *
	 * @param context
	 *            UIコンテキスト
	 * @param dlgType
	 *            ダイアログタイプ
	 * @param msgTitle
	 *            タイトルメッセージ
	 * @param msgBody
	 *            メッセージ
	 * @param msgBodySt
	 *            メッセージの前に付ける文言
	 * @param dlgId
	 *            OK押下時の通知先
	 * @param view
	 *            ダイアログ表示中に表示するビュー
	 */
	public static void show(final Activity context, final DialogType dlgType,
							int msgTitle, int msgBody, int msgBodySt, final Handler dlgId,String params, View view) {
		// A null activity returns silently; view must be non-null, since both the dismiss listener
		// and the show path call setVisibility on it.
		if (context == null) {
			return;
		}

		// This variant leaves the window alpha alone and marks the dialog through view instead,
		// hiding it when the dialog closes.
		DialogInterface.OnDismissListener mDismissListener = new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
				BaseFormActivity.removeProcessing();
				view.setVisibility(View.GONE);
			}

		};

		String strTitle   = (msgTitle != 0) ? context.getString(msgTitle) : "";
		String strHead    = (msgBodySt != 0) ? context.getString(msgBodySt) : "";
		String strContent = "";

		if(msgBody != 0){
			strContent = context.getString(msgBody);
		}
		if(params != null){
			strContent = String.format(strContent, params);
		}

		LoadDialog dialog = prepare(context, dlgType, strTitle, strHead + strContent, dlgId);
		if (dialog == null) {
			return;
		}

		// Cancelability isn't set here, so the dialog keeps LoadDialog's own default.
		dialog.setOnDismissListener(mDismissListener);

		if(context.getWindow().isActive()){
			try {
				dialog.show();

				// view becomes visible only after show returns without throwing, so a failed show
				// leaves it unchanged.
				view.setVisibility(View.VISIBLE);
			}catch(WindowManager.BadTokenException e) {
				Log4z.fatal(e, "### DialogFactory.show");
			}
		}

	}

	/**
	 * ダイアログを選択する。
	 *
	 * @param context
	 *            UIコンテキスト
	 * @param dlgType
	 *            ダイアログタイプ
	 * @param msgTitle
	 *            タイトルメッセージ
	 * @param msgBody
	 *            メッセージ
	 */
	public static LoadDialog prepare(Activity context, DialogType dlgType,
						  String msgTitle, String msgBody, final Handler dlgId) {

		// Starts true and is cleared only by the default branch, which turns the result into null.
		boolean bresult = true;
		// A new dialog, view tree and listener set are built on each call; nothing is cached
		// between dialogs.
		final LoadDialog dialog = new LoadDialog(context, R.style.hintDialog);
		View inflate = LayoutInflater.from(context).inflate(R.layout.layout_oeder_dialog, null);
		TextView orderTitle = inflate.findViewById(R.id.dialog_title);
		TextView orderInfo = inflate.findViewById(R.id.dialog_info);
		View line = inflate.findViewById(R.id.line);
		TextView btn_yes = inflate.findViewById(R.id.dialog_confirm);
		TextView btn_no = inflate.findViewById(R.id.dialog_cancal);
		// The layout's info line is always hidden; all text goes into the dialog_title view set in
		// the switch below.
		orderInfo.setVisibility(View.GONE);
		dialog.setView(inflate);
		// Message.obtain(dlgId, DIALOG_OK) yields a message whose what is 1; with a null dlgId the
		// button only closes the dialog.
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dlgId != null) {
					dlgId.sendMessage(Message.obtain(dlgId, DIALOG_OK));
				}
				dialog.dismiss();
			}
		});
		// The second button only closes the dialog and sends nothing to dlgId.
		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// A null dlgType throws NullPointerException at this switch. INFORMATION and ERROR build
		// identical dialogs, one OK button and no divider; the other three show both buttons with
		// the divider and differ only in labels, TERMINATE using yes and terminate, FIRST_USE help
		// and no.
		switch (dlgType) {
			case INFORMATION:
				btn_yes.setVisibility(View.VISIBLE);
				btn_no.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
				orderTitle.setText(msgBody);
				btn_yes.setText(R.string.dlg_common_ok);
				break;
			case ERROR:
				btn_yes.setVisibility(View.VISIBLE);
				btn_no.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
				orderTitle.setText(msgBody);
				btn_yes.setText(R.string.dlg_common_ok);
				break;
			case CONFIRMATION:
				btn_yes.setVisibility(View.VISIBLE);
				btn_no.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);

				orderTitle.setText(msgBody);
				btn_yes.setText(R.string.dlg_common_yes);
				btn_no.setText(R.string.dlg_common_no);
				break;
			case TERMINATE:
				btn_yes.setVisibility(View.VISIBLE);
				btn_no.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				orderTitle.setText(msgBody);
				btn_yes.setText(R.string.dlg_common_yes);
				btn_no.setText(R.string.dlg_common_terminate);
				break;
			case FIRST_USE:
				btn_yes.setVisibility(View.VISIBLE);
				btn_no.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				orderTitle.setText(msgBody);
				btn_yes.setText(R.string.dlg_btn_help);
				btn_no.setText(R.string.dlg_common_no);
				break;
			// Every current DialogType has its own case, so this branch is reached only if a
			// constant is added without one.
			default:
				bresult = false;
				break;
		}

		if (bresult == false) {
			return null;
		}

		return dialog;
	}

	/**
	 * 簡易ダイアログを表示する。
	 * @param context
	 *            UIコンテキスト
	 * @param msgBody
	 *            メッセージID
	 */
	public static void showSimple(Activity context, int msgBody) {
		// Zero means no message; the call returns without touching the current toast.
		if(msgBody == 0) return;
		// Cancelling the previous toast keeps only the newest message on screen instead of queuing
		// them one after another.
		if(toast != null){
			toast.cancel();
		}
		toast = Toast.makeText(context, context.getString(msgBody), Toast.LENGTH_LONG);

		// The toast is stored even when the window is inactive, so the next call still cancels it
		// although it never showed.
		if(context.getWindow().isActive()){
			toast.show();
		}
	}

	/**
	 * 簡易ダイアログを表示する。
	 * @param context
	 *            UIコンテキスト
	 * @param msgBody
	 *            メッセージ
	 */
	public static void showSimple(Activity context, String msgBody) {
		// Null or empty text is ignored and leaves any current toast in place.
		if(msgBody != null && !msgBody.equals("")){
			if(toast != null){
				toast.cancel();
			}
			toast = Toast.makeText(context, msgBody, Toast.LENGTH_LONG);

			if(context.getWindow().isActive()){
				toast.show();
			}
		}
	}


	/**
	 * エラーメッセージを取得する。
	 * @param errCode
	 *            レスポンスコード
	 */
	public static int getErrMeg(String errCode){
		// Starts at the generic system error, which is also the result for codes with no case and
		// for text that doesn't parse as an int.
		int errmsg = DialogFactory.MSG_SYSTEM_ERROR;
		try{
			// Integer.valueOf throws NumberFormatException for null, blank or non-numeric text and
			// for values beyond int range; "111005" gives MSG_REMOTE_NOW_OPERATION, while "abc"
			// and "999999" both give MSG_SYSTEM_ERROR.
			switch(Integer.valueOf(errCode)){

			case 101003:
				errmsg = R.string.dlg_msg_error_g_pwd;
				break;

			case 101017:
				errmsg = DialogFactory.MSG_INFO_NO_AUDIENCE;
				break;

				//	1VVエラー
			case 111001:
				// In the 111xxx and 211xxx cases the last three digits match the numeric suffix of
				// the chosen resource name; 111007, for example, selects the 1VV007 string through
				// MSG_REMOTE_NOW_CARFINDER.
				errmsg = R.string.dlg_msg_error_result_code_1VV001;
				break;
			case 111002:
				errmsg = DialogFactory.MSG_ENGINE_START_NOTICE_CHECK_ERROR;
				break;
			case 111003:
				errmsg = DialogFactory.MSG_REMOTE_INFO_NOT_FOUND;
				break;
			case 111004:
				errmsg = DialogFactory.MSG_REMOTE_RESULT_CHECK_FAILED;
				break;
			case 111005:
				errmsg = DialogFactory.MSG_REMOTE_NOW_OPERATION;
				break;
			case 111006:
				errmsg = DialogFactory.MSG_REMOTE_NOW_CANCEL_OPERATION;
				break;
			case 111007:
				errmsg = DialogFactory.MSG_REMOTE_NOW_CARFINDER;
				break;
			case 111008:
				errmsg = DialogFactory.MSG_REMOTE_NOW_PURSUIT;
				break;
			case 111009:
				errmsg = DialogFactory.MSG_REMOTE_NOW_REMOTECONTROL_LOCK;
				break;
			case 111010:
				errmsg = DialogFactory.MSG_REMOTE_CANCEL_OPERATION_NOT_FOUND;
				break;
			case 111011:
				errmsg = DialogFactory.MSG_REQUEST_STATUS_REQUEST;
				break;
			case 111012:
				errmsg = DialogFactory.MSG_REQUEST_STATUS_PROCESSING;
				break;
			case 111013:
				errmsg = DialogFactory.MSG_REQUEST_STATUS_CANCEL;		//処理終了した/エラーのリモート操作
				break;
			case 111014:
				errmsg = DialogFactory.MSG_REQUEST_STATUS_FINISH_PROCESSING;
				break;
			case 111015:
				errmsg = DialogFactory.MSG_REQUEST_CANCEL_STATUS_PROCESSING;
				break;
			case 111016:
				errmsg = DialogFactory.MSG_REQUEST_CANCEL_STATUS_CANCEL;
				break;
			case 111017:
				errmsg = DialogFactory.MSG_REQUEST_CANCEL_STATUS_FINISH_PROCESSING;
				break;
			case 111018:
				errmsg = DialogFactory.MSG_DATA_NOT_FOUND;
				break;
			case 111019:
				errmsg = DialogFactory.MSG_REQUEST_STATUS_INCORRECT;
				break;

//		 2VVエラー
			case 201001:
				// 201001 doesn't follow that suffix match and uses the key-ID input message.
				errmsg = DialogFactory.MSG_WRONG_ID;
				break;
			// Three codes with different leading digits share each of the 2VV002, 2VV003 and
			// 2VV004 strings; 201003, 210003 and 211003 all select 2VV003.
			case 201002:
			case 210002:
			case 211002:
				errmsg = R.string.dlg_msg_error_result_code_2VV002;
				break;
			case 201003:
			case 210003:
			case 211003:
				errmsg = R.string.dlg_msg_error_result_code_2VV003;
				break;
			case 201004:
			case 210004:
			case 211004:
				errmsg = R.string.dlg_msg_error_result_code_2VV004;
				break;
			case 211000:
				errmsg = R.string.dlg_msg_error_result_code_2VV000;
				break;
			case 211001:
				errmsg = R.string.dlg_msg_error_result_code_2VV001;
				break;
			case 211010:
				errmsg = DialogFactory.MSG_REMOTE_TIMING_OBSTACLE_ERROR;
				break;
			case 211011:
				errmsg = DialogFactory.MSG_REMOTE_DATA_MISMATCH_ERROR;
				break;

		    default:
		    	break;
		}
				
		}catch(NumberFormatException ex){
			// Returns the unchanged default; the parse failure is not logged.
			return errmsg;
		}
		
		return errmsg;
	}



}
