/*
 * Shows the car-finder screen: it reads the current user's service flags to hide or show parts of
 * the layout, then requests the car's last reported position in the background. The reply arrives
 * as a message on the main thread. There it is parsed into three lists whose codes decide whether
 * the position button is enabled, whether the hazard-lamp panel is visible, and which dialog
 * appears. The coordinates and timestamp from the reply are kept in fields for a later click.
 * Clicks build a FormItem whose action string gotoNextForm routes to a phone call, the position
 * screen with extra serialized data, or a generic next form.
 */
package cn.renletor.starlink.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utility;

import java.util.ArrayList;

public class GbookCarPositionFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle and FormItem map keys; KEY_LOCATION holds "lat,lon" as one string.
     */
    protected static final String KEY_LOCATION = "location";
    protected static final String PARAM_FORMITEM = "formItem";
    protected static final String KEY_DATETIME = "datetime";

    /**
     * Set only by the reply handler on the path where the location code is "011000", and null
     * until then. A click before that sends the location text "null,null".
     */
    private String carLat = null;
    private String carLon = null;
    private String datetime = null;

    /**
     * Root of the inflated layout; the reply handler looks up its views through this field, so
     * inflation must come before the request is issued.
     */
    private View v;
    private TextView buttoncar_text_color;
    private RelativeLayout fragment_one_title;
    private Activity activity;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any Context that is not an Activity makes this cast throw ClassCastException.
        this.activity = (Activity) context;
    }

    @Override // Android L older
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On M and later the Context overload already stores the activity; this assigns only on
        // older releases, where that overload is not delivered.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.activity = activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.gbook_car_position_layout, null);
        Button questionFinder1Button = (Button) v.findViewById(R.id.ButtonQuestionFinder1);
        questionFinder1Button.setOnClickListener(this);

        // The explain button is hidden when the user's service flag is "1".
        if (AppMain.getGBookUser() != null) {
            String type = AppMain.getGBookUser().getServiceFlg();
            if (type.equals("1")) {
                questionFinder1Button.setVisibility(View.GONE);
            }
        }
        RelativeLayout ButtonCarPosition = (RelativeLayout) v.findViewById(R.id.ButtonCarPosition);
        ButtonCarPosition.setOnClickListener(this);
        RelativeLayout ButtonHazardLampOn = (RelativeLayout) v.findViewById(R.id.ButtonHazardLampOn);
        ButtonHazardLampOn.setOnClickListener(this);

        buttoncar_text_color = (TextView) v.findViewById(R.id.buttoncar_text_color);

        fragment_one_title = (RelativeLayout) v.findViewById(R.id.fragment_one_title);

        GBookUser gBookUser = AppMain.getGBookUser();
        if (gBookUser != null) {
            String car_INFORMATION = gBookUser.getCAR_INFORMATION();
            String car_SETTING = gBookUser.getCAR_SETTING();
            String car_LOCATION = gBookUser.getCAR_LOCATION();

            // The title bar is shown only when the information and setting flags are both "0" and
            // the location flag is "1".
            if (car_INFORMATION.equals("0") && car_SETTING.equals("0") && car_LOCATION.equals("1")) {
                fragment_one_title.setVisibility(View.VISIBLE);
            }
        }
        //初始化数据，获取网络状态
        getMyCarFinderInfo();

        return v;
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped view to a FormItem. Nothing navigates while formItem stays null, for
        // example when location permission is missing.
        int id = v.getId();
        FormItem formItem = null;
        if (id == R.id.ButtonQuestionFinder1)
        {
            formItem = new FormItem("car-finder-explain");
        } else if (id == R.id.ButtonCarPosition) // 车辆位置
        {
            // Permissions 3 and 4 must both be granted. Otherwise only 3 is requested, and the
            // user has to tap again after granting it.
            if (PermissionHelp.checkPermission(activity, 3)&&PermissionHelp.checkPermission(activity, 4)) {
                formItem = new FormItem("car-position");
                formItem.map.put(KEY_LOCATION, carLat + "," + carLon);
                formItem.map.put(KEY_DATETIME, datetime);
            } else {
                PermissionHelp.requestPermission(activity, 3, "位置权限", null);
            }
        } else if (id == R.id.ButtonHazardLampOn)      // 大灯与闪光灯
        {
            formItem = new FormItem("car-finder-hazard-lanp-on");
        }

        if (formItem != null) {
            gotoNextForm(formItem);
        }
    }

    /**
     * Both constants are compared against second-element flags from the reply lists.
     */
    private static final String STATUS_CAR_TYPE_VISIBLE = "1";
    private static final String STATUS_MYCAR_FINDER_USE_CONCENT = "1";

    /**
     * Sends request "11019" and reacts to its reply on the main looper, so view changes run on the
     * UI thread. Messages whose what is not 0 are ignored, which leaves the layout as inflated.
     */
    private void getMyCarFinderInfo() {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    ArrayList<String> statusList = new ArrayList<String>();
                    ArrayList<String> locationList = new ArrayList<String>();
                    ArrayList<String> flagList = new ArrayList<String>();
                    // The connector fills the three empty lists in place from the raw reply
                    // string.
                    MyCarSettingConnector.getInstance().receiveGetCarFinder((String) msg.obj, statusList, locationList, flagList);

                    // Each list contributes its first element, or "" when empty, so an empty reply
                    // falls through to the error branch at the end.
                    final String statusStr = statusList.size()>0?statusList.get(0):"";

                    final String responseCodeStr = flagList.size()>0?flagList.get(0):"";

                    final String responseCode2Str = locationList.size()>0?locationList.get(0):"";

                    //底部颜色按钮
                    RelativeLayout ButtonCarPosition = (RelativeLayout) v.findViewById(R.id.ButtonCarPosition);
                    final LinearLayout RelativeLayoutHazardLamp = (LinearLayout) v.findViewById(R.id.RelativeLayoutHazardLamp);
                    // The first elements of the status and flag lists must both be "011000". Only
                    // then are the second elements read.
                    if (statusStr.equals("011000") && responseCodeStr.equals("011000")) {
                        //0是 不可用 1是 可用
                        RelativeLayoutHazardLamp.setVisibility(View.INVISIBLE);
                        String responseCode3Str = statusList.get(1);
                        String responseCode4Str = flagList.get(1);
                        // A second flag of "1" takes the normal path. Any other value shows the
                        // first-use dialog instead.
                        if (responseCode4Str.equals(STATUS_MYCAR_FINDER_USE_CONCENT)) {
                            // The first location element selects the outcome: "011000" means
                            // position data follows, "111003" shows a specific message, and any
                            // other value shows the default error.
                            if (responseCode2Str.equals("011000")) {

                                //0是 不可 1是 可
                                if (responseCode3Str.equals(STATUS_CAR_TYPE_VISIBLE)) {
                                    RelativeLayoutHazardLamp.setVisibility(View.VISIBLE);
                                }

                                // The location list is read by position: index 1 is the timestamp,
                                // 2 the latitude, 3 the longitude.
                                datetime = locationList.get(1);
                                carLat = locationList.get(2);
                                carLon = locationList.get(3);

                                TextView tv = (TextView) v.findViewById(R.id.TextViewDateTime);
                                // A null or empty timestamp shows as blank text instead of being
                                // formatted.
                                tv.setText((datetime == null || datetime.isEmpty()) ? "" : Utility.formatDateGLink(datetime));

                                boolean latCheck = checkCoordinatesFormat(carLat);
                                boolean lonCheck = checkCoordinatesFormat(carLon);
                                // The button is enabled with dark text only when both coordinates
                                // pass checkCoordinatesFormat. Otherwise it is greyed and the
                                // timestamp hidden.
                                if (latCheck && lonCheck) {
                                    //默认可用
                                    ButtonCarPosition.setEnabled(true);
                                    buttoncar_text_color.setTextColor(Color.parseColor("#333333"));
                                } else {
                                    //默认置灰
                                    handleWarning(R.string.dlg_msg_error_default);
                                    ButtonCarPosition.setEnabled(false);
                                    buttoncar_text_color.setTextColor(Color.parseColor("#999999"));
                                    tv.setVisibility(View.INVISIBLE);
                                }

                            } else if (responseCode2Str.equals("111003")) {
                                handleWarning(R.string.dlg_msg_no_info_remote_operation);
                                ButtonCarPosition.setEnabled(false);
                                buttoncar_text_color.setTextColor(Color.parseColor("#999999"));
                                RelativeLayoutHazardLamp.setVisibility(View.INVISIBLE);

                            } else {
                                handleWarning(R.string.dlg_msg_error_default);
                                ButtonCarPosition.setEnabled(false);
                                buttoncar_text_color.setTextColor(Color.parseColor("#999999"));

                            }
                        } else {
                            // Choosing the help button in this dialog opens the explain form
                            // through gotoNextForm.
                            DialogHint.showCustomService(activity, getString(R.string.dlg_msg_first_time_use),
                                    getString(R.string.dlg_btn_help), getString(R.string.form_btn_exp_cancel), 0,
                                    new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                            FormItem formItem = new FormItem("car-finder-explain");
                                            gotoNextForm(formItem);
                                        }
                                    });

                            ButtonCarPosition.setEnabled(false);
                            buttoncar_text_color.setTextColor(Color.parseColor("#999999"));
                            // Even without the flag of "1", the hazard panel is shown when the
                            // car-type flag is "1" and the location code is "011000".
                            if (responseCode3Str.equals(STATUS_CAR_TYPE_VISIBLE) && responseCode2Str.equals("011000")) {
                                RelativeLayoutHazardLamp.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        handleWarning(R.string.dlg_msg_error_default);
                        ButtonCarPosition.setEnabled(false);
                        buttoncar_text_color.setTextColor(Color.parseColor("#999999"));
                        RelativeLayoutHazardLamp.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
        // The reply to request "11019", sent with the single parameter "1", is delivered to the
        // handler above.
        AsyncTaskManager task = new AsyncTaskManager(activity, "11019", handler);
        task.execute(new String[]{"1"});
    }

    private boolean checkCoordinatesFormat(String coordinates) {
        if (coordinates == null || coordinates.equals("")) {
            return false;
        }

        String[] undigitStr = coordinates.replace("+", "").replace("-", "").split("\\.");
        if (undigitStr.length != 4) {
            return false;
        }

        for (int i = 0; i < undigitStr.length; i++) {
            try {
                Integer.parseInt(undigitStr[i]);
            } catch (NumberFormatException e) {
                return false;
            }
        }

        return true;
    }

    /**
     * Shows an information-type dialog with the given string resource.
     */
    private void handleWarning(int msg_id) {
        DialogFactory.show(activity, DialogFactory.DialogType.INFORMATION, msg_id);
    }

    protected Bundle prepareNextFormParams(FormItem formItem) {
        return ActivityFactory.getInstance().prepareNextFormParams(formItem);
    }

    /**
     * Routes by action string. "dial" places a call only when permission 7 is already granted, and
     * otherwise just requests it. "car-position" passes true to the factory along with the
     * extended bundle. Every other action uses the plain bundle.
     */
    protected void gotoNextForm(FormItem formItem) {
        if (formItem.getAction().equals("dial")) {
            if (PermissionHelp.checkPermission(getActivity(), 7)) {
                call(formItem.getValue());
            } else {
                PermissionHelp.requestPermission(getActivity(), 7, "打电话权限", null);
            }
        } else if (formItem.getAction().equals("car-position")) {
            Bundle params = prepareNextFormParamsPosition(formItem);
            ActivityFactory.getInstance().gotoNextForm(getActivity(), params, true);
        } else {
            Bundle params = prepareNextFormParams(formItem);
            ActivityFactory.getInstance().gotoNextForm(activity, params);
        }
    }


    /**
     * Adds the form item and both user objects to the factory's bundle, but only for
     * "car-position" items. Other items get the bundle unchanged.
     */
    public Bundle prepareNextFormParamsPosition(FormItem formItem) {
        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(formItem);
        if (formItem.getAction().equals("car-position")) {
            params.putSerializable(PARAM_FORMITEM, formItem);
            params.putSerializable("gBookUser", AppMain.getGBookUser());
            params.putSerializable("zenryokuUser", AppMain.getZenryokuUser());
        }
        return params;
    }

    protected boolean call(String callNumber) {
        return call(callNumber, false);
    }

    /**
     * Returns false after an error dialog when the number is null or empty. Returns true once an
     * activity has been started.
     */
    protected boolean call(String callNumber, boolean setReturnFlag) {
        Log4z.error("callNumber:" + callNumber);
        if (null == callNumber || callNumber.equals("")) {
            DialogFactory.show(activity, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
            return false;
        }

        // Adds the URI scheme when absent, so "0123" becomes "tel:0123".
        if (!callNumber.startsWith("tel:")) {
            callNumber = "tel:" + callNumber;
        }
        Uri uri = Uri.parse(callNumber);
        // ACTION_CALL places the call directly rather than opening the dialer.
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        try {
            if (setReturnFlag) {
                // The result arrives in onActivityResult with request code 2.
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
