/*
 * Confirmation screen shown after an invoice request succeeds: the top back icon and the back key
 * just close it, while the OK button opens the charging_record form.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;

public class InvoicingEndActivity extends BaseFormActivity {

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    protected void resetControls(){
        super.resetControls();

        ImageView backBtn = (ImageView) findViewById(R.id.img_invoicingend_back);
        backBtn.setOnClickListener(this);

        Button okBtn = (Button) findViewById(R.id.btn_invoicingend_ok);
        okBtn.setOnClickListener(this);
    }

    /**
     * super.onClick runs first; unlike the detail screen there is no fast-click filter here.
     */
    public void onClick(View v){
        super.onClick(v);

        switch(v.getId()){
            case R.id.img_invoicingend_back:    //顶部返回按钮
                finish();
                break;
            case R.id.btn_invoicingend_ok:  //确认按钮
                FormItem newItem = new FormItem("charging_record");
                // This screen is not finished here, unlike the back actions.
                gotoNextForm(newItem);
                break;
            default:
                break;
        }
    }

    /*
     * 返回键处理
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Consumes the back key by returning true after closing.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
