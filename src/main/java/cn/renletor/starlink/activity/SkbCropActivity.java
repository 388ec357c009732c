/*
 * Lets the user crop the image named by an input Uri in the launching Intent, then writes the crop
 * as a JPEG to an output Uri and reports the outcome through setResult. onCreate sets the layout,
 * and initViews takes the gesture image view and overlay from the composite SkbUCropView and
 * configures them. It then calls setImageData, which reads the Uris and optional limits from the
 * Intent extras. initEvents attaches the image load listener and the save and back clicks. The
 * output Uri read at load time is kept in mOutputUri for cropAndSaveImage, and failures place the
 * Throwable in the result, usually finishing the activity.
 */
package cn.renletor.starlink.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.R;

import com.kevin.crop.util.BitmapLoadUtils;
import com.kevin.crop.view.GestureCropImageView;
import com.kevin.crop.view.OverlayView;
import com.kevin.crop.view.SkbUCropView;
import com.kevin.crop.view.TransformImageView;

import java.io.OutputStream;

public class SkbCropActivity extends Activity {
    private static final String TAG = "SkbCropActivity";

    private SkbUCropView mUCropView;
    private GestureCropImageView mGestureCropImageView;
    private OverlayView mOverlayView;

    private ImageView backText;
    private TextView saveText;


    private Uri mOutputUri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the activity is recreated from saved state, cropping does not resume: it launches
        // LoginSplashActivity in a fresh task that clears this one, then finishes. If that launch
        // throws, the stack trace is printed and normal setup continues.
        if (savedInstanceState != null) {
            try {
                Intent intent = new Intent(this, LoginSplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setContentView(R.layout.activity_skb_crop);

        // initViews must run before initEvents, because initEvents uses mGestureCropImageView,
        // saveText and backText, which initViews assigns.
        initViews();
        initEvents();
    }


    protected void initViews() {
        backText = (ImageView) findViewById(R.id.page_skbcrop_back);
        saveText = (TextView) findViewById(R.id.text_skbcrop_save);
        mUCropView = (SkbUCropView) findViewById(R.id.ucrop_skbcrop);
        mGestureCropImageView = mUCropView.getCropImageView();
        mOverlayView = mUCropView.getOverlayView();

        initCropView();
    }

    /**
     * Scaling is on and rotation is off. The overlay dims the area outside a rectangular frame
     * with a grid, at an initial ratio of 1.7 wide per 1 tall. A ratio from the Intent extras may
     * then be set on the image view by setImageData.
     */
    private void initCropView(){
        mGestureCropImageView.setScaleEnabled(true);
        mGestureCropImageView.setRotateEnabled(false);

        mOverlayView.setDimmedColor(Color.parseColor("#AA000000"));
        mOverlayView.setOvalDimmedLayer(false);
        mOverlayView.setShowCropFrame(true);
        mOverlayView.setShowCropGrid(true);
        mOverlayView.setTargetAspectRatio(1.7f);

        setImageData(getIntent());
    }

    /**
     * finish() does not return from this method, so the aspect and size extras below are still
     * read even after a missing-Uri error has been set.
     */
    private void setImageData(Intent intent) {
        Uri inputUri = intent.getParcelableExtra("com.kevin.crop.InputUri");
        mOutputUri = intent.getParcelableExtra("com.kevin.crop.OutputUri");

        if (inputUri != null && mOutputUri != null) {
            try {
                mGestureCropImageView.setImageUri(inputUri);
            } catch (Exception e) {
                setResultException(e);
                finish();
            }

        } else {
            setResultException(new NullPointerException("Both input and output Uri must be specified"));
            finish();
        }


        // The ratio is X divided by Y; for example, 16 and 9 give about 1.78. If either value is
        // zero or negative, 0 is passed instead.
        if (intent.getBooleanExtra("com.kevin.crop.AspectRatioSet", false)) {
            float aspectRatioX = intent.getFloatExtra("com.kevin.crop.AspectRatioX", 0);
            float aspectRatioY = intent.getFloatExtra("com.kevin.crop.AspectRatioY", 0);
            if (aspectRatioX > 0 && aspectRatioY > 0) {
                mGestureCropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
            } else {
                mGestureCropImageView.setTargetAspectRatio(0);
            }
        }

        // Both limits must be positive to be applied; otherwise only a warning is logged and no
        // limit is set here.
        if (intent.getBooleanExtra("com.kevin.crop.MaxSizeSet", false)) {
            int maxSizeX = intent.getIntExtra("com.kevin.crop.MaxSizeX", 0);
            int maxSizeY = intent.getIntExtra("com.kevin.crop.MaxSizeY", 0);
            if (maxSizeX > 0 && maxSizeY > 0) {
                mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
                mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
            } else {
                Log.w(TAG, "EXTRA_MAX_SIZE_X and EXTRA_MAX_SIZE_Y must be greater than 0");
            }
        }
    }


    /**
     * Field-initialized listener, attached in initEvents. Rotate and scale callbacks are ignored.
     * A completed load fades the crop view in, and a failed load reports the exception and closes
     * the activity.
     */
    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onScale(float currentScale) {

        }

        @Override
        public void onLoadComplete() {
            Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.crop_fade_in);
            fadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mUCropView.setVisibility(View.VISIBLE);
                    // The view becomes visible and the image is fitted to the crop bounds as the
                    // fade starts, so the first visible frame already shows the fitted image.
                    mGestureCropImageView.setImageToWrapCropBounds();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mUCropView.startAnimation(fadeIn);
        }

        @Override
        public void onLoadFailure(Exception e) {
            setResultException(e);
            finish();
        }
    };

    /**
     * 事件对象集成初始化
     *
     */
    protected void initEvents() {
        mGestureCropImageView.setTransformImageListener(mImageListener);
        //裁剪
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndSaveImage();
            }
        });

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The current crop is compressed to JPEG at quality 85 into mOutputUri, and the bitmap is
     * recycled once written. The result is then set to RESULT_OK with the Uri and the image view's
     * target ratio, and the activity finishes. A null crop sets an error result but leaves the
     * activity open.
     */
    private void cropAndSaveImage() {
        OutputStream outputStream = null;
        Bitmap croppedBitmap;
        try {
            croppedBitmap = mGestureCropImageView.cropImage();
            if (croppedBitmap != null) {
                outputStream = getContentResolver().openOutputStream(mOutputUri);
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
                croppedBitmap.recycle();
                setResultUri(mOutputUri, mGestureCropImageView.getTargetAspectRatio());
                finish();
            } else {
                setResultException(new NullPointerException("CropImageView.cropImage() returned null."));
            }
        } catch (Exception e) {
            setResultException(e);
            finish();
        } finally {
            // Runs on every path. outputStream is still null here when the crop returned null or
            // threw before the stream was opened.
            BitmapLoadUtils.close(outputStream);
        }
    }



    /**
     * 填装要返回的数据信息
     *
     * @param uri   裁剪结果的Uri
     * @param ratio 裁剪比例
     */
    private void setResultUri(Uri uri, float ratio) {
        // The result reuses the same extra key as the input output Uri, so the caller reads it
        // back under "com.kevin.crop.OutputUri".
        setResult(RESULT_OK, new Intent().putExtra("com.kevin.crop.OutputUri", uri)
                .putExtra("com.kevin.crop.CropAspectRatio", ratio));
    }

    /**
     * 填装要返回的错误信息
     *
     * @param throwable 错误
     */
    private void setResultException(Throwable throwable) {
        // Failures use result code 96 rather than RESULT_OK or RESULT_CANCELED, with the Throwable
        // under "com.kevin.crop.Error".
        setResult(96, new Intent().putExtra("com.kevin.crop.Error", throwable));
    }


}
