/*
 * Fragment for the vehicle settings menu. When its view is created it hides the remote-operation
 * and G Customize sections and sends an asynchronous service query; that query's main-thread
 * handler then shows or hides the sections. Taps on G Security or G Customize open the next form
 * at once. Taps on the remote-operation buttons first send a request, and its handler turns the
 * result code into either a next form or an error dialog. All navigation goes through gotoNextForm
 * and prepareNextFormParams to ActivityFactory, and the "dial" action goes to call instead. The
 * activity field is set in onAttach and must be set before any request, dialog or string lookup.
 */
package cn.renletor.starlink.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.MyCarSettingConnector;
import cn.renletor.starlink.util.EvCarBean;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.vehicle.tools.ConversionTools;

import java.util.ArrayList;
import java.util.Map;

/**
 * 车辆设置二级页面
 */
public class GBookCarSettingFragment extends Fragment implements View.OnClickListener {

    /**
     * Key in FormItem.map under which the error forms receive their message text.
     */
    protected static final String KEY_MESSAGE = "message";
    /**
     * Key in FormItem.map for the list of cancellable remote operations passed to the
     * "mycar-remote-cancel" form.
     */
    protected static final String KEY_REMOTE_INFO = "remoteInfo";
    /**
     * Bundle key under which prepareNextFormParams serializes the whole FormItem for the two
     * cancel-related actions.
     */
    protected static final String PARAM_FORMITEM = "formItem";
    /**
     * Key in FormItem.map for the title string given to the error forms built in
     * getRemoteCancelInfo.
     */
    protected static final String KEY_TYPE_VALUE = "typevalue";

    // 遥控操作
    private static final String CAR_TYPE_VISIBLE = "1";
    public static final String REMORT_ENABLED = "0";
    public static final String REMORT_DISABLED = "1";
    /**
     * Host activity, used as the context for AsyncTaskManager, getString, DialogFactory and
     * ActivityFactory navigation.
     */
    private Activity activity;
    private View rootView;
    private RelativeLayout fragment_one_title;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 only the Activity overload is invoked, so the field is assigned only in
        // that case. This avoids assigning it a second time when both overloads run.
        if (Build.VERSION.SDK_INT < 23) {
            this.activity = activity;
        }
    }

    // 遥控操作LinearLayout
    private LinearLayout remoteLayout = null;
    // G-Customize LinearView
    private LinearLayout gCustomizeLayout = null;

    // G Security设置
    private RelativeLayout buttonSecuritySetting = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent; the framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.gbook_mycar_setting_top_layout, null);
        remoteLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayoutRemoteOperation);
        gCustomizeLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayoutGCustomize);
        // Both sections start hidden and only become visible once setViewVisibility runs from the
        // service query's response. If the query fails they stay hidden.
        remoteLayout.setVisibility(LinearLayout.GONE);
        gCustomizeLayout.setVisibility(LinearLayout.GONE);

        buttonSecuritySetting = (RelativeLayout) rootView.findViewById(R.id.ButtonSecuritySetting);
        buttonSecuritySetting.setOnClickListener(this);
        RelativeLayout buttonRemoteOp = (RelativeLayout) rootView.findViewById(R.id.ButtonRemoteOperation);
        buttonRemoteOp.setOnClickListener(this);
        RelativeLayout buttonRemoteOpCancel = (RelativeLayout) rootView.findViewById(R.id.ButtonRemoteOperationCancel);
        buttonRemoteOpCancel.setOnClickListener(this);
        RelativeLayout buttonGCostomize = (RelativeLayout) rootView.findViewById(R.id.ButtonGCustomizeSetting);
        buttonGCostomize.setOnClickListener(this);

        // The response handler touches remoteLayout and gCustomizeLayout, so those fields must be
        // assigned before this call.
        getMyCarSetting();

        fragment_one_title = (RelativeLayout) rootView.findViewById(R.id.fragment_one_title);
        GBookUser gBookUser = AppMain.getGBookUser();
        String car_INFORMATION;
        String car_SETTING;
        String car_LOCATION;
        if (gBookUser != null) {
            car_INFORMATION = gBookUser.getCAR_INFORMATION();
            car_SETTING = gBookUser.getCAR_SETTING();
            car_LOCATION = gBookUser.getCAR_LOCATION();
            // The title is made visible only for the exact combination information "0", setting
            // "1", location "0". Any other combination leaves the layout's own visibility
            // unchanged.
            if (car_INFORMATION.equals("0") && car_SETTING.equals("1") && car_LOCATION.equals("0")) {
                fragment_one_title.setVisibility(View.VISIBLE);
            }
        }

        GBookUser dcmUser = AppMain.getGBookUser();
        if (dcmUser != null) {
            // For DCM types "1" or "2" whose model year passes compareResult, the hint text is
            // replaced. setViewVisibility uses the same test to hide G Customize.
            if ("1".equals(dcmUser.getDcmType()) || "2".equals(dcmUser.getDcmType())) {
                // DCM车型根据车型年变更说明文字
                if (ConversionTools.compareResult(dcmUser
                        .getDcmModelYear())) {
                    TextView text_shuoming_yuan = (TextView) rootView.findViewById(R.id.text_shuoming_yuan);
                    text_shuoming_yuan.setText(R.string.form_msg_mycar_setup_hint6);
                }
            }
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Stays null for the two remote buttons, because their navigation happens later inside
        // their response handlers.
        FormItem nextForm = null;
        switch (view.getId()) {
            case R.id.ButtonSecuritySetting:
                // G Security
                nextForm = new FormItem("mycar-gsecurity");
                break;
            case R.id.ButtonRemoteOperation:
                // 遥控操作
                getRemoteInfo();
                break;
            case R.id.ButtonRemoteOperationCancel:
                // 遥控操作取消
                getRemoteCancelInfo();
                break;
            case R.id.ButtonGCustomizeSetting:
                // G Customize
                nextForm = new FormItem("gcustom-top");
                break;
            default:
                break;
        }

        if (nextForm != null) {
            gotoNextForm(nextForm);
        }
    }

    /**
     * 获取车服务有效性
     */
    private void getMyCarSetting() {
        // The handler is bound to the main looper so view changes run on the UI thread; messages
        // other than what == 0 are ignored.
        android.os.Handler GetMyCarHandler = new android.os.Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        ArrayList<String> serviceList = new ArrayList<>();
                        // receiveGetMyCar fills serviceList and returns the result code used
                        // below.
                        String receiveTempMyCar = MyCarSettingConnector.getInstance().receiveGetMyCar((String) msg.obj, serviceList);
                        // Code 011000 applies the service list to the views. Codes 211001 and
                        // 211003 get their own message from DialogFactory.getErrMeg, and any other
                        // code gets the default error.
                        if (receiveTempMyCar.equals("011000")) {
                            setViewVisibility(serviceList);
                        } else if (receiveTempMyCar.equals("211001") || receiveTempMyCar.equals("211003")) {
                            int errMeg = DialogFactory.getErrMeg(receiveTempMyCar);
                            handleError(errMeg);
                        } else {
                            handleError(R.string.dlg_msg_error_default);
                        }
                        break;
                    default:
                        break;
                }

            }
        };

        // The request identifier "11001" and the handler are passed to AsyncTaskManager, which
        // posts the response back to the handler.
        new AsyncTaskManager(activity, "11001", GetMyCarHandler).execute();
    }

    /**
     * 获取车服务远程操作信息
     */
    private void getRemoteInfo() {
        android.os.Handler getMyCarRemoteHandler = new android.os.Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        FormItem result = null;
                        EvCarBean bean = new EvCarBean();
                        String code = MyCarSettingConnector.getInstance().receiveGetMyCarRemote((String) msg.obj, bean);

                        // Code 011000 opens "mycar-remote" with no extra data. Code 111003 opens
                        // the error form, with the state-get text formatted into the 1VV003
                        // message. Codes 211000 to 211003 and unknown codes show a dialog instead.
                        if (code.equals("011000")) {
                            // 遥控操作
                            result = new FormItem("mycar-remote");
                        } else if (code.equals("111003")) {
                            result = new FormItem("mycar-remote-cancel-error");
                            result.map.put(KEY_MESSAGE, String.format(activity.getString(R.string.dlg_msg_error_result_code_1VV003),
                                    activity.getString(R.string.form_msg_remote_op_state_get)));
                        } else if (code.equals("211000") || code.equals("211001") || code.equals("211002") || code.equals("211003")) {
                            int errMeg = DialogFactory.getErrMeg(code);
                            handleError(errMeg);
                        } else {
                            // 系统异常
                            handleError(R.string.dlg_msg_error_default);
                        }
                        // result remains null on the dialog branches, so no navigation follows an
                        // error dialog.
                        if (result != null) {
                            gotoNextForm(result);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // Sent on every tap, so repeated taps start separate requests, each with its own handler.
        new AsyncTaskManager(activity, "E8043", getMyCarRemoteHandler).execute();
    }

    /**
     * 获取车服务远程取消信息
     */
    private void getRemoteCancelInfo() {
        android.os.Handler getMyCarRemoteHandler = new android.os.Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        FormItem result = null;
                        ArrayList<Map<String, String>> list = new ArrayList<>();
                        String code = MyCarSettingConnector.getInstance().receiveGetMyCarRemoteCancel((String) msg.obj, list);
                        // A 011000 response with an empty list is handled like 111010: the error
                        // form with the no-cancel-operation message. A non-empty list goes to the
                        // cancel form under KEY_REMOTE_INFO.
                        if (code.equals("011000")) {
                            if (list.size() != 0) {
                                // 遥控取消操作
                                result = new FormItem("mycar-remote-cancel");
                                result.map.put(KEY_REMOTE_INFO, list);
                            } else {
                                result = new FormItem("mycar-remote-cancel-error");
                                result.map.put(KEY_MESSAGE, activity.getString(R.string.form_msg_no_cancel_op));
                                result.map.put(KEY_TYPE_VALUE, activity.getString(R.string.form_title_remote_op_cancel));
                            }
                        } else if (code.equals("111003")) {
                            result = new FormItem("mycar-remote-cancel-error");
                            result.map.put(KEY_MESSAGE, String.format(activity.getString(R.string.dlg_msg_error_result_code_1VV003),
                                    activity.getString(R.string.form_msg_remote_op_cancel)));
                            // Every error form built here also carries the cancel title under
                            // KEY_TYPE_VALUE, which getRemoteInfo's 111003 branch does not add.
                            result.map.put(KEY_TYPE_VALUE, activity.getString(R.string.form_title_remote_op_cancel));
                        } else if (code.equals("111010")) {
                            result = new FormItem("mycar-remote-cancel-error");
                            result.map.put(KEY_MESSAGE, activity.getString(R.string.form_msg_no_cancel_op));
                            result.map.put(KEY_TYPE_VALUE, activity.getString(R.string.form_title_remote_op_cancel));
                        } else if (code.equals("211000") || code.equals("211001") || code.equals("211002") || code.equals("211003")) {
                            int errMeg = DialogFactory.getErrMeg(code);
                            handleError(errMeg);
                        } else {
                            // 系统异常
                            handleError(R.string.dlg_msg_error_default);
                        }
                        if (result != null) {
                            gotoNextForm(result);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // Uses request identifier "11007", unlike "E8043" for the remote-state query.
        new AsyncTaskManager(activity, "11007", getMyCarRemoteHandler).execute();
    }

    private void handleError(int errorResId) {
        // The handler given to the dialog ignores every message, so no follow-up action is
        // attached to the dialog.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
            }
        };

        DialogFactory.show(activity, DialogFactory.DialogType.ERROR, errorResId, handler);
    }

    /**
     * 显示内容
     */
    private void setViewVisibility(ArrayList<String> serviceList) {
        // Requires at least two entries, index 0 for the car type and index 1 for the remote
        // status; a shorter list throws IndexOutOfBoundsException.
        String carType = serviceList.get(0);
        String remoteStatus = serviceList.get(1);

        // 遥控操作只有符合接口要求，可以设置
        if (remoteStatus.equals(CAR_TYPE_VISIBLE)) {
            remoteLayout.setVisibility(LinearLayout.VISIBLE);
        } else {
            remoteLayout.setVisibility(LinearLayout.GONE);
        }

        // 车型可用时显示G Customize（DCM车型按车型年判断）
        if (carType.equals(CAR_TYPE_VISIBLE)) {
            GBookUser gBookUser = AppMain.getGBookUser();
            if ("1".equals(gBookUser.getDcmType()) || "2".equals(gBookUser.getDcmType())) {
                // Example: DCM type "2" with a model year where compareResult is true hides G
                // Customize even though carType is "1". A non-DCM user with carType "1" always
                // sees it.
                if (ConversionTools.compareResult(gBookUser.getDcmModelYear())) {
                    gCustomizeLayout.setVisibility(LinearLayout.GONE);
                } else {
                    gCustomizeLayout.setVisibility(LinearLayout.VISIBLE);
                }
            } else {
                gCustomizeLayout.setVisibility(LinearLayout.VISIBLE);
            }
        } else {
            gCustomizeLayout.setVisibility(LinearLayout.GONE);
        }
    }

    protected Bundle prepareNextFormParams(FormItem nextFormElem) {
        // ActivityFactory builds the base bundle from the FormItem's action.
        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(nextFormElem);

        // Only the cancel form and the cancel-error form need the map contents (list, message,
        // title), so only they receive the serialized FormItem.
        if (nextFormElem.getAction().equals("mycar-remote-cancel")) {
            params.putSerializable(PARAM_FORMITEM, nextFormElem);
        } else if (nextFormElem.getAction().equals("mycar-remote-cancel-error")) {
            params.putSerializable(PARAM_FORMITEM, nextFormElem);
        }

        return params;
    }

    protected void gotoNextForm(FormItem nextFormElem) {
        // The "dial" action never navigates. It calls the item's value if permission code 7 is
        // granted, and otherwise requests that permission; either way it returns early.
        if (nextFormElem.getAction().equals("dial")) {
            if (PermissionHelp.checkPermission(getActivity(), 7)) {
                // has permission to call
                call(nextFormElem.getValue());
            } else {
                // request permission to call
                PermissionHelp.requestPermission(getActivity(),
                        7, "打电话权限", null);
            }

            return;
        }

        Bundle params = prepareNextFormParams(nextFormElem);
        // Navigation starts from the attached activity rather than from the fragment.
        ActivityFactory.getInstance().gotoNextForm(activity, params);
    }

    protected boolean call(String callNumber) {
        // Starts the call without waiting for a result.
        return call(callNumber, false);
    }

    protected boolean call(String callNumber, boolean withResult) {
        Log4z.error("callNumber:" + callNumber);
        // A null or empty number shows the default error dialog and returns false without building
        // an intent.
        if (callNumber == null || callNumber.equals("")) {
            DialogFactory.show(activity, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
            return false;
        }

        // "12345" becomes "tel:12345"; "tel:12345" is kept unchanged so the prefix is not doubled.
        Uri telephoneUri = Uri.parse(callNumber.startsWith("tel:") ? callNumber : "tel:"
                + callNumber);
        // ACTION_CALL dials directly rather than opening the dialer, which is why gotoNextForm
        // checks the call permission first.
        Intent intent = new Intent("android.intent.action.CALL", telephoneUri);
        try {
            if (withResult) {
                // Request code 2 delivers the outcome to this fragment's onActivityResult.
                startActivityForResult(intent, 2);
            } else {
                startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            DialogFactory.show(activity, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
            Log4z.fatal(e, "BaseFormActivity.call");
            return false;
        }
    }

}
