/*
 * Shows one charging appraisal screen in one of two modes, chosen by the isAppraised form
 * parameter. In read-only mode, getAppraise requests the stored rating, tags, comment and date
 * with protocol E8023 and fills the views; in editable mode the user picks stars and tags and
 * saveAppraise posts them with protocol E8013. Views are looked up in resetControls, and onCreate
 * then reads the form parameters and sets visibility, so those view fields must already be
 * assigned when onCreate's body runs. Star changes and tag taps write starCount and tagCode, which
 * saveAppraise reads when it builds the request.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.adapter.ChargingAppraiseAdapter;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.ChargingAppraiseBean;
import cn.renletor.starlink.util.DateUtils;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.view.CustomRatingBar;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

public class ChargingAppraiseActivity extends BaseFormActivity {

    private TextView titleText; //标题
    private TextView timeText;  //评价时间
    private EditText contentEdit; //评价内容
    private CustomRatingBar starRating; //星评
    private Button sureBtn; //确认
    private RelativeLayout timeRelative; //评价时间控件容器
    private RecyclerView lastRecycler; //标签容器

    private ChargingAppraiseAdapter adapter; //标签列表适配器
    /**
     * Chooses the mode: true shows the stored appraisal read-only, false allows a new submission.
     */
    private boolean isAppraised = false; //是否已经评价过
    /**
     * Comma-joined numbers of the selected tags, each being the tag's 1-based list position; empty
     * means none, and it is sent unchanged as TAGCODE.
     */
    private String tagCode = ""; //标签号
    private String startChargeSeq = "";
    private String stationId = "";
    /**
     * "0" selects the order title and KIND 0; any other value selects the station title and KIND
     * 1.
     */
    private String from; //判断从哪里跳转过来的
    /**
     * Whole-star rating from the rating bar; 0 means not rated yet and blocks submission in
     * onClick.
     */
    private int starCount = 0; //评分
    /**
     * Decides the appraise extra returned on leaving by back: true gives success, false gives
     * fail.
     */
    private boolean goComment; //是否弹出了评价界面


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored instance stops here, so the form parameters are not read again and the fields
        // keep their initial values.
        if (savedInstanceState != null) {
            return;
        }
        //加载目标前需要传入根据对象来源的不同传入不同的窗体参数
        Bundle bParams = getIntent().getExtras();
        if (bParams != null) {
            Bundle formParams = bParams.getBundle("formParams");
            if (formParams != null) {
                goComment = formParams.getBoolean("goComment", false);
                from = formParams.getString("fromWhere", "0");
                isAppraised = formParams.getBoolean("isAppraised", false);
                startChargeSeq = formParams.getString("startChargeSeq", "");
                stationId = formParams.getString("stationId", "");
            } else {
                // Without form parameters a reminder dialog is shown and OK closes the screen; the
                // code below still runs with the initial field values.
                DialogHint.showRemindingDialog(this, getResources().getString(R.string.text_dialog_default), "OK", 0, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        finish();
                    }
                });
            }

        } else {
            DialogHint.showRemindingDialog(this, getResources().getString(R.string.text_dialog_default), "OK", 0, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            });
        }

        //如果已经评价过
        if (isAppraised) {
            // The time row and the non-clickable stars are set first; the tag adapter for this
            // mode is only built once getAppraise's response arrives.
            timeRelative.setVisibility(View.VISIBLE);
            sureBtn.setVisibility(View.GONE);
            starRating.setClickable(false);
            getAppraise();  //获取评价
        } else { //还没评价
            timeRelative.setVisibility(View.GONE);
            starRating.setClickable(true);
            sureBtn.setVisibility(View.VISIBLE);

            // The adapter gets isAppraised as false here, and its tag taps feed the listener
            // below.
            adapter = new ChargingAppraiseAdapter(AppMain.getActivity(), isAppraised);
            lastRecycler.setAdapter(adapter);

            adapter.setFlowItemListener(new ChargingAppraiseAdapter.FlowOnItemClickListener() {
                @Override
                public void OnItemClickListener(int position) {
                    // Positions are 0-based and tag codes 1-based: a tap on position 2 gives tag
                    // "3".
                    String tag = String.valueOf(position + 1);
                    if (tagCode.equals("")) {
                        tagCode = tag;
                    } else {
                        //按逗号分隔的标签逐个比较，切换选中状态
                        List<String> tags = new ArrayList<>(Arrays.asList(tagCode.split(",")));
                        // Example: with tagCode "1,3", tapping tag 3 removes it and leaves "1",
                        // while tapping tag 2 appends it to give "1,3,2"; removing the last tag
                        // joins an empty list to "", so the next tap takes the first branch again.
                        if (tags.contains(tag)) {
                            tags.remove(tag);
                        } else {
                            tags.add(tag);
                        }
                        tagCode = TextUtils.join(",", tags);
                    }
                }
            });

        }

        if (from.equals("0")) {
            titleText.setText(R.string.charging_appraise_title);
        } else {
            titleText.setText(R.string.charging_recordstation_appraise_title);
        }

        if (AppMain.onOff.equals("1")) {
            // Tracking is sent only when AppMain.onOff is "1".
            TrackHelper.track().screen(AppMain.getPiwikPath("/chongdianpingjia")).title("chongdianpingjia").dimension(1, "chongdianpingjia").with(getTracker());
        }

    }

    @Override
    protected void resetControls() {
        super.resetControls();
        ImageView backImg = (ImageView) findViewById(R.id.img_chargingappraise_back);
        backImg.setOnClickListener(this);

        titleText = findViewById(R.id.text_chargingappraise_title);
        timeText = findViewById(R.id.text_chargingappraise_time);
        contentEdit = findViewById(R.id.edit_chargingappraise);
        sureBtn = findViewById(R.id.btn_chargingappraise);
        sureBtn.setOnClickListener(this);

        starRating = findViewById(R.id.rating_chargingappraise);
        starRating.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {

            @Override
            public void onRatingChange(float RatingCount) {
                // The float rating is truncated to an int, so 3.5 becomes 3, and any change
                // enables the confirm button.
                starCount = (int) RatingCount;
                sureBtn.setEnabled(true);
            }
        });
        timeRelative = findViewById(R.id.relative_chargingappraise);
        lastRecycler = findViewById(R.id.recycler_chargingappraise);

        // Tags flow left to right and wrap onto new rows, each item stretched across its row's
        // height.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        //设置主轴排列方式
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        //设置是否换行
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        lastRecycler.setLayoutManager(flexboxLayoutManager);


    }

    //充电评价提交
    private void saveAppraise() {
        // Bound to the main looper so the dialogs and finish run on the UI thread; what 0 carries
        // the response string in obj, and any other what closes the screen.
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        String errCode = InsurancePointConnector.getInstance().receiveSetChargingAppraise((String) msg.obj);
                        // Only 0E8000 counts as success; confirming its dialog returns result code
                        // 1 with appraise success and closes the screen.
                        if ("0E8000".equals(errCode)) {
                            DialogHint.showEConnectMessageDialog(ChargingAppraiseActivity.this, new DialogHint.EConnectOnClickListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent();
                                    intent.putExtra("appraise", "success");
                                    setResult(1, intent);
                                    finish();
                                }

                                @Override
                                public void onCancel() {

                                }
                            }, "0E8028", "提交评价成功。§确定");
                        } else {
                            // On failure the user sees a dialog and stays on the screen to try
                            // again: a non-empty code is shown under the fixed code 2E8999, and
                            // otherwise the received code is passed on as it is.
                            if (errCode != null && !errCode.equals("")) {
                                DialogHint.showEConnectMessageDialog(ChargingAppraiseActivity.this, new DialogHint.EConnectOnClickListener() {
                                    @Override
                                    public void onConfirm() {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }, "2E8999", "请求发送失败。请稍后重试。§确定");
                            } else {
                                DialogHint.showEConnectMessageDialog(ChargingAppraiseActivity.this, new DialogHint.EConnectOnClickListener() {
                                    @Override
                                    public void onConfirm() {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }, errCode, "请求发送失败。请稍后重试。§确定");
                            }
                        }
                        break;
                    default:
                        finish();
                }
            }
        };

        // The request is an XML envelope with a fixed SEQ of 0001 and the appraisal fields inside
        // DATA.
        StringBuffer sbParam = new StringBuffer();
        sbParam.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sbParam.append("<SPML>");
        sbParam.append("<COMMON />");
        sbParam.append("<E-ML>");
        sbParam.append("<SEQ>").append("0001").append("</SEQ>");

        sbParam.append("<DATA>");
        if (from.equals("0")) {
            sbParam.append("<KIND>").append("0").append("</KIND>"); //来源标志 0 充电订单评价，1 充电站评价
        } else {
            sbParam.append("<KIND>").append("1").append("</KIND>");
        }
        // startChargeSeq and stationId come from the form parameters and default to empty strings.
        sbParam.append("<STARTCHARGESEQ>").append(startChargeSeq).append("</STARTCHARGESEQ>");
        sbParam.append("<STATIONID>").append(stationId).append("</STATIONID>"); //充电站id
        // starCount is at least 1 here, since onClick returns before calling this while it is 0.
        sbParam.append("<STAR>").append(starCount).append("</STAR>"); //充电站星评
        sbParam.append("<COMMENT>").append(TextUtils.htmlEncode(contentEdit.getText().toString())).append("</COMMENT>"); //评价内容，转义后写入XML
        sbParam.append("<TAGCODE>").append(tagCode).append("</TAGCODE>"); //标签代码
        // COMENTDATA carries the date from DateUtils at the moment of submission.
        sbParam.append("<COMENTDATA>").append(DateUtils.getDate()).append("</COMENTDATA>");
        sbParam.append("</DATA>");
        sbParam.append("</E-ML>");
        sbParam.append("</SPML>");
        // The handler above receives the outcome once the task finishes.
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "E8013", //协议ID
                mHandler, sbParam.toString(), true);
        asyncTaskManager.execute();
    }

    //获取充电评价
    private void getAppraise() {
        // Same message contract as in saveAppraise: what 0 holds the response in obj, and anything
        // else closes the screen.
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        ChargingAppraiseBean appraiseBean = new ChargingAppraiseBean();
                        // The connector fills appraiseBean from the response and returns the
                        // result code.
                        String errCode = InsurancePointConnector.getInstance().receiveGetChargingAppraise((String) msg.obj, appraiseBean);
                        if ("0E8000".equals(errCode)) {
                            String comentDate = appraiseBean.getComentDate();
                            String score = appraiseBean.getScore();
                            String comment = appraiseBean.getComment();
                            String tag_str = appraiseBean.getTagCode();
                            // A fresh adapter is built here with isAppraised, true in this mode,
                            // and is handed the comma-joined tag string to parse.
                            if (tag_str != null) {
                                adapter = new ChargingAppraiseAdapter(AppMain.getActivity(), isAppraised);
                                adapter.setTagCode(tag_str); //将标签id字符串传给适配器解析
                                lastRecycler.setAdapter(adapter);
                            }
                            if (comentDate != null) {
                                timeText.setText(comentDate);
                            }
                            // Scores outside 0 to 5 show no stars: "4" sets 4 stars, while "7" or
                            // "-1" sets 0.
                            if (score != null && !score.equals("")) {
                                int starNum = Integer.valueOf(score);
                                if (starNum >= 6 || starNum < 0) {
                                    starRating.setStar(0);
                                } else {
                                    starRating.setStar(starNum);
                                }
                            }
                            // The stored comment is shown as the hint of the disabled edit box
                            // rather than as its text.
                            if (comment != null) {
                                contentEdit.setHint(comment);
                                contentEdit.setEnabled(false);
                            }

                        } else {
                            // A non-empty error code is shown as it is; a null or empty one falls
                            // back to E99999.
                            if (errCode != null && !errCode.equals("")) {
                                DialogHint.showPromptDialogBlueBtn(ChargingAppraiseActivity.this, null, errCode);
                            } else {
                                DialogHint.showPromptDialog(ChargingAppraiseActivity.this, null, "E99999");
                            }
                        }
                        break;
                    default:
                        finish();
                }
            }
        };

        StringBuffer sbParam = new StringBuffer();
        sbParam.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sbParam.append("<SPML>");
        sbParam.append("<COMMON />");
        sbParam.append("<E-ML>");
        sbParam.append("<SEQ>").append("0001").append("</SEQ>");
        sbParam.append("<DATA>");
        sbParam.append("<STARTCHARGESEQ>").append(startChargeSeq).append("</STARTCHARGESEQ>");
        sbParam.append("</DATA>");
        sbParam.append("</E-ML>");
        sbParam.append("</SPML>");
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "E8023", //协议ID
                mHandler, sbParam.toString(), true);
        asyncTaskManager.execute();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks act only when Utils.isFastClick returns true.
        if (Utils.isFastClick()) {
            switch (v.getId()) {
                case R.id.img_chargingappraise_back: //返回
                    Intent intent = new Intent();
                    // goComment picks the extra, success if true and fail otherwise, and both
                    // paths use result code 1.
                    if (goComment) {
                        intent.putExtra("appraise", "success");
                    } else {
                        intent.putExtra("appraise", "fail");
                    }
                    setResult(1, intent);
                    finish();
                    break;
                case R.id.btn_chargingappraise: //确定
                    // In read-only mode confirm only closes the screen; otherwise a rating is
                    // required before saveAppraise sends anything.
                    if (isAppraised) {
                        finish();
                    } else {
                        if (starCount == 0) { //必填星评
                            return;
                        }
                        saveAppraise(); //保存评价
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the same result as the back image, without the fast-click check,
        // and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            if (goComment) {
                intent.putExtra("appraise", "success");
            } else {
                intent.putExtra("appraise", "fail");
            }
            setResult(1, intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
