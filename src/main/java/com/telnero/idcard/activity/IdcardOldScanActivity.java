/*
 * Runs a live camera scan of an ID card. It builds a full-screen camera preview, lays out a scan
 * frame with an animated sweep line, and feeds preview frames to the SIDCardAPI recognizer until
 * one succeeds. onCreate fixes the order: views are bound, the screen is measured, the camera is
 * added, the frame geometry is computed and handed to the animation, then the recognizer is
 * configured and listeners attached. Frames reach setPreviewFrame only after the camera reports
 * its preview size. The volatile isRecog flag passes one frame at a time to a single-thread
 * executor, and a successful read returns its fields and saved image paths to the caller and
 * finishes.
 */
package com.telnero.idcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnero.SIDCard.SIDCardAPI;
import com.telnero.camera.CommonCameraView;
import com.telnero.idcard.R;
import com.telnero.idcard.utils.DensityUtil;
import com.telnero.idcard.utils.IdcardConfig;
import com.telnero.idcard.utils.StatusBarUtil;
import com.telnero.idcard.utils.StreamUtil;
import com.telnero.idcard.view.IdcardCameraRectView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 旧版本身份证识别
 */
public class IdcardOldScanActivity extends Activity implements CommonCameraView.PreviewFrameListener,
        View.OnClickListener {
    private RelativeLayout mRootLayout;
    private FrameLayout mFrameLayout;
    private CommonCameraView mCameraView;
    private IdcardCameraRectView mRectView;

    private ImageView mIvScanLine;
    private TextView mTvHead;
    private ImageButton mIbBack;
    private LinearLayout mLlFlashLight;
    private ImageView mIvFlashLight;

    private RelativeLayout mRlBottom;
    private RadioGroup mRadioGroup;
    private RadioButton mRbHeadPage;
    private RadioButton mRbNepage;

    /**
     * Recognition mode from the launching intent; 1 and 2 pick the initially checked radio button.
     * Later radio changes go only to the API, never back to this field.
     */
    private int recogType;//识别模式
    private TextView mTvTishi;

    private boolean isFlashOn = false;//是否开启闪光灯

    private SIDCardAPI idcardApi;


    /**
     * Display size in pixels from getSize. screenHeight is later shrunk to the root layout height
     * when the preview ratio exceeds the screen ratio.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Preview frame size reported by the camera and passed to the recognizer with every frame, so
     * frames are only subscribed once these are set.
     */
    private int preHeight;
    private int preWidth;
    /**
     * Gate for frame submission. setPreviewFrame clears it before queuing, and processFrame sets
     * it back only after a failed read. So at most one frame is pending, and none are queued after
     * a success. It is volatile because the worker thread writes it and the frame callback reads
     * it.
     */
    private volatile boolean isRecog = true;
    /**
     * Output buffer for the recognizer, replaced with a fresh 256-char array for each frame.
     */
    private char[] recogval;
    //存放识别结果的缓冲长度
    private int buffl = 256;
    /**
     * One worker thread with an unbounded queue, so recognition runs off the callback thread and
     * in submission order.
     */
    private ThreadPoolExecutor recogTPE = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);//设置系统状态栏
        setContentView(R.layout.activity_idcard_old_scan);
        bindView();
        getSize();
        creatCameraView();
        // The frame geometry (top offset and extent) must exist before initAnimation, which sizes
        // and places the sweep line from it.
        int[] rect = getScanRectViewParam();
        initAnimation(rect[0], rect[1]);
        // initData must come before initListener: it sets recogType, which chooses the checked
        // radio button, and fetches idcardApi, which the listeners call.
        initData();
        initListener();

    }

    private void bindView() {
        mRootLayout = (RelativeLayout) findViewById(R.id.aios_root_layout);
        mRectView = (IdcardCameraRectView) findViewById(R.id.aios_srv_view);
        mFrameLayout = (FrameLayout) findViewById(R.id.aios_frame_layout);
        mIbBack = (ImageButton) findViewById(R.id.aios_ib_back);
        mTvHead = (TextView) findViewById(R.id.aios_tv_head);
        mTvTishi = (TextView) findViewById(R.id.aios_tv_tishi);
        mLlFlashLight = (LinearLayout) findViewById(R.id.aios_ll_flashlight);
        mIvFlashLight = (ImageView) findViewById(R.id.aios_iv_flashlight);
        mIvScanLine = (ImageView) findViewById(R.id.aios_iv_scanline);
        mRlBottom = (RelativeLayout) findViewById(R.id.aios_relative);
        mRadioGroup = (RadioGroup) findViewById(R.id.aios_radiogroup);
        mRbHeadPage = (RadioButton) findViewById(R.id.aios_rb_headpage);
        mRbNepage = (RadioButton) findViewById(R.id.aios_rb_nepage);
    }

    private void getSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * 创建像机视图
     */
    private void creatCameraView() {
        // Sized to the full display measured in getSize, which therefore has to run first.
        mCameraView = new CommonCameraView(this, screenWidth, screenHeight, 333, 0);
        mFrameLayout.addView(mCameraView);
    }


    /**
     * 重新设置布局
     */
    private int[] getScanRectViewParam() {
        // The hint is turned a quarter turn, so on screen its measured width runs vertically; the
        // tvTop formula below allows for that.
        mTvTishi.setRotation(90);

        // Example for a 1080x1920 display: top = (int)(1920*0.14) = 268 and width =
        // (int)(1080*0.8/0.68) = 1270, so the frame spans 268 to 1538 vertically.
        int top = (int) (screenHeight * 0.14); //扫描域top点相对于屏幕top的距离
        int width = (int) (screenWidth * 0.8 / 0.68); //扫描域height

        //重设菜单布局位置
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlFlashLight.getLayoutParams();
        // The flash button sits 50dp above the frame's lower edge, and the bottom bar starts at
        // that edge (1538 in the example).
        params.topMargin = top + width - DensityUtil.dip2px(this, 50);
        mLlFlashLight.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) mRlBottom.getLayoutParams();
        params.topMargin = top + width;
        mRlBottom.setLayoutParams(params);
        //设置提示文本位置
        int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mTvTishi.measure(specWidth, specWidth);
        int measuredWidth = mTvTishi.getMeasuredWidth();
        int measuredHeight = mTvTishi.getMeasuredHeight();
        // Rotation pivots on the view centre, so a view measured w by h appears h wide and w tall,
        // shifted up by (w - h)/2 from its layout top. Adding that shift to the centred position
        // (width - w)/2 + top places the rotated text in the vertical middle of the frame.
        int tvTop = (width - measuredWidth) / 2 + top + (measuredWidth - measuredHeight) / 2;
        params = (RelativeLayout.LayoutParams) mTvTishi.getLayoutParams();
        params.topMargin = tvTop;
        mTvTishi.setLayoutParams(params);
        //返回扫描框上边距和宽度
        int[] rect = new int[2];
        rect[0] = top;
        rect[1] = width;
        return rect;
    }

    /**
     * 初始化扫描线动画
     */
    private void initAnimation(int top, int width) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvScanLine.getLayoutParams();
        // Starting 15dp below the frame top and being 30dp shorter than its extent leaves a 15dp
        // inset at both ends.
        params.topMargin = top + DensityUtil.dip2px(this, 15);
        params.height = width - DensityUtil.dip2px(this, 30);

        mIvScanLine.setLayoutParams(params);
        // Sweeps horizontally from +39% to -39% of screen width around its layout position, 2 s
        // per pass, reversing forever. On a 1080-px-wide screen it moves between +421 and -421 px.
        TranslateAnimation amTranslation = new TranslateAnimation((int) (screenWidth * 0.39), -(int) (screenWidth * 0.39),
                0, 0);
        amTranslation.setDuration(2000);
        amTranslation.setRepeatMode(Animation.REVERSE);
        amTranslation.setRepeatCount(Animation.INFINITE);
        mIvScanLine.startAnimation(amTranslation);
        mIvScanLine.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        Intent intent = getIntent();
        // Defaults to 1 when the caller passes no recogType.
        recogType = intent.getIntExtra("recogType", 1); //获取识别类型
        File file = new File(IdcardConfig.saveImagePath);
        // Created here because processFrame saves images only when this directory exists.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }


        idcardApi = SIDCardAPI.getIdcardInstance();//调用单例方法
        int ret = idcardApi.getnRet(); //获取核心激活的结果
        // getnRet holds the recognizer's activation result. Only zero configures type and
        // parameter; any other value is shown with its error text in the hint view.
        if (ret == 0) {
            idcardApi.SIDCardSetRecogType(recogType);
            idcardApi.SIDCardSetRecogParam(0);
        } else { //激活失败
            mTvTishi.setText("OCR激活失败，ErrorCode:" + ret + "\r\n错误信息：" + IdcardConfig.getErrorInfo(ret));
            mTvTishi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        mIbBack.setOnClickListener(this);
        mLlFlashLight.setOnClickListener(this);
        //识别模式监听，设置当前识别类型
        if (recogType == 1) {
            mRadioGroup.check(R.id.aios_rb_headpage);
        } else if (recogType == 2) {
            mRadioGroup.check(R.id.aios_rb_nepage);
        }
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Only the recognizer's type changes; processFrame reads the type back from the
                // API, not from the field.
                if (id == R.id.aios_rb_headpage) {
                    idcardApi.SIDCardSetRecogType(1);
                } else if (id == R.id.aios_rb_nepage) {
                    idcardApi.SIDCardSetRecogType(2);
                }
            }
        });
        mCameraView.setOnCameraSizeListener(new CommonCameraView.CameraSizeListener() {
            @Override
            public void setCameraSize(int[] preSize) {
                // A null size is treated as no camera access. The user is asked to grant the
                // permission, and no frame listener is attached.
                if (preSize != null) {
                    preWidth = preSize[0];//需要适应设备，建议为宽
                    preHeight = preSize[1];//需要适应设备，建议为高

                    // Frames are subscribed only now, once preWidth and preHeight are known.
                    mCameraView.setOnPreviewFrameListener(IdcardOldScanActivity.this);

                    // Compares preview height/width with screen width/height. Example: a 1920x1080
                    // preview gives 0.5625 and a 1080x2160 screen gives 0.5. The preview ratio is
                    // larger, so the root height becomes (int)(1080/0.5625) = 1920 and
                    // screenHeight follows. A smaller preview ratio resizes nothing.
                    double prePorpotion = (double) preHeight / (double) preWidth;
                    double sPorpotion = (double) screenWidth / (double) screenHeight;
                    if (Math.abs(prePorpotion - sPorpotion) > 0) {
                        //reset layout
                        int height = 0;
                        if (prePorpotion > sPorpotion) {
                            ViewGroup.LayoutParams params = mRootLayout.getLayoutParams();
                            height = (int) (screenWidth / prePorpotion);
                            params.height = height;
                            mRootLayout.setLayoutParams(params);
                            screenHeight = height;

                        }

                    }
                } else {
                    Toast.makeText(IdcardOldScanActivity.this, "请开启相机权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.aios_ib_back) {
            //返回
            finish();
        } else if (id == R.id.aios_ll_flashlight) {
            //打开闪光灯
            isFlashOn = !isFlashOn;
            // The flag flips before the call, and the icon changes only when alterFlash reports
            // success; otherwise a toast says flash is unsupported.
            boolean isSuccess = mCameraView.alterFlash(isFlashOn ? 3 : 2);
            if (isSuccess) {
                mIvFlashLight.setBackgroundResource(isFlashOn ? R.mipmap.flash_light_on : R.mipmap.flash_light);
            } else {
                Toast.makeText(this, "当前设备不支持闪光灯", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void setPreviewFrame(final byte[] data) {
        // Frames arriving while a recognition is queued or running, or after a success, are
        // dropped.
        if (isRecog) {
            isRecog = false;
            recogTPE.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        processFrame(data);
                    }
                }
            });

        }
    }


    private void processFrame(byte[] data) {
        //此异步视为单线程
        recogval = new char[256];
        //*************************************************************
        //识别
        int ret = idcardApi.SIDCardRecognizeNV21(data, preWidth, preHeight, recogval, buffl);
        //识别成功
        if (ret == 0) {
            isRecog = false;
            //手机震动
            Vibrator vibrator = (Vibrator) IdcardOldScanActivity.this.getSystemService(Activity.VIBRATOR_SERVICE);
            // A 50 ms vibration signals a successful read.
            vibrator.vibrate(50);
            //展示数据
            ArrayList<String> listResult = new ArrayList<>();
            listResult.clear();

            // Read from the API so a radio change made during scanning is honoured; this local
            // hides the field of the same name.
            int recogType = idcardApi.SIDCardGetRecogType();
            int keyType = 0;
            String resultStr = "";

            String cropImagePath = "";
            String headImagePath = "";

            //取值
            if (recogType == 1) {
                // Type 1 collects result keys 0 to 5, six strings; every other type collects keys
                // 6 and 7, so the list holds 6 or 2 entries.
                for (int i = 0; i < 6; i++) {
                    keyType = i;
                    resultStr = idcardApi.SIDCardGetResult(keyType);
                    listResult.add(resultStr);
                }
            } else {
                keyType = 6;
                resultStr = idcardApi.SIDCardGetResult(keyType);
                listResult.add(resultStr);
                keyType = 7;
                resultStr = idcardApi.SIDCardGetResult(keyType);
                listResult.add(resultStr);
            }

            File file = new File(IdcardConfig.saveImagePath);
            // Images are saved only when the directory exists; otherwise both paths go back as
            // empty strings.
            if (file.exists() && file.isDirectory()) {
                //获取裁剪图像
                cropImagePath = IdcardConfig.saveImagePath + StreamUtil.pictureName("Idcard");
                idcardApi.SIDCardSaveCardImage(cropImagePath);
                //获取头像图像
                headImagePath = IdcardConfig.saveImagePath + StreamUtil.pictureName("Head");
                idcardApi.SIDCardSaveHeadImage(headImagePath);
            }

            //设置返回结果数据
            Intent intent = new Intent();
            // The caller receives the string list, the recognizer code (zero on this path) and the
            // two image paths.
            intent.putStringArrayListExtra("listResult", listResult);
            intent.putExtra("recogCode", ret);
            intent.putExtra("cropImagePath", cropImagePath);
            intent.putExtra("headImagePath", headImagePath);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            isRecog = true;
        }

    }

    @Override
    protected void onDestroy() {
        // After shutdown the executor accepts no new frames, and its thread ends once queued work
        // is done.
        recogTPE.shutdown();
        super.onDestroy();
    }
}
