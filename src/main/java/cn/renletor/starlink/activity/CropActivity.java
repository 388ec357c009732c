/*
 * Hosts a crop screen for an image whose input and output Uris arrive as intent extras, then saves
 * the cropped picture as JPEG to the output Uri. onCreate loads the layout, initViews wires the
 * crop widgets and reads the intent, and initEvents attaches the load listener and button
 * handlers. Saving reports the output Uri and aspect ratio to the caller, and when the
 * application's cropUpPageStr is "userInfo" it also uploads the image as Base64 in an XML request.
 * Only on a success code does it store that image in preferences and finish. Every failure path
 * returns result code 96 with the throwable in an extra.
 */
package cn.renletor.starlink.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.camera.CameraHelp;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.DialogHint;

import com.kevin.crop.util.BitmapLoadUtils;
import com.kevin.crop.view.GestureCropImageView;
import com.kevin.crop.view.OverlayView;
import com.kevin.crop.view.TransformImageView;
import com.kevin.crop.view.UCropView;

import java.io.OutputStream;

import org.piwik.sdk.Tracker;
import org.piwik.sdk.extra.TrackHelper;

public class CropActivity  extends Activity {

    private static final String TAG = "CropActivity";

    private UCropView mUCropView;
    private ImageView backText;
    private TextView saveText;
    private GestureCropImageView mGestureCropImageView;
    private OverlayView mOverlayView;

    private Uri mOutputUri;
    private CameraHelp cameraHelp;
    private String iconImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null state bundle means the activity is being recreated; it restarts the task at
        // LoginSplashActivity instead of rebuilding the crop screen. If starting that activity
        // throws, execution falls through to the normal setup below.
        if(savedInstanceState!=null){
            try {
                Intent intent = new Intent(this, LoginSplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        setContentView(R.layout.activity_crop);
        initViews();
        initEvents();
    }

    protected void initViews() {
        backText=(ImageView)findViewById(R.id.page_back);
        saveText=(TextView)findViewById(R.id.text_crop_save);
        mUCropView = (UCropView)findViewById(R.id.ucrop_crop);
        mGestureCropImageView=mUCropView.getCropImageView();
        mOverlayView=mUCropView.getOverlayView();
        initCropView();
    }

    /**
     * Enables pinch scaling but not rotation, and draws a rectangular dimmed overlay without frame
     * or grid lines.
     */
    private void initCropView(){
        mGestureCropImageView.setScaleEnabled(true);//开启缩放
        mGestureCropImageView.setRotateEnabled(false);//关闭旋转

        mOverlayView.setDimmedColor(Color.parseColor("#AA000000"));//模糊区域的高亮
        mOverlayView.setOvalDimmedLayer(false);//true：圆形，false：矩形 覆盖层
        mOverlayView.setShowCropFrame(false);//裁剪框边框
        mOverlayView.setShowCropGrid(false);//裁剪框网格

        setImageData(getIntent());
    }

    /**
     * Both Uris are required; without them the caller receives an error result. The aspect ratio
     * and size limits are applied only when their matching "Set" flag extra is true.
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
            // finish() does not return from this method, so the aspect ratio and size extras below
            // are still read.
            finish();
        }

        if (intent.getBooleanExtra("com.kevin.crop.AspectRatioSet", false)) {
            float aspectRatioX = intent.getFloatExtra("com.kevin.crop.AspectRatioX", 0);
            float aspectRatioY = intent.getFloatExtra("com.kevin.crop.AspectRatioY", 0);
            // The ratio is X divided by Y, so X=4 and Y=3 gives about 1.333; a zero or negative
            // side passes 0.0F instead.
            if (aspectRatioX > 0 && aspectRatioY > 0) {
                mGestureCropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
            } else {
                mGestureCropImageView.setTargetAspectRatio(0.0F);
            }
        }

        if (intent.getBooleanExtra("com.kevin.crop.MaxSizeSet", false)) {
            int maxSizeX = intent.getIntExtra("com.kevin.crop.MaxSizeX", 0);
            int maxSizeY = intent.getIntExtra("com.kevin.crop.MaxSizeY", 0);
            // Both limits must be positive; otherwise only a warning is logged and the view keeps
            // its own limits.
            if (maxSizeX > 0 && maxSizeY > 0) {
                mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
                mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
            } else {
                Log.w(TAG, "EXTRA_MAX_SIZE_X and EXTRA_MAX_SIZE_Y must be greater than 0");
            }
        }
    }

    protected void initEvents() {
        mGestureCropImageView.setTransformImageListener(mImageListener);

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存即统计
                if(AppMain.onOff.equals("1")){
                    if(getTracker()!=null) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/xiugaitouxiangbaocun")).title("xiugaitouxiangbaocun")
                                .dimension(3, "xiugaitouxiangbaocun").with(getTracker());

                    }
                }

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
     * Scale and rotate callbacks are ignored; only load completion and failure change the screen.
     */
    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onScale(float currentScale) {
        }

        @Override
        public void onRotate(float currentAngle) {
        }

        @Override
        public void onLoadComplete() {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.crop_fade_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The crop view is made visible and the image fitted inside the crop bounds
                    // when the fade-in starts, so it never appears unfitted.
                    mUCropView.setVisibility(View.VISIBLE);
                    mGestureCropImageView.setImageToWrapCropBounds();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mUCropView.startAnimation(animation);
        }

        @Override
        public void onLoadFailure(Exception e) {
            setResultException(e);
            finish();
        }
    };


    /**
     * Crops the current view state to a bitmap and writes it to mOutputUri as JPEG at quality 85,
     * recycling the bitmap once written.
     */
    private void cropAndSaveImage() {

        OutputStream outputStream = null;
        try {
            Bitmap bitmap = mGestureCropImageView.cropImage();
            if (bitmap != null) {
                outputStream = getContentResolver().openOutputStream(mOutputUri);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
                bitmap.recycle();

                // The OK result is set before any upload, so it is already in place when a later
                // path finishes the activity.
                setResultUri(mOutputUri, mGestureCropImageView.getTargetAspectRatio());
                if (AppMain.getInstance().cropUpPageStr.equals("userInfo")) {
                    perfectUserInfo();
                } else {
                    finish();
                }
            } else {
                // A null crop records an error result but leaves the screen open, so the user can
                // try saving again.
                setResultException(new NullPointerException("CropImageView.cropImage() returned null."));
            }
        } catch (Exception e) {
            setResultException(e);
            finish();
        } finally {
            // Runs on every path, closing the stream opened for the output Uri.
            BitmapLoadUtils.close(outputStream);
        }

    }

    /**
     * Sends the new avatar to the server and handles the reply on the main thread.
     */
    private void perfectUserInfo() {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                // A non-zero what closes the screen without touching preferences.
                if (msg.what != 0) {
                    finish();
                } else {
                    String result = InsurancePointConnector
                            .getInstance().receivePerfectUserInfo((String) msg.obj);
                    // Only the code "0A3000" counts as success; the Base64 image is then stored in
                    // the "tellnum" preferences.
                    if (result.equals("0A3000")) {
                        SharedPreferences.Editor tel = getSharedPreferences("tellnum", MODE_PRIVATE).edit();
                        GBookUser user = AppMain.getGBookUser();
                        // The key is per user when a user with a GUID is logged in, for example
                        // "usericon" followed by the GUID, and plain "usericon" otherwise.
                        if (user != null && user.getUserGuid() != null) {
                            tel.putString("usericon" + user.getUserGuid(), iconImg);
                        } else {
                            tel.putString("usericon", iconImg);
                        }
                        tel.apply();
                        finish();
                    } else {
                        // Any other reply keeps the activity open and shows a dialog: the returned
                        // text if non-empty, else the code "E99999".
                        if (!result.equals("")) {
                            DialogHint.showPromptDialogBlueBtn(
                                    CropActivity.this, null, result);
                        } else {
                            DialogHint.showPromptDialog(CropActivity.this, null,
                                    "E99999");
                        }
                    }

                }
            }
        };

        // Kept in a field so onDestroy can close it.
        cameraHelp = new CameraHelp(this);
        iconImg = cameraHelp.imgToBase64();
        StringBuffer content = new StringBuffer();
        content.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        content.append("<SPML>");
        content.append("<COMMON>");
        content.append("</COMMON>");
        // The HEAD_IMAGE element is added only when encoding produced text; the other profile
        // elements are always sent empty.
        if (!TextUtils.isEmpty(iconImg)) {
            content.append("<HEAD_IMAGE>");
            content.append(iconImg);
            content.append("</HEAD_IMAGE>");
        }
        content.append("<BRITHDAY>");
        content.append("</BRITHDAY>");
        content.append("<POST>");
        content.append("</POST>");
        content.append("<CARREGNO>");
        content.append("</CARREGNO>");
        content.append("</SPML>");
        // The request is tagged "A3001", and its reply is delivered to the handler above.
        AsyncTaskManager task = new AsyncTaskManager(this, "A3001", handler, content.toString(), true);
        task.execute(new String[0]);
    }

    private void setResultUri(Uri uri, float resultAspectRatio) {
        setResult(RESULT_OK, new Intent()
                .putExtra("com.kevin.crop.OutputUri", uri)
                .putExtra("com.kevin.crop.CropAspectRatio", resultAspectRatio)
        );
    }

    private void setResultException(Throwable throwable) {
        // Code 96 marks a failed crop; the caller reads the cause from the "com.kevin.crop.Error"
        // extra.
        setResult(96, new Intent().putExtra("com.kevin.crop.Error", throwable));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cameraHelp is only created by the upload path, so it may still be null here.
        if(cameraHelp !=null){
            cameraHelp.closeCameraHelp();
        }
    }

    /**
     * Casts the application to AppMain, so it depends on AppMain being the registered application
     * class.
     */
    public Tracker getTracker(){
        return ((AppMain)getApplication()).getTracker();
    }
}
