/*
 * Plays breathing-circle and rotating-arc animations while a remote air-conditioning command runs,
 * then moves on to the next form. On first creation it reads the "formParams" bundle. With
 * "cancel" set, it waits three seconds and goes to the "remote_air_conditioner" form. Otherwise it
 * sends request "E80181", and on code "0E8000" it converts the XML reply into a CarInfo and, three
 * seconds later, goes to "remote_operation" carrying it. Any other code shows a dialog whose OK
 * closes this screen. onActivityResult closes the screen when the next form returns, and onDestroy
 * cancels the three animations.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ChargingPileConnector;
import cn.renletor.starlink.util.CarInfo;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.EmlBean;
import cn.renletor.starlink.util.XmlToJson;
import cn.renletor.starlink.view.RotateArcView;

import com.google.gson.Gson;

/**
 * <p/>
 * 功能：远程呼气动画画面
 */

public class RemoteAnimationActivity extends BaseFormActivity {

    private ImageView iv_outside;
    private ImageView iv_inside;
    private RotateArcView rotate_arc_view;
    private Animation outsideAnim;
    private Animation insideAnim;
    private Animation arcAnim;

    private RelativeLayout rel_left;
    private ImageView iv_back;
    private TextView text_gbook_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation this returns before initView, so neither the animations, the click
        // listeners, the request nor the delayed navigation are set up again.
        if (null != savedInstanceState) {
            return;
        }

        initView();

        // 参数读取
        Bundle formParams = getIntent().getExtras().getBundle("formParams");

        // Without formParams nothing is sent and no navigation is scheduled, so the animations
        // keep running until the user leaves.
        if (formParams != null) {
            // 取消按钮监听
            if (formParams.getBoolean("cancel", false)) {
                // The three-second wait runs on a plain thread so the main thread stays free and
                // the animations keep playing; the navigation call is then made from that
                // background thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                            FormItem nextForm = new FormItem("remote_air_conditioner");
                            Bundle nextParams = prepareNextFormParams(nextForm);
                            // A user who left during the wait keeps that choice.
                            if (!isFinishing()) {
                                ActivityFactory.getInstance().gotoNextForm(RemoteAnimationActivity.this, nextParams, true);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                // 启动远程呼气 接口
                startAirCond();
            }
        }
    }


    private void initView() {

        rel_left = (RelativeLayout) findViewById(R.id.rel_left);
        rel_left.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        text_gbook_title = (TextView) findViewById(R.id.text_gbook_title);
        text_gbook_title.setText(getResources().getText(R.string.remote_air_conditioner));

        iv_outside = (ImageView) findViewById(R.id.iv_outside);
        iv_inside = (ImageView) findViewById(R.id.iv_inside);
        rotate_arc_view = (RotateArcView) findViewById(R.id.rotate_arc_view);

        // 设置动画
        outsideAnim = AnimationUtils.loadAnimation(this, R.anim.scale_breath_outside);
        iv_outside.startAnimation(outsideAnim);

        insideAnim = AnimationUtils.loadAnimation(this, R.anim.scale_breath_inside);
        iv_inside.startAnimation(insideAnim);

        arcAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_arcview);
        rotate_arc_view.startAnimation(arcAnim);
    }

    /**
     * 功能：启动远程呼气
     */
    private void startAirCond() {
        // A what value other than 0 is ignored here, leaving the animations running with no
        // further navigation.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                if (what == 0) {
                    // receiveCommon takes the result code from the raw XML reply; the same reply
                    // string is parsed again below only on success.
                    String code = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                    if (code.equals("0E8000")) {
                        // The path and list settings shape the JSON produced from the XML so that
                        // Gson can map it onto EmlBean.
                        XmlToJson xmlToJson = new XmlToJson.Builder((String) (msg.obj))
                                .forceClassForPath("/SPML/e-ML/PositionInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo/ClockDial")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo/Data")
                                .forceClassForPath("/SPML/e-ML/RemoteControlResult")
                                .forceClassForPath("/SPML/e-ML/RealtimeStatusResult")
                                .forceList("")
                                .build();

                        Gson gsonSource = new Gson();
                        EmlBean emlBean = gsonSource.fromJson(xmlToJson.toJson().toString(), EmlBean.class);

                        // The e-ML part of EmlBean is written back to JSON and read as a CarInfo,
                        // so only fields whose JSON names match carry over into CarInfo.
                        Gson gson = new Gson();
                        final CarInfo carInfo = gson.fromJson(gson.toJson(emlBean.getSPML().getEML()), CarInfo.class);
                        // The result code travels with the vehicle data to the remote_operation
                        // form.
                        carInfo.setCode(code);
                        // 跳转 remote_operation 画面
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(3000);
                                    FormItem nextForm = new FormItem("remote_operation");
                                    Bundle nextParams = prepareNextFormParams(nextForm);
                                    if (null != carInfo) {
                                        nextParams.putSerializable("CarInfo", carInfo);
                                    }

                                    // A user who left during the wait keeps that choice.
                                    if (!isFinishing()) {
                                        ActivityFactory.getInstance().gotoNextForm(RemoteAnimationActivity.this, nextParams, true);
                                    }

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                    } else {
                        // 失败的错误的处理 先简单的弹框提示
                        DialogHint.showRemindingDialog(RemoteAnimationActivity.this, getResources().getString(R.string.text_dialog_default), "OK", 0, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                // 跳转到上一个界面
                                RemoteAnimationActivity.this.finish();
                            }
                        });
                    }
                }
            }
        };
        // No arguments are passed to execute, unlike the survey request, which passes a label.
        new AsyncTaskManager(this, "E80181", handler, false).execute();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The back icon and the left header area both close the screen the same way.
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.rel_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For REQUEST_NORMAL, RESULT_OK closes this screen after a three-second delay on a
        // background thread, RESULT_CANCELED closes it at once, and any other result code leaves
        // it open.
        if (requestCode == ActivityFactory.REQUEST_NORMAL && resultCode == RESULT_OK) {
            // 3秒后关闭动画界面
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                        RemoteAnimationActivity.this.finish();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }

        // 结果为取消时关闭画面
        if (requestCode == ActivityFactory.REQUEST_NORMAL && resultCode == RESULT_CANCELED) {
            RemoteAnimationActivity.this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null checks cover the recreation path, where initView never ran and the animation
        // fields stay unset.
        if (outsideAnim != null) {
            outsideAnim.cancel();
        }

        if (insideAnim != null) {
            insideAnim.cancel();
        }

        if (arcAnim != null) {
            arcAnim.cancel();
        }
    }
}
