package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.renletor.starlink.R;

/**
 * Web page screen with back and call buttons. Only back has a click action.
 */
public class SecondaryWebActivity extends BaseFormActivity {
    private ImageView image_back, iamge_call;
    private WebView web_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void resetControls() {
        super.resetControls();
        web_content = (WebView) findViewById(R.id.secondary_web_content);
        image_back = (ImageView) findViewById(R.id.secondary_image_back);
        iamge_call = (ImageView) findViewById(R.id.secondary_image_call);
        image_back.setOnClickListener(this);
        iamge_call.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while a request is in progress, before the base class sees them.
        if (isProcessing) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.secondary_image_back:// 返回
                this.finish();
                break;
        }
    }
}
