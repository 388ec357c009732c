/*
 * Shows the signed-in user's name, phone and avatar, with the avatar decoded from Base64. A QR
 * code of the account guid can be shown or hidden, and the nickname can be changed. The new name
 * is typed into a bottom popup and checked for emptiness and emoji. ChangNickName then sends it as
 * request 1001 and keeps it in mNewNickName. getInfoData reads the fastjson reply; only when the
 * outer code and the first data entry's code are both 200 does it copy mNewNickName into
 * SKBMyAccounts.mUserName and the label. Every other outcome shows a prompt or, in some cases,
 * only prints an SKBException.
 */
package cn.renletor.starlink.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.account.SKBMyAccounts;
import cn.renletor.starlink.adapter.ZXingUtils;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.moudle.SkbNickNameSetting;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.skb.BitmapTransfersBetweenBase64;
import cn.renletor.starlink.util.skb.CheckEmojiUtils;
import cn.renletor.starlink.util.skb.SKBException;
import cn.renletor.starlink.view.RoundImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import org.piwik.sdk.extra.TrackHelper;

public class SkbMyInformationActivity extends BaseFormActivity {
    protected static final String FORM_PARAMS = "formParams";
    private PopupWindow promptBoxPopupWindow;
    private TextView userNameTv;
    private ImageView qrcodetv;
    private EditText popMyUserName;
    /**
     * Click counter for the QR toggle: odd counts show the code and even counts hide it. For
     * example, the first click makes it 1 and shows the code; the second makes it 2 and hides it.
     */
    private int mIndex = 0;
    /**
     * Name sent by the last request; getInfoData reads no name from the reply and copies this one
     * on success.
     */
    private String mNewNickName;
    @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            if (savedInstanceState != null) {
                //从保存状态重建时直接返回
                return;
            }

            //初始化界面数据
        initView();
        if (AppMain.onOff.equals("1")) {
            //在用户行为追踪中 添加 screen view
            TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/gerenshezhi")).title("gerenshezhi").dimension(1, "gerenshezhi").with(this.getTracker());
        }
        }

        @Override
        public void onResume()
        {
            super.onResume();

        setTabMenuBarSKB();
        }

        /**
         * 初始化界面
         */
        private void initView() {
            ImageView back = findViewById(R.id.page_back_account);
            LinearLayout myqrcodeview = findViewById(R.id.myqrcodeview);
            LinearLayout mysettingview = findViewById(R.id.mysettingview);
            qrcodetv = findViewById(R.id.qrcodetv);
            userNameTv = findViewById(R.id.userNameTv);
            TextView userIdTv = findViewById(R.id.userIdTv);
            RoundImageView myHeadrImage = findViewById(R.id.myHeadrImage);
            // Values are read from static fields of SKBMyAccounts when the screen is built. Only
            // the name is refreshed later, by getInfoData.
            userNameTv.setText(SKBMyAccounts.mUserName);
            userIdTv.setText(SKBMyAccounts.mPhone);
            Bitmap bitmap = BitmapTransfersBetweenBase64.base64ToBitmap(SKBMyAccounts.mHeadrImage);
            myHeadrImage.setImageBitmap(bitmap);
            mysettingview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FormItem formItems = new FormItem("skb_setting");
                    gotoNextForm(formItems);
                }
            });
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            myqrcodeview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIndex++;
                    // The 400x400 bitmap is generated again on every click that shows it, so it
                    // always uses the guid current at that moment.
                    if (mIndex%2==1) {
                        qrcodetv.setVisibility(View.VISIBLE);
                        Bitmap bitmap = ZXingUtils.createQRImage("GUID="+SKBMyAccounts.mGuId, 400, 400);
                        qrcodetv.setImageBitmap(bitmap);
                    }else {
                        qrcodetv.setVisibility(View.INVISIBLE);
                    }
                }
            });
            ImageView changemydataview = findViewById(R.id.changemydataview);
            changemydataview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppMain.onOff.equals("1")) {
                        //在用户行为追踪中 添加 click
                        TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/gerenshezhigenggainicheng")).title("gerenshezhigenggainicheng").dimension(2,"gerenshezhigenggainicheng").with(getTracker());
                    }
                    showPopWindowData();
                }
            });
        }

        /**
         * 修改昵称 请输入弹窗
         */
        private void showPopWindowData() {
            View popView = LayoutInflater.from(this).inflate(R.layout.skbmyinformation_popwindowlayout, null);
            promptBoxPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            promptBoxPopupWindow.setFocusable(true);
            LinearLayout midview = popView.findViewById(R.id.popwindowmissview);
            TextView submitview = popView.findViewById(R.id.submitview);
            TextView cancelview = popView.findViewById(R.id.cancelview);
            popMyUserName = popView.findViewById(R.id.popmyusername);
            submitview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userName = popMyUserName.getText().toString().trim();
                    // A name that is empty after trimming, or that contains emoji, is refused. The
                    // popup closes, and the prompt's OK button calls showPopWindowData again,
                    // which opens a newly inflated popup.
                    if (userName.equals("") || CheckEmojiUtils.containsEmoji(userName)){
                        String content = "昵称请输入1-20位字符\n不支持颜文字等特殊字符";
                        DialogHint.showPromptDialogSKB(SkbMyInformationActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                showPopWindowData();
                            }
                        }, content);
                        promptBoxPopupWindow.dismiss();
                    }else {
                        // On success, getInfoData stores the trimmed name that is passed here
                        // and sent to the server.
                        ChangNickName(userName);
                        promptBoxPopupWindow.dismiss();
                    }
                }
            });
            cancelview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    promptBoxPopupWindow.dismiss();
                }
            });
            promptBoxPopupWindow.setAnimationStyle(R.style.RightPopAnim);
            //点击其他地方消失
            ColorDrawable dw = new ColorDrawable(0x00000000);
            //设置SelectPicPopupWindow弹出窗体的背景
            promptBoxPopupWindow.setBackgroundDrawable(dw);
            promptBoxPopupWindow.setOutsideTouchable(true);

            View parent = findViewById(R.id.changemydataview);
            // If showing the popup throws, for example because the window is not attached, the
            // error is logged and no popup appears.
            try {
                promptBoxPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                promptBoxPopupWindow.update();
            } catch (Exception e) {
                Log.e("promptBoxPopupWindow", e.toString());
            }
        }

        /**
         * 请求接口更新数据
         * 修改昵称
         */
        private void ChangNickName(String nickName){
            HashMap<String, String> map = new HashMap<>();
            // Stored before sending, because the reply handler needs the name and the popup field
            // is gone by then.
            mNewNickName = nickName;
            //昵称
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("nickName",""+nickName);
            //发送协议，等待回调
            AsyncTaskManagerSKB asyn = new AsyncTaskManagerSKB(this, "1001", map, ""+jsonObject,true, SkbNickNameSetting.setNickName(this));
            asyn.execute();
        }
        /**
         * 请求网络成功回调的信息
         * @param inCode
         * @param inJson
         */
        public void getInfoData(int inCode, String inJson) {
            // SKBExceptions thrown below are caught at the end and only printed, so any prompt for
            // those cases is shown before the throw. Other exceptions, such as a parse failure
            // rethrown at 531, leave this method.
            try {
                // A null or empty reply only shows the prompt; no exception is involved.
                if (inJson != null && inJson.length() >= 1) {
                    JSONObject resultObject = null;
                    try {
                        resultObject = JSONObject
                                .parseObject(inJson);
                    } catch (Exception e) {
                        throw e;
                    }

                    // fastjson returns null for input such as the literal null, and that case
                    // reaches this branch.
                    if (null == resultObject) {
                        String content = "由于线路繁忙等原因服务异常，请稍后重试。";
                        DialogHint.showPromptDialogSKB(SkbMyInformationActivity.this, null, content);
                        return;
                    }

                    // getIntValue yields 0 when "code" is absent; that falls to the else branch,
                    // which shows the "data" field as the message.
                    int resultCode = resultObject.getIntValue("code");
                    if (200 == resultCode) {

                        JSONArray jsonArray = resultObject
                                .getJSONArray("data");
                        // Success needs a non-empty "data" array whose first object has code
                        // "200", compared as a string.
                        if (null != jsonArray && 1 <= jsonArray.size()) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            if (null != jsonObject) {
                                String code = jsonObject.getString("code");
                                if (code != null && "200".equals(code)) {
                                    // The shared account name is updated before the label, so any
                                    // other screen that reads SKBMyAccounts.mUserName sees the new
                                    // value.
                                    SKBMyAccounts.mUserName = mNewNickName;
                                    userNameTv.setText(SKBMyAccounts.mUserName);

                                    String content = "昵称修改成功";
                                    DialogHint.showPromptDialogSKB(SkbMyInformationActivity.this, null, content);
                                }else {
                                    String content = "由于线路繁忙等原因服务异常，请稍后重试。";
                                    DialogHint.showPromptDialogSKB(SkbMyInformationActivity.this, null, content);
                                }
                            }else {
                                // A null first entry ends with no prompt at all; the exception is
                                // only printed below.
                                throw new SKBException(200);
                            }

                        } else {
                            DialogHint.showPromptDialogSKB(SkbMyInformationActivity.this, null, "由于线路繁忙等原因服务异常，请稍后重试。");
                            throw new SKBException(200);
                        }
                    } else {
                        // The server's "data" field is shown as the dialog text; if it is missing,
                        // the dialog gets a null message.
                        String msg = resultObject.getString("data");
                        DialogHint.showPromptDialogSKB(SkbMyInformationActivity.this, null, msg);
                        throw new SKBException(resultCode, msg,
                                String.valueOf(inCode));
                    }
                } else {
                    DialogHint.showPromptDialogSKB(SkbMyInformationActivity.this, null, "由于线路繁忙等原因服务异常，请稍后重试。");
                }
            } catch (SKBException e) {
                // The exception is only printed, so the screen keeps the old name.
                e.printStackTrace();
            }
        }
    }
