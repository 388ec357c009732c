/*
 * Screen shown after a maintenance reservation succeeds. It turns off the back button and offers
 * one return button that opens the "warning_notice" form.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;

/**
 * 予約成功画面
 * 
 */
public class MyCarInfoMainteReserveSuccessActivity extends BaseFormActivity {

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // 戻るボタン無効
        isBackButtonOFF = true;
        // isBackButtonOFF is set before super.onCreate so that the base class sees the back button
        // as disabled from the start.
        super.onCreate(savedInstanceState);
    }

    /**
     * Overridden to reset properties of controls.
     */
    @Override
    protected void resetControls() {
        super.resetControls();

        Button bt = (Button) findViewById(R.id.ButtonReturn);
        bt.setOnClickListener(this);
    }

    /**
     * ボタンが押下された時の処理の実装。
     * 
     * @param view
     *            イベント発行ビュー
     */
    @Override
    public void onClick(View view) {
        // 処理中フラグがTrueのときは、処理しない。
        if (isProcessing) {
            // Taps are ignored while the inherited isProcessing flag is set, which stops a double
            // tap from opening the next form twice.
            return;
        }

        super.onClick(view);
        int id = view.getId();
        FormItem item = null;

        // 戻るボタンが押下された場合
        if (id == R.id.ButtonReturn) {
            // 予告警告書画面
            item = new FormItem("warning_notice");

        }

        if (item != null) {
            // 次画面へ遷移
            gotoNextForm(item);
        }
    }
}
