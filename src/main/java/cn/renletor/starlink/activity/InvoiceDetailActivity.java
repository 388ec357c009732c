/*
 * Shows one invoice: the total fee passed in the "allFee" form param is printed to two decimals in
 * two text views, and two message texts fetched by code fill the content and drawer fields.
 * resetControls binds the views, and onCreate fills them after super.onCreate returns, so it
 * relies on that binding having happened. Both the back button and the back key close the screen.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.lib.EconnectMessageHelp;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Utils;

/**
 * 発票情報
 */

public class InvoiceDetailActivity extends BaseFormActivity {

    private TextView moneyBigText;
    private TextView moneySmallText;
    private TextView contentText;
    private TextView drawerPartyText;
    /**
     * Fee as text from the caller, parsed with Double.parseDouble; it defaults to "0" when the key
     * is missing.
     */
    private String allFee;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity returns here, so on restore the fee and texts are not filled again.
        if(savedInstanceState != null) {
            return;
        }else{
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                Bundle b = bundle.getBundle("formParams");
                if (b != null) {
                    // When the key is absent the fee becomes "0", which displays as "0.00".
                    allFee = b.getString("allFee","0");
                } else {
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
        }
        // allFee is still null only when the params were missing and the closing dialog was shown,
        // so nothing is filled in that case.
        if (allFee == null) {
            return;
        }
        double money = Double.parseDouble(allFee);
        // The fee is shown twice with two decimals, so an input of "12.5" is shown as "12.50".
        moneyBigText.setText(String.format("%.2f", money));
        moneySmallText.setText(String.format("%.2f", money));
        String Content = EconnectMessageHelp.getMsgContent("0E8007");
        String Drawer_Party = EconnectMessageHelp.getMsgContent("0E8008");
        // 发票抬头和内容动态获取
        if (Content != null ) {
            drawerPartyText.setText(Content);
        }
        if ( Drawer_Party != null) {
            contentText.setText(Drawer_Party);
        }
    }
    @Override
    protected void resetControls() {
        super.resetControls();

        //设置back按钮
        ImageView pageBack = (ImageView)findViewById(R.id.img_invoicedetail_back);

        pageBack.setOnClickListener(this);

        moneyBigText = (TextView) findViewById(R.id.text_invoicedetail_money);
        moneySmallText = (TextView) findViewById(R.id.text_invoicedetail_money1);
        contentText = (TextView) findViewById(R.id.text_invoicedetail_content);
        drawerPartyText = (TextView) findViewById(R.id.text_invoicedetail_drawerparty);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Utils.isFastClick filters repeated taps before the id switch is checked.
        if (Utils.isFastClick()) {
            switch (v.getId()) {
                case R.id.img_invoicedetail_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Returning true consumes the back key after finish, so the default back handling does
            // not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
