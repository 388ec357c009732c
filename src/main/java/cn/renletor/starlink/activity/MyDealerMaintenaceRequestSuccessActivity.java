/*
 * Shows the success screen after a maintenance reservation is sent. It reads the changed flag
 * passed by the confirm screen, uses it to show or hide a notice, and labels its return button
 * with text held in AppMain. Both the return button and the back key set
 * RESULT_CHECK_OF_MAINTENACE_SEND, clear that stored label and finish, which lets the confirm
 * screen close in turn.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;

/**
 * proposal maintenace request success画面（マイディーラーコネクト）<BR>
 *
 */
public class MyDealerMaintenaceRequestSuccessActivity extends BaseFormActivity {

    // 修改点检的注意标记
    private boolean customerInfoChanged = false;

    /**
     * 初始化处理
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // パラメータから該当情報を取得する
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            Bundle formParams = bundle.getBundle("formParams");
            // Read before super.onCreate, so any base-class setup that reaches resetControls
            // already sees it.
            customerInfoChanged = formParams.getBoolean("check_of_maintenance_changed");
        }

        // 画面項目初期化
        super.onCreate(savedInstanceState);
    }
    
    /**
     * コントロール初期化処理
     */
    @Override
    protected void resetControls() {
        super.resetControls();
        
        // button的名称变更
        Button button = (Button)findViewById(R.id.ButtonReturn);
        // The label comes from AppMain and is reset to an empty string whenever this screen is
        // left.
        button.setText(AppMain.getmaintenaceButtonMessage());
        // 点击事件给予
        button.setOnClickListener(this);

        TextView notice = (TextView) findViewById(R.id.TextViewNotice);
        if (customerInfoChanged) {
            notice.setVisibility(View.VISIBLE);
        } else {
            notice.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * コンポーネントクリック時の処理
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 退回事件
        switch (v.getId()) {
        case R.id.ButtonReturn:
            setResult(ActivityFactory.RESULT_CHECK_OF_MAINTENACE_SEND);
            // button的名称恢复默认
            AppMain.setmaintenaceButtonMessage("");
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * 捕捉各类按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // 按键返回时
        case KeyEvent.KEYCODE_BACK:
            setResult(ActivityFactory.RESULT_CHECK_OF_MAINTENACE_SEND);
            // button的名称恢复默认
            AppMain.setmaintenaceButtonMessage("");
            finish();
            // finish() has already run at this point; the base handler is then called with key
            // code 0 instead of KEYCODE_BACK.
            return super.onKeyDown(0, event);
        // 按键菜单时
        case KeyEvent.KEYCODE_MENU:
            // The menu key is consumed and does nothing here.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
