/*
 * Loads an image file downsampled to the screen size and shows it in a TouchImageView, where the
 * user can rotate it in 90-degree steps. On save, the view's new photo is written under
 * IdcardConfig.saveImagePath and its path is returned in the "imgpath" extra with RESULT_OK. The
 * caller supplies the source path in the same "imgpath" extra. The back button finishes without
 * setting a result, so the caller gets null data, which its data check ignores.
 */
package com.telnero.idcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnero.idcard.R;
import com.telnero.idcard.utils.IdcardConfig;
import com.telnero.idcard.utils.StreamUtil;
import com.telnero.idcard.view.TouchImageView;

/**
 * @package com.telnero.idcard
 * @description: 照片裁剪功能
 */

public class IdcardCropActivity extends Activity implements View.OnClickListener {
    private TouchImageView mImageView;
    /**
     * The tip overlay, hidden when its cancel button is tapped.
     */
    private RelativeLayout vin_crop_tip_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        initView();
    }

    private void initView() {
        int maxPixel_width = getWindowManager().getDefaultDisplay().getWidth();//获取屏幕的宽
        int maxPixel_heght = getWindowManager().getDefaultDisplay().getHeight();//获取屏幕的高

        String photopath = this.getIntent().getStringExtra("imgpath");
        // Downsampled against the screen size to limit the memory used by large gallery photos.
        Bitmap bitmap = getSmallBitmap(photopath, maxPixel_width, maxPixel_heght);

        RelativeLayout image = (RelativeLayout) findViewById(R.id.vin_crop_image);
        // The touch view is given the full screen width and height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(maxPixel_width, maxPixel_heght);

        mImageView = new TouchImageView(this, bitmap);
        image.addView(mImageView, params);

        //定义裁减界面的功能
        ImageButton btn_save = (ImageButton) findViewById(R.id.cri_crop_save);
        TextView btn_left = (TextView) findViewById(R.id.vin_crop_left);
        TextView btn_right = (TextView) findViewById(R.id.vin_crop_right);
        TextView tv_tishi = (TextView) findViewById(R.id.vin_crop_tip_tv);
        RelativeLayout rl_bottom = (RelativeLayout) findViewById(R.id.vin_crop_ration_layout);
        ImageButton titleIbLeft = (ImageButton) findViewById(R.id.vin_crop_title_ib_left);
        ImageButton ibCancle= (ImageButton) findViewById(R.id.vin_crop_cancletip);

        vin_crop_tip_layout = (RelativeLayout) findViewById(R.id.vin_crop_tip_layout);


        btn_save.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        titleIbLeft.setOnClickListener(this);
        ibCancle.setOnClickListener(this);

        RelativeLayout.LayoutParams tipLayoutParams = (RelativeLayout.LayoutParams) tv_tishi.getLayoutParams();
        // The tip text and the rotate bar both start at 65% of the screen height, and the tip
        // layout at 7%. Example: a 2340 px screen gives 1521 and 163.
        tipLayoutParams.topMargin = (int) (maxPixel_heght * 0.65);
        tv_tishi.setLayoutParams(tipLayoutParams);
        tv_tishi.setRotation(0);

        RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) rl_bottom.getLayoutParams();
        rlLayoutParams.topMargin = (int) (maxPixel_heght * 0.65);
        rl_bottom.setLayoutParams(rlLayoutParams);

        FrameLayout.LayoutParams tipLayout = (FrameLayout.LayoutParams) vin_crop_tip_layout.getLayoutParams();
        tipLayout.topMargin = (int) (maxPixel_heght * 0.07);
        vin_crop_tip_layout.setLayoutParams(tipLayout);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cri_crop_save) {
            StreamUtil streamUtil = new StreamUtil();
            // Saves the bitmap produced by the touch view, and that file's path is what goes back
            // to the caller.
            String path = streamUtil.saveBitmapFile(mImageView.CreatNewPhoto(), IdcardConfig.saveImagePath, "IDcard");

            //将裁剪的图片路径返回
            final Intent intent = new Intent();
            intent.putExtra("imgpath", path);
            IdcardCropActivity.this.setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.vin_crop_left) {
            // Rotates the displayed image 90 degrees left or right.
            mImageView.drawRotation(-90);
        } else if (id == R.id.vin_crop_right) {
            mImageView.drawRotation(90);
        } else if (id == R.id.vin_crop_title_ib_left) {
            // Finishing without setResult gives the caller RESULT_CANCELED with null data.
            finish();
        } else if (id == R.id.vin_crop_cancletip) {
            vin_crop_tip_layout.setVisibility(View.GONE);
        }
    }

    //读取压缩后的Bitmap对象
    public Bitmap getSmallBitmap(String filePath, int reqWight, int reqHeight) {
        // The first decode only fills in the bounds without allocating pixels. The sample size is
        // then taken from calculateInSampleSize using those bounds and the requested width and
        // height. The second decode loads the pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWight, reqHeight);//根据目标宽高计算采样率
        options.inJustDecodeBounds = false;
        // Decodes at full 32-bit color for the second, pixel-loading pass.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = true;
        return BitmapFactory.decodeFile(filePath, options);
    }

    //获取inSampleSize
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                     int reqHeight) {
        // 源图片的高度和宽度
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // 计算出实际宽高和目标宽高的比率
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中较小的比率作为inSampleSize的值
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
