/*
 * Shows the name and message of one reception item, which arrives in the "formParams" bundle; a
 * back arrow finishes the screen. It also tells the list screen how it ended. It sets a terminate
 * result in onResume when termination is enabled, or a back-to-receives result when the back key
 * is pressed.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;

public class OpsReceivesConciergeActivity extends BaseFormActivity {
    
    private ImageView map_images_back;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When restored from saved state, the view setup below is skipped.
        if (savedInstanceState != null) {
            return;
        }
        
        map_images_back = (ImageView)findViewById(R.id.map_images_back);
        map_images_back.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                OpsReceivesConciergeActivity.this.finish();
            }
        });
        
        Bundle params;
        if (getIntent().getExtras() != null) {
            params = getIntent().getExtras().getBundle("formParams");
            if (params != null) {
                // This is the item placed by OpsReceivesActivity.prepareNextFormParams. Its value
                // is the display name, and its map may hold a "message".
                FormItem formItem = (FormItem)params.getSerializable("formItem");   // 1件
                TextView TextViewName = (TextView)findViewById(R.id.TextViewName);
                TextViewName.setText(formItem.getValue());
                String text = (String)formItem.map.get("message");
                // A missing message is shown as empty text.
                text = text == null? "" : text;
                TextView textview1 = (TextView)findViewById(R.id.row_textview1);
                textview1.setText(text);
            }
        }
    }

    @Override
    public void onResume() {
        
        // OpsReceivesActivity.onActivityResult closes its chain when it receives this result.
        if (AppMain.isTerminateEnabled()) {
            setResult(ActivityFactory.RESULT_TERMINATE_ENABLED);
        }
        
        super.onResume();
    }
    
    
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result is set, but the event is still passed to super rather than consumed.
            setResult(ActivityFactory.RESULT_BACK_TO_RECEIVES);
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key is consumed and never reaches super.
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        }else {
            return super.onKeyUp(keyCode, event);
        }
    }

}
