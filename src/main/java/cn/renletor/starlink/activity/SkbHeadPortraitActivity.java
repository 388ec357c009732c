/*
 * Shows a user's head icon on its own page, where tapping the surrounding layout or the icon
 * closes it. The icon comes from the "Icon" string in the "formParams" bundle. When
 * SKBMyAccounts.OpenImage is true, that string is decoded from Base64 into a bitmap; otherwise it
 * is passed to httpClientUtils to download into the image view. onCreate relies on resetControls
 * having already assigned mHeadPortraitCL and mHeadIcon.
 */
package cn.renletor.starlink.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.renletor.starlink.R;
import cn.renletor.starlink.account.SKBMyAccounts;
import cn.renletor.starlink.util.httpClientUtils;
import cn.renletor.starlink.util.skb.BitmapTransfersBetweenBase64;
import cn.renletor.starlink.util.skb.ImageSizeConversion;

public class SkbHeadPortraitActivity extends BaseFormActivity{

    public ConstraintLayout mHeadPortraitCL;
    public ImageView mHeadIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance returns here, so no listeners are bound and no image is loaded.
        if (savedInstanceState != null) {
            return;
        }
        Bundle mBundle= getIntent().getExtras();
        // The extras and the "formParams" bundle are dereferenced without null checks, so the
        // launching Intent must supply both.
        Bundle formParams = mBundle.getBundle("formParams");
        mHeadPortraitCL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHeadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageSizeConversion.SizeAdapterHight(mHeadIcon.getLayoutParams(),mHeadIcon,1.000);
        if(SKBMyAccounts.OpenImage){
            Bitmap bitmap = BitmapTransfersBetweenBase64.base64ToBitmap(formParams.getString("Icon"));
            mHeadIcon.setImageBitmap(bitmap);
        }
        else{
            httpClientUtils.getInstance().httpClientDownImage(
                    SkbHeadPortraitActivity.this, formParams.getString("Icon"), mHeadIcon);
        }

    }

    @Override
    protected void resetControls() {
        super.resetControls();
        // These lookups fill the public fields that onCreate uses; without them, the click
        // listener calls would hit null views.
        mHeadPortraitCL=(ConstraintLayout)findViewById(R.id.HeadPortraitCL);
        mHeadIcon=(ImageView)findViewById(R.id.HeadIcon);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
