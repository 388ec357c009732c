/*
 * Builds the electronic manual menu. On create it requests the menu data; the reply decides which
 * of the three entries appear and supplies the warranty card image. The handler in
 * getElectronicManualMenuInfo sets entry visibility, keeps the image's base64 text for the
 * full-size popup and keeps the decoded bitmap so onDestroy can release it. Tapping an entry
 * builds form parameters through the two-argument prepareNextFormParams, which adds the document
 * type ElectronicManualDetailActivity reads, and then opens that screen. Taps are reported to the
 * Piwik tracker when AppMain.onOff equals "1".
 */
package cn.renletor.starlink.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.ElectronicManualMenuBean;
import cn.renletor.starlink.util.GZipUtils;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.view.CurrencyRoundAngleImageView;
import cn.renletor.starlink.view.ElectronicWarrantyCardPopupWindow;

import org.piwik.sdk.extra.TrackHelper;

public class ElectronicManualMenuActivity extends BaseFormActivity {
    //控件申明
    private RelativeLayout emRelative, ccRelative, gvRelative;
    private CurrencyRoundAngleImageView tableImg;//电子保修手册图片

    /**
     * Base64 text of the compressed card image from the reply; it is passed to the popup on an
     * image tap and cleared in onDestroy.
     */
    private String ewImg_base64;
    /**
     * Bitmap decoded from ewImg_base64, held so that onDestroy can recycle it.
     */
    private Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            // Skip setup when the activity is being restored from saved state.
            return;
        }

        if (AppMain.onOff.equals("1")) {
            TrackHelper.track().screen(AppMain.getPiwikPath("/dianzibaoxiushouce")).title("dianzibaoxiushouce").dimension(2, "dianzibaoxiushouce").with(getTracker());
        }
        //网络请求数据
        getElectronicManualMenuInfo();
    }

    //控件实现
    @Override
    protected void resetControls() {
        super.resetControls();
        ImageView backImg = (ImageView)findViewById(R.id.img_emanualmenu_back);
        backImg.setOnClickListener(this);
        emRelative = (RelativeLayout)findViewById(R.id.relative_em);
        gvRelative = (RelativeLayout)findViewById(R.id.relative_gv);
        ccRelative = (RelativeLayout)findViewById(R.id.relative_cc);
        emRelative.setOnClickListener(this);
        gvRelative.setOnClickListener(this);
        ccRelative.setOnClickListener(this);

        tableImg =(CurrencyRoundAngleImageView) findViewById(R.id.raimg_emdetail);
        tableImg.setOnClickListener(this);

        // The card image and the three entry layouts are sized to the screen through DisplayUtil.
        DisplayUtil.setAdaptationWebView(this,tableImg);//适应图片大小
        DisplayUtil.setAdaptationRaImg(this,emRelative);
        DisplayUtil.setAdaptationRaImg(this,gvRelative);
        DisplayUtil.setAdaptationRaImg(this,ccRelative);
    }

    // 按钮和控件的点击实现
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle;
        //避免快速多次点击产销重复请求的问题
        if(Utils.isFastClick()) {
            // Every click, the back image included, is handled only when Utils.isFastClick()
            // returns true, so a tap it rejects does nothing.
            switch (v.getId()) {
                case R.id.img_emanualmenu_back://返回
                    finish();
                    break;
                case R.id.raimg_emdetail ://图片,查看大图
                    // The popup receives the base64 text rather than the bitmap and is anchored to
                    // the title view at offset 0,0.
                    new ElectronicWarrantyCardPopupWindow(ElectronicManualMenuActivity.this,ewImg_base64)
                            .showAtLocation((View) findViewById(R.id.text_emanualmenu_title), Gravity.NO_GRAVITY, 0, 0);
                    break;
                case R.id.relative_em://电子保修手册
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/dianzibaoxiushouce/baoxiushouce")).title("baoxiushouce").dimension(2, "baoxiushouce").with(getTracker());
                    }
                    // All three entries open the same "electronic_manual_detail" form and differ
                    // only in the type passed on, which decides the document the detail screen
                    // loads.
                    bundle = prepareNextFormParams
                            (new FormItem("electronic_manual_detail"),ElectronicManualDetailActivity.TYPE_WARRANTY_MANUAL);
                    ActivityFactory.getInstance().gotoNextFormTop(ElectronicManualMenuActivity.this, bundle, false);
                    break;
                case R.id.relative_gv://三包凭证
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/dianzibaoxiushouce/sanbaopingzheng")).title("sanbaopingzheng").dimension(2, "sanbaopingzheng").with(getTracker());
                    }
                    bundle = prepareNextFormParams
                            (new FormItem("electronic_manual_detail"),ElectronicManualDetailActivity.TYPE_GUARANTEE_VOUCHER);
                    ActivityFactory.getInstance().gotoNextFormTop(ElectronicManualMenuActivity.this, bundle, false);
                    break;
                case R.id.relative_cc://无忧承诺卡
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/dianzibaoxiushouce/wuyouchengnuo")).title("wuyouchengnuo").dimension(2, "wuyouchengnuo").with(getTracker());
                    }
                    bundle = prepareNextFormParams
                            (new FormItem("electronic_manual_detail"),ElectronicManualDetailActivity.TYPE_COMMITMENT_CARD);
                    ActivityFactory.getInstance().gotoNextFormTop(ElectronicManualMenuActivity.this, bundle, false);
                    break;
            }
        }
    }

    /**
     * Adds the "electronicmanual_type" key to the bundle built by the one-argument base method. A
     * string matching none of the three constants returns the bundle without that key, and
     * ElectronicManualDetailActivity then finds no type.
     */
    protected Bundle prepareNextFormParams(FormItem nextForm, String str) {
        Bundle bundle = super.prepareNextFormParams(nextForm);
        switch (str) {
            case ElectronicManualDetailActivity.TYPE_WARRANTY_MANUAL:
                bundle.putString("electronicmanual_type", ElectronicManualDetailActivity.TYPE_WARRANTY_MANUAL);
                break;
            case ElectronicManualDetailActivity.TYPE_GUARANTEE_VOUCHER:
                bundle.putString("electronicmanual_type", ElectronicManualDetailActivity.TYPE_GUARANTEE_VOUCHER);
                break;
            case ElectronicManualDetailActivity.TYPE_COMMITMENT_CARD:
                bundle.putString("electronicmanual_type", ElectronicManualDetailActivity.TYPE_COMMITMENT_CARD);
                break;
        }
        return bundle;
    }

    //请求数据
    private void getElectronicManualMenuInfo() {
        // Handled on the main looper so views can be changed. A non-zero msg.what closes the menu;
        // otherwise msg.obj holds the response text, which the connector parses into the bean.
        Handler handler = new Handler(Looper.getMainLooper()){

            @Override
            public void handleMessage(Message msg) {
                if(msg.what != 0){
                    finish();
                }else{
                    // 网络访问成功之后的处理
                    ElectronicManualMenuBean electronicManualMenuBean = new ElectronicManualMenuBean();

                    String result = InsurancePointConnector.getInstance().receiveElectronicManualMenu((String) msg.obj, electronicManualMenuBean);
                    // 判断是否有效接收
                    if(result.equals("0E6000")) {
                        String wfcCardViewFlag = electronicManualMenuBean.getWFCCARDVIEW_FLAG();//无忧承诺卡
                        String tpCardViewFlag = electronicManualMenuBean.getTPCARDVIEW_FLAG();//三包凭证
                        ewImg_base64 = electronicManualMenuBean.getEW_PIC();//图片

                        // The warranty manual entry is shown on every successful reply. The
                        // commitment card and voucher entries appear only when their flag is
                        // exactly "1"; any other value, or null, leaves their visibility
                        // unchanged.
                        emRelative.setVisibility(View.VISIBLE);//电子保修手册
                        if (wfcCardViewFlag != null && "1".equals(wfcCardViewFlag)) {
                            ccRelative.setVisibility(View.VISIBLE);
                        }
                        if (tpCardViewFlag != null && "1".equals(tpCardViewFlag)) {
                            gvRelative.setVisibility(View.VISIBLE);
                        }
                        if (ewImg_base64 != null && !ewImg_base64.equals("")) {
                           // The image text is gzip-decompressed into bytes and decoded with
                           // BitmapFactory; the result is kept in the bitmap field for recycling
                           // later.
                           byte[] bytes = GZipUtils.decompressionToString(ewImg_base64);
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            tableImg.setImageBitmap(bitmap);
                        }
                    } else {
                        if (result != null && !result.equals("")) {
                            DialogHint.showPromptDialogBlueBtn(ElectronicManualMenuActivity.this, null, result);
                        } else {
                            DialogHint.showPromptDialog(ElectronicManualMenuActivity.this,null,"E99999");
                        }
                    }
                }
            }
        };

        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<SPML>");
        sb.append("<COMMON>");
        sb.append("</COMMON>");
        sb.append("</SPML>");
        // Request code "E6005" with an empty COMMON section; the extra true argument goes to
        // AsyncTaskManager here but not in the detail screen's request.
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(ElectronicManualMenuActivity.this, "E6005", handler, sb.toString(),true);
        asyncTaskManager.execute();
    }

    //页面销毁,图片防止内存泄漏
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling frees the bitmap's pixel memory at once; the base64 text is then reset to
        // empty so the large string is no longer held.
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (ewImg_base64 != null && !ewImg_base64.equals("")) {
            ewImg_base64 = "";
        }
    }
}
