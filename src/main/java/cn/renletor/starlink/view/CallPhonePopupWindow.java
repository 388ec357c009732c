/*
 * Shows a screen-wide popup, centred, with three call options: service desk, emergency rescue and
 * accident report. The host window is dimmed to half alpha while it is open, and any dismiss
 * restores it. Choosing an option dismisses the popup and shows a confirm dialog. On OK, getData
 * runs with type 2, 6 or 5, sending an XML request tagged "50001" with the user's VIN through
 * AsyncTaskManager. A main-looper Handler parses the reply into a OneKeyHelpDateBean. On code
 * "050000", the reply's CANCALL flag decides between showing service hours and placing an
 * ACTION_CALL to the number for that type. ONE_KEY_HELP_ADD_BuriedPoint is the same flow, but it
 * also records a BuriedPoint event before each request.
 */
package cn.renletor.starlink.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.BaseForFragmentActivity;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.BuriedPoint;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.OneKeyHelpDateBean;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utils;

/**
 * PopupWindow工具类
 */
public class CallPhonePopupWindow extends PopupWindow {
    //弹起窗口
    private PopupWindow mPopWindow;
    /**
     * Only one of context and mcontext is set, depending on the constructor. bg uses whichever is
     * set. The popup and request methods dereference context, so they need the long constructor.
     */
    private Activity context;
    private Activity mcontext;
    OneKeyHelpDateBean phonenumber;
    private String accident;
    private String emergency_rescue;
    private String service_desk;
    /**
     * Start and end times for the two service-hour periods. They are used only in the out-of-hours
     * dialog text.
     */
    private String start15;
    private String end15;
    private String start67;
    private String end67;
    private String cancall;
    private String service_time;
    int mHour;
    int mMinuts;

    /**
     * The three numbers become the confirm dialogs' content, in the order service desk, emergency
     * rescue, accident. This instance is never shown itself; mPopWindow is the window that
     * appears.
     */
    public CallPhonePopupWindow(Activity context, String service_desk, String emergency_rescue, String accident, String start15, String end15, String start67, String end67, String cancall, String service_time) {
        this.context = context;
        this.accident = accident;
        this.emergency_rescue = emergency_rescue;
        this.service_desk = service_desk;
        this.start15 = start15;
        this.end15 = end15;
        this.start67 = start67;
        this.end67 = end67;
        this.cancall = cancall;
        this.service_time = service_time;
    }

    public CallPhonePopupWindow(Context context) {
        // Throws if context is not an Activity. This path leaves context null, so only bg works on
        // such an instance.
        mcontext = (Activity) context;
    }

    /**
     * 显示弹起布局
     */
    public PopupWindow ONE_KEY_HELP(View view) {


        phonenumber = new OneKeyHelpDateBean();


        //获取手机屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //设置自定义对话框显示的长宽,跟随手机屏幕变化
        int width = dm.widthPixels;

        //获取自定义布局文件
        final View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_one_key_help, null);
        // Full screen width with wrap-content height. The final true makes the popup focusable.
        mPopWindow = new PopupWindow(contentView, width, WindowManager.LayoutParams.WRAP_CONTENT, true);
        RelativeLayout mServiceDesk = contentView.findViewById(R.id.service_desk_layout);
        RelativeLayout mEmergencyRescue = contentView.findViewById(R.id.emergency_rescue_layout);
        RelativeLayout mAccidentRisk = contentView.findViewById(R.id.accident_risk_layout);


        // Dismissing first fires poponDismissListener, which restores window alpha before the
        // confirm dialog appears. The type codes are 2 for the service desk, 6 for emergency
        // rescue and 5 for accident. All three pass the same accident_risk_time_out title.
        mServiceDesk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();

                DialogHint.showCallService(context, "MS51201", service_desk, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        getData(v, 2, context.getString(R.string.accident_risk_time_out));
                    }
                });
            }
        });

        mEmergencyRescue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                DialogHint.showCallService(context, "MS53213", emergency_rescue, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        getData(v, 6, context.getString(R.string.accident_risk_time_out));
                    }
                });
            }
        });

        mAccidentRisk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                DialogHint.showCallService(context, "MS52207", accident, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        getData(v, 5, context.getString(R.string.accident_risk_time_out));
                    }
                });
            }
        });
        mPopWindow.setContentView(contentView);
        mPopWindow.setFocusable(true);
        // 透明背景
        ColorDrawable dw = new ColorDrawable(0x00);
        mPopWindow.setBackgroundDrawable(dw);
        // 点击屏幕其他区域不消失
        mPopWindow.setOutsideTouchable(false);
        // 背景变暗
        bg(0.5f);
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        mPopWindow.setOnDismissListener(new poponDismissListener());
        //居中显示
        mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        // Returned so the caller can dismiss or query the popup.
        return mPopWindow;
    }

    /**
     * 显示弹起布局，并在拨号时记录埋点
     */
    public PopupWindow ONE_KEY_HELP_ADD_BuriedPoint(View view) {


        // Builds the same popup as ONE_KEY_HELP. The only difference is the BuriedPoint record
        // made in each OK handler.
        phonenumber = new OneKeyHelpDateBean();


        //获取手机屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //设置自定义对话框显示的长宽,跟随手机屏幕变化
        int width = dm.widthPixels;

        //获取自定义布局文件
        final View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_one_key_help, null);
        mPopWindow = new PopupWindow(contentView, width, WindowManager.LayoutParams.WRAP_CONTENT, true);
        RelativeLayout mServiceDesk = contentView.findViewById(R.id.service_desk_layout);
        RelativeLayout mEmergencyRescue = contentView.findViewById(R.id.emergency_rescue_layout);
        RelativeLayout mAccidentRisk = contentView.findViewById(R.id.accident_risk_layout);

        // 一键救援二级界面  【服务前台】 埋点
        mServiceDesk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();

                DialogHint.showCallService(context, "MS51201", service_desk, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        // Recorded before the request is sent. The cast needs the clicked row's
                        // context, which is the activity the layout was inflated with, to be a
                        // BaseForFragmentActivity; otherwise it throws.
                        BuriedPoint.CreatBuriedPoint("/guzhangleijinggao-fuwuqiantai", "guzhangleijinggao-fuwuqiantai", 2, "guzhangleijinggao-fuwuqiantai", (BaseForFragmentActivity) v.getContext());
                        getData(v, 2, context.getString(R.string.accident_risk_time_out));
                    }
                });
            }
        });

        // 一键救援二级界面  【紧急救援】 埋点
        mEmergencyRescue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                DialogHint.showCallService(context, "MS53213", emergency_rescue, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        BuriedPoint.CreatBuriedPoint("/guzhangleijinggao-jinjijiuyuan", "guzhangleijinggao-jinjijiuyuan", 2, "guzhangleijinggao-jinjijiuyuan", (BaseForFragmentActivity) v.getContext());
                        getData(v, 6, context.getString(R.string.accident_risk_time_out));
                    }
                });
            }
        });

        // 一键救援二级界面  【事故报险】 埋点
        mAccidentRisk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                DialogHint.showCallService(context, "MS52207", accident, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        BuriedPoint.CreatBuriedPoint("/guzhangleijinggao-shigubaoxian", "guzhangleijinggao-shigubaoxian", 2, "guzhangleijinggao-shigubaoxian", (BaseForFragmentActivity) v.getContext());
                        getData(v, 5, context.getString(R.string.accident_risk_time_out));
                    }
                });
            }
        });
        mPopWindow.setContentView(contentView);
        mPopWindow.setFocusable(true);
        // 透明背景
        ColorDrawable dw = new ColorDrawable(0x00);
        mPopWindow.setBackgroundDrawable(dw);
        // 点击屏幕其他区域不消失
        mPopWindow.setOutsideTouchable(false);
        // 背景变暗
        bg(0.5f);
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        mPopWindow.setOnDismissListener(new poponDismissListener());
        //居中显示
        mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        return mPopWindow;
    }


    /**
     * itemviewType picks which reply number to dial (2, 5 or 6). string is the title of the
     * out-of-hours dialog. v supplies the context for the permission checks. A new Handler is
     * created for each request.
     */
    private void getData(View v, int itemviewType, String string) {
        final int i = itemviewType;
        Handler testHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                // Any nonzero what closes the host activity instead of parsing a reply.
                if (msg.what != 0) {
                    context.finish();
                } else {
                    OneKeyHelpDateBean phonenumber = new OneKeyHelpDateBean();

                    // receivetOneKeyHelp fills the local bean from msg.obj's text and returns a
                    // status code. A null obj or a null code would throw here.
                    String phonecode = (InsurancePointConnector.getInstance().receivetOneKeyHelp(msg.obj.toString(), phonenumber));
                    if (phonecode.equals("050000")) {
                        System.out.println("phonecode" + phonecode);
                        final String phonenumber1 = phonenumber.getService_desk();
                        System.out.println("phonenumber" + phonenumber1);
                        final String tel2 = phonenumber.getEmergency_rescue();
                        final String tel3 = phonenumber.getAccident_risk();
                        // Read from the reply, hiding the constructor's cancall field within this
                        // block.
                        final String cancall = phonenumber.getCANCALL();
                        final String server_TIME = phonenumber.getSERVER_TIME();
                        System.out.println("time 222 " + server_TIME);

                        // cancall "0" means outside service hours. Types 2, 5 and 6 show the hours;
                        // any value other than "0" or "1" does nothing.
                        if (cancall.equals("0")) {
                            // 不在服务时间内，提示服务时间
                            if (i == 2 || i == 5 || i == 6) {
                                // The hours text is built from the constructor's times. For
                                // example, start15 "8:30" and end15 "5:30" give "上午8:30——下午5:30".
                                DialogHint.showCustomServiceTimeOut(context, string, "上午" + start15 + "——下午" + end15, "上午" + start67 + "——下午" + end67, 0, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        if (PermissionHelp.checkPermission(context, 7)) {
                                            // Dials the emergency rescue number for types 2, 5
                                            // and 6. If permission 7 is not already granted,
                                            // nothing happens and no request is made.
                                            Intent mIntent1 = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tel2));
                                            context.startActivity(mIntent1);
                                        }
                                    }
                                });
                            }
                        } else if (cancall.equals("1")) {
                            // Each case dials a different reply number: type 2 the service desk, 5
                            // the accident line, 6 emergency rescue. Any other type does nothing.
                            // A call starts only when Utils.isFastClick() returns true. If
                            // permission 7 is missing, it is requested with no callback, so the
                            // user must pick the option again after granting.
                            switch (i) {
                                case 2:

                                    if (PermissionHelp.checkPermission(v.getContext(), 7)) {
                                        if (Utils.isFastClick()) {
                                            Intent mIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phonenumber1));
                                            context.startActivity(mIntent);
                                        }
                                    } else {
                                        PermissionHelp.requestPermission(v.getContext(), 7, "打电话权限", null);
                                    }

                                    break;
                                case 5:

                                    if (PermissionHelp.checkPermission(v.getContext(), 7)) {
                                        if (Utils.isFastClick()) {
                                            Intent mIntent3 = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tel3));
                                            context.startActivity(mIntent3);
                                        }
                                    } else {
                                        PermissionHelp.requestPermission(v.getContext(), 7, "打电话权限", null);
                                    }
                                    break;
                                case 6:

                                    if (PermissionHelp.checkPermission(v.getContext(), 7)) {
                                        if (Utils.isFastClick()) {
                                            Intent mIntent2 = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tel2));
                                            context.startActivity(mIntent2);
                                        }
                                    } else {
                                        PermissionHelp.requestPermission(v.getContext(), 7, "打电话权限", null);
                                    }
                                    break;
                            }
                        }
                    } else if (phonecode.equals("")) {
                        mPopWindow.dismiss();
                        DialogHint.showPromptDialog(context, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                            }
                        }, "E99999");
                    } else {
                        mPopWindow.dismiss();
                        DialogHint.showPromptDialog(context, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                            }
                        }, "E99999");
                    }
                }

            }
        };

        // The request body is an SPML document with an empty COMMON element. The data sent is only
        // the VIN passed to execute.
        StringBuffer sb = new StringBuffer().append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON>")
                .append("</COMMON>")
                .append("</SPML>");

        String tag = "50001";
        AsyncTaskManager task = new AsyncTaskManager(context, tag, testHandler, sb.toString(), false);
        GBookUser bu = AppMain.getGBookUser();
        // An empty string is sent as the VIN when AppMain has no GBookUser.
        String vin = bu != null ? bu.getVIN() : "";
        task.execute(vin);
    }


    //设置窗口添加屏幕的背景透明度
    public void bg(float f) {
        // Setting alpha on the activity window's attributes dims or restores the whole window:
        // 0.5f dims it and 1f restores it. If neither context nor mcontext is set, this throws.
        WindowManager.LayoutParams lp;
        if (context == null) {
            lp = mcontext.getWindow().getAttributes();
            lp.alpha = f;
            mcontext.getWindow().setAttributes(lp);

        } else {
            lp = context.getWindow().getAttributes();
            lp.alpha = f;
            context.getWindow().setAttributes(lp);
        }


    }

    /**
     * 添加pop窗口关闭事件
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            bg(1f);

        }

    }
}
