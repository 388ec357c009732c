/*
 * Static helpers that put messages, dialogs and overlays over an Activity or Context. Most dialog
 * helpers build a Dialog with the custom_dialog_style theme, set a layout, and wire its buttons to
 * dismiss the dialog and then report to a DialogListener. In that report, true means the cancel
 * view was tapped and false means the confirm view was tapped. The loading and disconnect-warning
 * overlays are added as views inside android.R.id.content, and later calls find them again by
 * their ids instead of keeping references. The disconnect warning reads vehicle status, builds a
 * warning text, logs analytics, starts vibration and media playback, posts a system notification
 * and then shows a dialog. The permission dialog maps PermissionEnum names to four checkboxes and
 * maps the checked boxes back to names.
 */
package com.quariria.dk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.gson.Gson;
import com.quariria.dk.R;
import com.quariria.dk.activity.help.QuaririaDkHelpActivity;
import com.quariria.dk.activity.home.HomeUtils;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.constants.PermissionEnum;
import com.quariria.dk.http.response.KeyStatus;
import com.quariria.dk.http.response.vehicles.DkVehicleStatus;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.http.response.vehicles.VehicleInfoStatusBean;
import com.quariria.dk.listener.DialogListener;
import com.quariria.dk.listener.SelectPermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state; every member is static, and the public constructor does nothing.
 */
public class QuaririaPluginDialogUtils {
    public QuaririaPluginDialogUtils() {

    }

    /**
     * Returns silently when the activity has no content view. Otherwise it posts the snackbar to
     * the UI thread, so it may be called from any thread.
     */
    public static void showMsg(Activity activity,String msg) {
        if (activity.findViewById(android.R.id.content) == null) return;
        activity.runOnUiThread(()-> TSnackbar.show(activity.findViewById(android.R.id.content), msg));
    }


    /**
     * Same checks and threading as showMsg, but uses the long snackbar duration.
     */
    public static void showMsgLong(Activity activity, String msg) {
        if (activity.findViewById(android.R.id.content) == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TSnackbar.showLong(activity.findViewById(android.R.id.content), msg);
            }
        });

    }


    /**
     * Shows or hides the loading overlay with the default text and without the back-button
     * handler.
     */
    public static void setLoadingState(Activity activity, Boolean show) {
        setLoadingState(activity,show,"",false);
    }

    /**
     * Passes an empty progress text, so the overlay falls back to its default text.
     */
    public static void setLoadingState(Activity activity, Boolean show,boolean showBack) {
        setLoadingState(activity,show,"",showBack);
    }


    /**
     * Reuses an existing overlay if one is already in the content view. The cast requires the
     * content view to be a FrameLayout.
     */
    public static void setLoadingState(Activity activity, Boolean show,String propress,boolean showBack) {
        FrameLayout parentLayout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);

        View loadingView = parentLayout.findViewById(R.id.loadingProgressView);
        TextView msg  = parentLayout.findViewById(R.id.loadText);

        // On the first call the overlay is inflated straight into parentLayout (attachToRoot
        // true). Later calls find it and only change its visibility and text, so no duplicates
        // pile up.
        if (loadingView == null) {
            LayoutInflater.from(activity).inflate(R.layout.layout_loading_progress_view, parentLayout, true);
            loadingView = parentLayout.findViewById(R.id.loadingProgressView);
            TextView loadText = parentLayout.findViewById(R.id.loadText);
            msg = loadText;
        }
        // Gives up if the inflated layout does not contain the loadingProgressView id.
        if (loadingView == null) return;
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        // An empty or null progress text falls back to a fixed default. For example,
        // setLoadingState(a, true) shows the overlay with the default text.
        if (QuaririaPluginTextUtils.isNotEmpty(propress) && msg!=null ) {
            msg.setText(propress);
        } else if(msg!=null){
            msg.setText("处理中");
        }
        // When showBack is false, only the overlay's own click listener is cleared. When it is
        // true, only backBtn is wired, and the overlay's listener is left as it was.
        if (!showBack) {
            loadingView.setOnClickListener(null);
        } else {
            View backBtn = parentLayout.findViewById(R.id.backBtn);
            if (backBtn != null) {
                backBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes show=false so the dialog has no cancel view, and passes a null
                        // listener, so tapping confirm only dismisses it.
                        showAppDialog(activity, "车辆固件正在升级中，请保持在当前页面", "知道了",
                            false,null);
                    }
                });
            }
        }
    }



    /**
     * Skips dialogs for a destroyed or finishing activity, because showing them would fail.
     */
    public static void showAppDialog(Activity activity, String msg) {

        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // Posted to the UI thread so callers on background threads can use it. The AlertDialog has
        // only a message and no buttons, so it closes by back press or by touching outside.
        activity.runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(msg);
                    builder.create().show();
                }
            }
        );

    }

    /**
     * Keeps the cancel view visible.
     */
    public static void showAppDialog(Context activity, String msg, String btnContent, final
    DialogListener dialogListener) {
        showAppDialog(activity,msg,btnContent,true,dialogListener);
    }

    /**
     * Passes an empty title, so the layout's own title text stays, and uses a fixed cancel label.
     */
    public static void showAppDialog(Context activity, String msg, String btnContent,boolean
        show, final DialogListener dialogListener) {
        showAppDialog(activity,msg, "",btnContent, "取消", show,dialogListener);
    }

    /**
     * Both views dismiss the dialog before calling the listener, so the listener can open another
     * dialog safely. Cancel reports true and confirm reports false. A back press still cancels the
     * dialog without calling the listener.
     */
    public static void showAppDialog(Context activity, String msg,String title,String btnContent,String cancelTitle,boolean show, final DialogListener dialogListener) {
        final Dialog dialog = new Dialog(activity, R.style.custom_dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertdialog);
        TextView confirmText = dialog.findViewById(R.id.tv_confirm);
        TextView cancelText  = dialog.findViewById(R.id.tv_cancel);
        TextView msgText = dialog.findViewById(R.id.tv_msg);
        TextView titleTv = dialog.findViewById(R.id.dialogTitle);
        View line = dialog.findViewById(R.id.line);
        // Hides the divider and the cancel view. The cancel label and listener are still set but
        // cannot be reached.
        if (show==false) {
            line.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
        }
        // An empty title leaves the layout's default title in place.
        if (QuaririaPluginTextUtils.isNotEmpty(title)) {
            titleTv.setText(title);
        }
        msgText.setText(msg);
        confirmText.setText(btnContent);
        cancelText.setText(cancelTitle);
        cancelText.setOnClickListener(v -> {
            dialog.dismiss();
            if (dialogListener != null) {
                dialogListener.onClick(true);
            }
        });
        confirmText.setOnClickListener(
            (v) -> {
                dialog.dismiss();
                if (dialogListener != null) {
                    dialogListener.onClick(false);
                }
            });
        // Touching outside does not close the dialog, so the user must pick a button or press
        // back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Same button contract as showAppDialog, with cancel reporting true and confirm reporting
     * false. All text comes from the dialog_ota layout.
     */
    public static void showOtaDialog(Context activity, final DialogListener dialogListener) {
        final Dialog dialog = new Dialog(activity, R.style.custom_dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ota);
        TextView confirmText = dialog.findViewById(R.id.tv_confirm);
        TextView cancelText  = dialog.findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(v -> {
            dialog.dismiss();
            if (dialogListener != null) {
                dialogListener.onClick(true);
            }
        });
        confirmText.setOnClickListener(
            (v) -> {
                dialog.dismiss();
                if (dialogListener != null) {
                    dialogListener.onClick(false);
                }
            });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Uses the same cancel (true) and confirm (false) contract as the other dialogs. It adds a
     * third, clickable message area.
     */
    public static void showConnectWarnDialog(Context activity, final DialogListener dialogListener) {
        final Dialog dialog = new Dialog(activity, R.style.custom_dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_connect_warn);
        TextView confirmText = dialog.findViewById(R.id.tv_confirm);
        TextView cancelText  = dialog.findViewById(R.id.tv_cancel);
        TextView msg = dialog.findViewById(R.id.tv_msg);
        // Html.fromHtml turns the br tags into line breaks and the u/font tags into underline and
        // colour spans. The spans are only styling; the tap is handled by the message listener
        // below.
        msg.setText(Html.fromHtml("1. 确认手机和车辆蓝牙保持连接<br />2. 如果蓝牙未连接，请靠近车辆或调整位置，蓝牙信号可能不稳定<br />3. 清除蓝牙配对后重试（手机设置-蓝牙-LEX开头设备）<br />4. 中控屏数字钥匙功能可能未启用，具体请查看<u><font color=\"#007AFF\">帮助中心-中控屏设置</font></u><br />如果问题依然存在，请联系客服解决"));
        cancelText.setOnClickListener(v -> {
            dialog.dismiss();
            if (dialogListener != null) {
                dialogListener.onClick(true);
            }
        });
        confirmText.setOnClickListener(
            (v) -> {
                dialog.dismiss();
                if (dialogListener != null) {
                    dialogListener.onClick(false);
                }
            });
        // The whole message is the tap target. It opens QuaririaDkHelpActivity and dismisses without
        // calling the listener.
        msg.setOnClickListener(v-> {
            activity.startActivity(new Intent(activity, QuaririaDkHelpActivity.class));
            dialog.dismiss();
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Confirm only dismisses. Cancel dismisses and reports true. Unlike the other dialogs, the
     * listener is called without a null check here, so a non-null listener is required.
     */
    public static  void showCallPhoneDialog(Context activity, final DialogListener
        dialogListener) {
        final Dialog dialog = new Dialog(activity, R.style.custom_dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_call_phone);
        TextView confirmText = dialog.findViewById(R.id.tv_confirm);
        TextView cancelText  = dialog.findViewById(R.id.tv_cancel);
        confirmText.setOnClickListener(
            (v) -> {
                dialog.dismiss();
            });
        cancelText.setOnClickListener(
            (v) -> {
                dialog.dismiss();
                dialogListener.onClick(true);
            });

        dialog.show();
    }

    /**
     * Has one button that only dismisses; there is no listener to report to.
     */
    public static void showCmdTrunkDialog(Context activity) {

        final Dialog dialog = new Dialog(activity, R.style.custom_dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cmd_trunk_warn);
        TextView confirmText = dialog.findViewById(R.id.tv_confirm);
        confirmText.setOnClickListener(
            (v) -> {
                dialog.dismiss();
            });
        dialog.show();
    }



    /**
     * Posts through the application context, so it works without an Activity. The notification
     * title includes the item count.
     */
    public static void notification(int count,String content) {
        QuaririaPluginDeviceUtils.startNotification(QuaririaPluginApplicationUtils.getCurApplication(), "有"+count+"项需注意", content);
    }

    /**
     * Returns early on a null status bean. A warning is shown only when no door is open, the
     * engine, ignition and accessory power are all off, the car reports locked, the key is VALID,
     * and the vehicle status is DOWNLOADED or ENABLED.
     */
    public static void showDisconnectWarnDialog(Context context, VehicleInfoStatusBean vehicleInfoStatusBean, VehicleBean vehicleBean) {
        if (vehicleInfoStatusBean == null) return;
        StringBuilder warnStringBuilder = new StringBuilder();

        Boolean show = false;
        boolean doorOpenStatus = HomeUtils.getDoorOpenStatus(vehicleInfoStatusBean);

        if (!doorOpenStatus && !vehicleInfoStatusBean.isEngineOpen() && !vehicleInfoStatusBean.isIgOn() && !vehicleInfoStatusBean.isAccOpen()) {

            if (HomeUtils.getLockStatus(vehicleInfoStatusBean)) {
                // vehicleBean is dereferenced without a null check from here on, so callers must
                // pass a non-null one.
                if (vehicleBean.getKeyStatus()==KeyStatus.VALID.getStatus() && (
                    vehicleBean.getVehicleStatus()== DkVehicleStatus.DOWNLOADED.getStatus() ||
                        vehicleBean.getVehicleStatus()== DkVehicleStatus.ENABLED.getStatus())) {
                int itemCount = 0;
                // door codes reported to analytics
                List<Integer> errorList = new ArrayList<>();
                // The doors are checked in the order left-behind, left-front, right-behind,
                // right-front, and their texts are appended in that order. The analytics codes
                // differ: 2, 0, 3, 1. For example, if both front doors match, errorList is [0, 1].
                if (!vehicleInfoStatusBean.isLeftBehindDoorOpen() && vehicleInfoStatusBean.isLeftBehindDoorLock()) {
                    show = true;
                    itemCount++;
                    warnStringBuilder.append(context.getString(R.string.warn_leftBehind));
                    errorList.add(2);
                }

                if (!vehicleInfoStatusBean.isLeftFrontDoorOpen() && vehicleInfoStatusBean.isLeftFrontDoorLock()) {
                    show = true;
                    itemCount++;
                    warnStringBuilder.append(context.getString(R.string.warn_leftFront));
                    errorList.add(0);
                }

                if (!vehicleInfoStatusBean.isRightBehindDoorOpen() && vehicleInfoStatusBean.isRightBehindDoorLock()) {
                    show = true;
                    itemCount++;
                    warnStringBuilder.append(context.getString(R.string.warn_rightBehind));
                    errorList.add(3);
                }

                if (!vehicleInfoStatusBean.isRightFrontDoorOpen() && vehicleInfoStatusBean.isRightFrontDoorLock()) {
                    show = true;
                    itemCount++;
                    warnStringBuilder.append(context.getString(R.string.warn_rightFront));
                    errorList.add(1);
                }

                // Without at least one door item nothing happens at all. The trunk and back-door
                // items below can only add to a door warning, never start one.
                if (!show) {
                    return;
                }


                // The trunk checks below apply only when vmiNo equals "975B", and the back-door
                // checks only when it equals "167D". equals is called on getVmiNo(), so it must be
                // non-null. Within each pair, the open and not-open branches exclude each other,
                // so at most one trunk item and at most one back-door item are added.
                if (!vehicleInfoStatusBean.isTrunkDoorOpen()) {
                    if (vehicleInfoStatusBean.isTrunkOpen()) {
                        if (vehicleBean.getVmiNo().equals("975B")) {
                            itemCount++;
                            warnStringBuilder.append(context.getString(R.string.warn_trunk));
                        }
                    }
                }

                // For example, with both front doors matching, vmiNo "975B" and the trunk door
                // open, itemCount becomes 3 while errorList stays [0, 1].
                if (vehicleInfoStatusBean.isTrunkDoorOpen()) {
                    if (vehicleBean.getVmiNo().equals("975B")) {
                        itemCount++;
                        warnStringBuilder.append(context.getString(R.string.warn_trunk_door));
                    }
                }

                if (!vehicleInfoStatusBean.isBehindDoorOpen()) {
                    if (vehicleInfoStatusBean.isBehindDoor()) {
                        if (vehicleBean.getVmiNo().equals("167D")) {
                            itemCount++;
                            warnStringBuilder.append(context.getString(R.string.warn_behind_lock));
                        }
                    }
                }

                if (vehicleInfoStatusBean.isBehindDoorOpen()) {
                    if (vehicleBean.getVmiNo().equals("167D")) {
                        itemCount++;
                        warnStringBuilder.append(context.getString(R.string.warn_behind_door));
                    }
                }

                // Only the door codes are logged; trunk and back-door items raise itemCount but
                // never appear in errorList.
                DKPAnalysisEvent.eventDisconnectWarn(new Gson().toJson(errorList),0);


                // Vibration and media start before the finishing check. If the activity is
                // finishing they keep running with no dialog, since only this dialog's confirm
                // button stops them here.
                HomeUtils.doLightVibrator(10000L,-1);
                HomeUtils.startPlayerMedia();

                // The notification is posted even when no dialog can be shown, so the warning
                // still reaches the user.
                notification(itemCount,warnStringBuilder.toString());
                // The context is cast to Activity, so callers must pass an Activity.
                if (((Activity) context).isFinishing()) {
                    return;
                }
                final Dialog dialog = new Dialog(context, R.style.custom_dialog_style);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_disconnect_warn);
                TextView confirmText = dialog.findViewById(R.id.tv_confirm);
                TextView tvMsg = dialog.findViewById(R.id.tv_msg);
                TextView tv_warn_count = dialog.findViewById(R.id.tv_warn_count);


                // Uses the plate number, or the VIN when the plate is empty, together with the
                // item count to fill the title format string.
                tv_warn_count.setText(context.getString(R.string.title_disconnect_dialog, QuaririaPluginTextUtils.isEmpty(vehicleBean.getPlateNo()) ? vehicleBean.getVinNo() : vehicleBean.getPlateNo(),itemCount));
                tvMsg.setText(warnStringBuilder.toString());
                // Confirm is the only button. It dismisses the dialog and also stops the sound and
                // vibration started above.
                confirmText.setOnClickListener(
                    (v) -> {
                        dialog.dismiss();
                        HomeUtils.stopPlayerMedia();
                        HomeUtils.stopVibrator();
                    });
                dialog.show();


                }
            }
        }
    }

    /**
     * Only sets the overlay to GONE and keeps it in the hierarchy. The next showDisconnectWarn
     * call removes it.
     */
    public static void dismissWarnDialog(Activity context) {
        View parentLayout = context.getWindow().getDecorView().findViewById(R.id.disConnectParentLayout);
        if (parentLayout!=null && parentLayout.getVisibility() == View.VISIBLE) {
            parentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the overlay exists and is visible. A hidden overlay left by dismissWarnDialog
     * counts as not showing.
     */
    public static boolean isShowingWarnDialog(Activity context) {
        View parentLayout = context.getWindow().getDecorView().findViewById(R.id.disConnectParentLayout);
        if (parentLayout!=null && parentLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }


    /**
     * Each call removes any earlier overlay, then inflates and adds a new one to the content view.
     * The lookups through parentLayout then return views of that new overlay.
     */
    public static void showDisconnectWarn(Activity activity,Boolean show,String plateNo,String msg,int count) {
        // The cast requires the content view to be a FrameLayout, the same as in setLoadingState.
        FrameLayout parentLayout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View disConnectParentLayout = parentLayout.findViewById(R.id.disConnectParentLayout);
        if (disConnectParentLayout != null) {
            View oldView = disConnectParentLayout;
            // Walks up from the id'd view to the direct child of the content view. That way the
            // whole inflated root is removed even if disConnectParentLayout is nested inside it.
            while (oldView.getParent() != parentLayout) {
                oldView = (View) oldView.getParent();
            }
            parentLayout.removeView(oldView);
        }
        // Inflated with a null parent, so the root's XML layout attributes are not applied.
        // addView then uses the FrameLayout's default params.
        View loadingView = LayoutInflater.from(activity).inflate(R.layout.layout_disconnect_warn,null);
        // With show false the overlay is still added, but hidden. isShowingWarnDialog then reports
        // false.
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        parentLayout.addView(loadingView);
        TextView confirmText = parentLayout.findViewById(R.id.tv_confirm);
        TextView tvMsg = parentLayout.findViewById(R.id.tvMsg);
        TextView tv_warn_count = parentLayout.findViewById(R.id.tvWarnCount);
        tv_warn_count.setText(activity.getString(R.string.title_disconnect_dialog, plateNo,count));
        tvMsg.setText(msg);
        // Confirm hides the overlay and stops the media and vibration started by the warning flow.
        confirmText.setOnClickListener(
            (v) -> {
                dismissWarnDialog(activity);
                HomeUtils.stopPlayerMedia();
                HomeUtils.stopVibrator();
            });

        // Looked up again because any earlier reference pointed into the overlay that was just
        // removed. Tapping this background only hides the overlay and leaves media and vibration
        // running.
        disConnectParentLayout = parentLayout.findViewById(R.id.disConnectParentLayout);
        disConnectParentLayout.setOnClickListener(
            (v) -> {
                dismissWarnDialog(activity);
            });


    }


    /**
     * list holds PermissionEnum names and sets the initial checks. vin is compared with "167D" and
     * "975B" to choose the layout variant. show false gives a read-only view with no buttons and
     * no usable checkboxes. Confirm passes the chosen names to listener.
     */
    public static void showSelectPermissionsDialog( Context context, List<String> list,String vin,boolean show, SelectPermissionListener listener) {
        List<CheckBox> permissionList = new ArrayList<>();
        List<TextView> noteList = new ArrayList<>();
        List<String> selectPermissionNames = new ArrayList<>();
        final Dialog dialog = new Dialog(context, R.style.custom_dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cmd_permission);
        TextView confirmText = dialog.findViewById(R.id.tv_confirm);
        TextView cancelText  = dialog.findViewById(R.id.tv_cancel);
        TextView psDesc = dialog.findViewById(R.id.psDesc);
        TextView peDesc = dialog.findViewById(R.id.peDesc);
        TextView lockDesc = dialog.findViewById(R.id.lockDesc);
        TextView trunkDesc  = dialog.findViewById(R.id.trunkDesc);
        LinearLayout btnLayout = dialog.findViewById(R.id.btnLayout);
        View bottomLine = dialog.findViewById(R.id.bottomLine);
        // 全选
        AppCompatCheckBox selectAllBox = dialog.findViewById(R.id.selectAllBox);
        // 免钥功能
        AppCompatCheckBox psBox = dialog.findViewById(R.id.psBox);
        // 无感进入
        AppCompatCheckBox peBox = dialog.findViewById(R.id.peBox);
        // 开关车门
        AppCompatCheckBox lockBox = dialog.findViewById(R.id.lockBox);
        // 开关后尾门/行李厢
        AppCompatCheckBox trunkBox = dialog.findViewById(R.id.trunkBox);

        // noteList is used only to reset the description margins in read-only mode.
        noteList.add(peDesc);
        noteList.add(lockDesc);
        noteList.add(psDesc);
        noteList.add(trunkDesc);

        permissionList.clear();
        permissionList.add(psBox);
        // Only for "167D" does peBox join permissionList, and the trunk row is relabelled as the
        // back door. Any other vin, including null, hides the PE row. The later vin.equals calls
        // still need a non-null vin.
        if (vin!=null && vin.equals("167D")) {
            permissionList.add(peBox);
            trunkBox.setText(context.getString(R.string.e_back_door));
            trunkDesc.setText(context.getString(R.string.cmd_permission_back_door));
        } else {
            peBox.setVisibility(View.GONE);
            peDesc.setVisibility(View.GONE);
            trunkBox.setText(context.getString(R.string.cmd_permission_trunk));
            trunkDesc.setText(context.getString(R.string.cmd_permission_trunk_desc));
        }

        permissionList.add(lockBox);
        permissionList.add(trunkBox);

        // Read-only mode hides the buttons and select-all and disables every box in
        // permissionList.
        if(show == false) {
            btnLayout.setVisibility(View.GONE);
            bottomLine.setVisibility(View.INVISIBLE);
            selectAllBox.setClickable(false);
            selectAllBox.setEnabled(false);
            selectAllBox.setVisibility(View.GONE);

            for (TextView it : noteList) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // The descriptions get 20dp side margins through dip2px. The checkbox margin below
                // is set in raw pixels rather than through dip2px.
                params.leftMargin = QuaririaPluginDeviceUtils.dip2px(context,20); // 设置左边距为20
                params.rightMargin = QuaririaPluginDeviceUtils.dip2px(context,20); // 设置右边距为20
                it.setLayoutParams(params);
            }

            for (CheckBox it : permissionList) {
                it.setClickable(false);
                it.setEnabled(false);
                // A null button drawable removes the check mark, so the boxes look like plain
                // labels.
                it.setButtonDrawable(null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                );
                params.leftMargin = 20; // 设置左边距为20
                it.setLayoutParams(params);
            }

        }

        boolean PS = false;
        boolean PE = false;
        boolean LOCK = false;
        boolean TRUNK = false;
        // With a null or empty list nothing is checked. In read-only mode the visibilities below
        // are then not changed, so the unchecked rows stay visible.
        if (list!=null && list.size() > 0) {
            PS = list.contains(PermissionEnum.PASSIVE_START.name());
            // Any one of the six PE names is enough to check the single peBox. For example, a list
            // of ["PE_FL"] sets PE to true.
            if (list.contains(PermissionEnum.PE_DIM.name())
            || list.contains(PermissionEnum.PE_RL.name())
                || list.contains(PermissionEnum.PE_RR.name())
                || list.contains(PermissionEnum.PE_FL.name())
                || list.contains(PermissionEnum.PE_FR.name())
                || list.contains(PermissionEnum.PE_TRUNK.name())) {
                PE = true;
            }

            if (list.contains(PermissionEnum.DOOR_LOCK.name())
            || list.contains(PermissionEnum.DOOR_UNLOCK.name())) {
                LOCK = true;
            }

            // Either TRUNK_UNLOCK or BD checks the trunk box, which serves as either trunk or back
            // door depending on vin.
            if (list.contains(PermissionEnum.TRUNK_UNLOCK.name())
                || list.contains(PermissionEnum.BD.name())) {
               TRUNK = true;
            }

            psBox.setChecked(PS);
            peBox.setChecked(PE);
            lockBox.setChecked(LOCK);
            trunkBox.setChecked(TRUNK);
            // Requires all four boxes, including peBox. For a vin other than "167D", select-all
            // starts checked only if the list also holds a PE name, even though that row is
            // hidden.
            selectAllBox.setChecked(psBox.isChecked() && peBox.isChecked() && lockBox.isChecked() && trunkBox.isChecked());

            // Read-only mode shows only granted permissions. peBox is handled only for "167D",
            // because for other vins it was already hidden above.
            if(show == false) {
                psBox.setVisibility(PS == true ? View.VISIBLE : View.GONE);
                lockBox.setVisibility(LOCK == true ? View.VISIBLE : View.GONE);
                trunkBox.setVisibility(TRUNK == true ? View.VISIBLE : View.GONE);
                psDesc.setVisibility(PS == true ? View.VISIBLE : View.GONE);
                if (vin.equals("167D")) {
                    peBox.setVisibility(PE == true ? View.VISIBLE : View.GONE);
                    peDesc.setVisibility(PE == true ? View.VISIBLE : View.GONE);
                }
                lockDesc.setVisibility(LOCK == true ? View.VISIBLE : View.GONE);
                trunkDesc.setVisibility(TRUNK== true ? View.VISIBLE : View.GONE);
            }
        }


        // Pushes select-all's new state to every box in permissionList; peBox is left out unless
        // vin is "167D". Each setChecked fires the box listeners below.
        selectAllBox.setOnClickListener(v-> {
            for (CheckBox it : permissionList) {
                it.setChecked(selectAllBox.isChecked());
            }
        });

        // Unchecking any box clears select-all. Checking a box sets select-all only once every
        // relevant box is checked: four boxes for "167D" and three for "975B". For any other vin,
        // select-all is never set again this way.
        for (CheckBox it : permissionList) {
            it.setOnCheckedChangeListener((buttonView,isChecked)-> {
                if (!isChecked) {
                    selectAllBox.setChecked(false);
                } else if (vin.equals("167D") && psBox.isChecked() && peBox.isChecked() && lockBox.isChecked() && trunkBox.isChecked()) {
                    selectAllBox.setChecked(true);
                } else
                    if (vin.equals("975B") && psBox.isChecked()  && lockBox.isChecked() && trunkBox.isChecked()) {
                    selectAllBox.setChecked(true);
                }
            });
        }


        // Cancel only dismisses; the listener is not called.
        cancelText.setOnClickListener(v-> {
            dialog.dismiss();
        });
        // The list is rebuilt from scratch on each confirm press.
        confirmText.setOnClickListener(v-> {
            selectPermissionNames.clear();

            // Select-all sends every PermissionEnum name, including names that have no checkbox
            // here.
            if (selectAllBox.isChecked() == true) {
                for (int i = 0; i < PermissionEnum.values().length;++i) {
                    selectPermissionNames.add(PermissionEnum.values()[i].name());
                }
            } else {
                // Each checked box adds its full set of names. For example, with only lockBox and
                // trunkBox checked the result is [DOOR_LOCK, DOOR_UNLOCK, BD, TRUNK_UNLOCK].
                if (psBox.isChecked()) {
                    selectPermissionNames.add(PermissionEnum.PASSIVE_START.name());
                } else {
                    selectPermissionNames.remove(PermissionEnum.PASSIVE_START.name());
                }
                // The six PE names are sent only for "167D", matching the only case where peBox is
                // visible.
                if (vin.equals("167D")) {
                    if (peBox.isChecked()) {
                        selectPermissionNames.add(PermissionEnum.PE_DIM.name());
                        selectPermissionNames.add(PermissionEnum.PE_FL.name());
                        selectPermissionNames.add(PermissionEnum.PE_FR.name());
                        selectPermissionNames.add(PermissionEnum.PE_RL.name());
                        selectPermissionNames.add(PermissionEnum.PE_RR.name());
                        selectPermissionNames.add(PermissionEnum.PE_TRUNK.name());
                    } else {
                        selectPermissionNames.remove(PermissionEnum.PE_DIM.name());
                    }
                }

                if (lockBox.isChecked()) {
                    selectPermissionNames.add(PermissionEnum.DOOR_LOCK.name());
                    selectPermissionNames.add(PermissionEnum.DOOR_UNLOCK.name());
                } else {
                    selectPermissionNames.remove(PermissionEnum.DOOR_LOCK.name());
                    selectPermissionNames.remove(PermissionEnum.DOOR_UNLOCK.name());
                }

                if (trunkBox.isChecked()) {
                    selectPermissionNames.add(PermissionEnum.BD.name());
                    selectPermissionNames.add(PermissionEnum.TRUNK_UNLOCK.name());
                } else {
                    selectPermissionNames.remove(PermissionEnum.BD.name());
                    selectPermissionNames.remove(PermissionEnum.TRUNK_UNLOCK.name());
                }
            }

            // An empty selection shows a toast and keeps the dialog open, so the listener never
            // receives an empty list.
            if (selectPermissionNames == null || selectPermissionNames.size() == 0) {
                TToast.show(context, "请选择车辆控制权限");
                return;
            }

            // The dialog is dismissed right after the listener is called, so only one list reaches
            // it per dialog.
            if (listener != null) {
                listener.onSelect(selectPermissionNames);
            }
            dialog.dismiss();
        });


        dialog.show();
    }

}
