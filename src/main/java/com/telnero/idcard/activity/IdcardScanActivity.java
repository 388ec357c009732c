/*
 * Drives an ID card scan from live camera preview frames and returns the recognized fields to the
 * caller. onCreate builds the views, sizes the guide overlays and loads four voice prompts;
 * onStart takes the SIDCardAPI instance and configures it only when its status code is 0. The
 * camera size callback records the preview size and only then registers this activity for frames.
 * Each frame goes to a one-thread detection executor that finds the card corners, updates the
 * overlays and plays at most one prompt. When the card is placed well, it hands a copy of the
 * corners to a second one-thread executor, whose success saves images, sets the result Intent and
 * finishes.
 */
package com.telnero.idcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnero.SIDCard.SIDCardAPI;
import com.telnero.camera.CommonCameraView;
import com.telnero.idcard.R;
import com.telnero.idcard.model.IdcardKeyDatas;
import com.telnero.idcard.utils.DetectStateUtil;
import com.telnero.idcard.utils.IdcardConfig;
import com.telnero.idcard.utils.IdcardOcrUtils;
import com.telnero.idcard.utils.StatusBarUtil;
import com.telnero.idcard.utils.StreamUtil;
import com.telnero.idcard.view.IdcardCameraRectView;
import com.telnero.idcard.view.IdcardDetectView;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Receives preview frames through PreviewFrameListener and handles the back and flashlight buttons
 * through OnClickListener.
 */
public class IdcardScanActivity extends Activity implements CommonCameraView.PreviewFrameListener, View.OnClickListener {

    /**
     * Preview frame size from the camera size callback; it is set before the frame listener is
     * registered, so detection never sees the initial zeros from that path.
     */
    public int preWidth;
    public int preHeight;

    private RelativeLayout ais_rl_title;
    private ImageButton titleIbLeft;
    private TextView idcard_lic_tip;
    private ImageButton mIbFlashLight;
    private IdcardDetectView lineView;
    private TextView mTvTishi;
    private RadioGroup mRadiogroup;
    private SIDCardAPI idcardApi;
    private CommonCameraView mCameraView;
    private RelativeLayout mRootlayout;
    private ImageView mIvGuohui;
    private ImageView mIvRenxiang;
    private IdcardCameraRectView mRectView;
    private RelativeLayout mRlBottom;

    private SoundPool soundPool;
    /**
     * Raw map from prompt code to SoundPool sample id: 1 too far, 2 tilt, 3 rotation, 4 too dark;
     * values are cast back to int when played.
     */
    private final HashMap musicId = new HashMap();
    private boolean isFlashOn = false;
    /**
     * True when no detection task is pending; setPreviewFrame clears it before submitting and the
     * task sets it again, so frames that arrive while busy are dropped.
     */
    private boolean isDetect = true;
    private int recogType;

    /**
     * Corner coordinates of the detected card, filled in place by SIDCardDetectNV21Corner and read
     * by the overlay, the state check and the light spot check.
     */
    private int[] line_x = {0, 0, 0, 0};
    private int[] line_y = {0, 0, 0, 0};

    /**
     * Core and maximum size are both 1, so tasks run one after another on a single worker; the
     * queue is unbounded, but the isDetect and isRecog flags keep at most one task pending.
     */
    private ThreadPoolExecutor detectLineTPE = new ThreadPoolExecutor(1,
            1, 1, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue());
    private ThreadPoolExecutor recogTPE = new ThreadPoolExecutor(1,
            1, 1, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue());

    private DetectStateUtil detectStateUtil;
    /**
     * Set once 3000 ms have passed since startTime and cleared when a prompt plays, which also
     * resets startTime, so prompts are at least 3 s apart.
     */
    private boolean isPlay = false;
    private long startTime;
    /**
     * Consecutive frames without a card; the fifth one restores the guide overlay.
     */
    private int deleteCount = 0;
    private int screenWidth;
    private int screenHeight;
    /**
     * Whether the guide rectangle and the emblem or portrait outline are showing; they are hidden
     * as soon as a card is found.
     */
    private boolean isVisibleView = true;
    /**
     * Frames with the card in place but a detection code of 0; every 20th such frame requests
     * autofocus.
     */
    private int detectFocusCount = 0;

    /**
     * True when a recognition task may be started; cleared while one runs.
     */
    private boolean isRecog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        this.setContentView(R.layout.activity_idcard_scan);

        // 1 selects the head page radio and portrait outline, 2 the other page and emblem outline;
        // any other value checks neither radio.
        this.recogType = getIntent().getIntExtra("recogType", 1);

        //创建保存图像文件夹
        File saveImageFile = new File(IdcardConfig.saveImagePath);
        // If the directory cannot be created, processFrame checks again and skips saving images.
        if (!saveImageFile.exists() || !saveImageFile.isDirectory()) {
            saveImageFile.mkdirs();
        }

        initView();
        initPosition();
        initListener();

        detectStateUtil = new DetectStateUtil();

        // Only one stream, so a new prompt cuts off one still playing.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        musicId.put(1, soundPool.load(this, R.raw.too_far, 1));
        musicId.put(2, soundPool.load(this, R.raw.tilt_angle, 1));
        musicId.put(3, soundPool.load(this, R.raw.rotate_angle, 1));
        musicId.put(4, soundPool.load(this, R.raw.scene_dark, 1));

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground; getOcrInfo is called whatever the status, but
        // the engine is configured only when nRet is 0.
        idcardApi = SIDCardAPI.getIdcardInstance();
        int nRet = idcardApi.getnRet();
        IdcardOcrUtils.getOcrInfo(this, idcardApi);
        if (nRet == 0) {
            // The radio check in initView happens before its listener is attached, so the chosen
            // type reaches the engine only here.
            idcardApi.SIDCardSetRecogType(this.recogType);
            idcardApi.SIDCardSetRecogParam(0);
            idcardApi.SIDCardSetResultDefault(0);
            idcardApi.SIDCardSetCompressConfig(0, 100);
            idcard_lic_tip.setText(IdcardOcrUtils.getLicStopDate(idcardApi.SIDCardGetEndTime(), 30));

        } else {
            // Shows the status code with its error text; detectLines hides this tip once 800 ms
            // have passed within the first 3 s of preview.
            mTvTishi.setText("OCR激活失败，ErrorCode:" + nRet + "\r\n错误信息：" + IdcardConfig.getErrorInfo(nRet));
            mTvTishi.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        ais_rl_title = (RelativeLayout) findViewById(R.id.ais_rl_title);
        titleIbLeft = (ImageButton) findViewById(R.id.ais_ib_back);
        TextView tvTitleMiddle = (TextView) findViewById(R.id.ais_tv_head);
        idcard_lic_tip = (TextView) findViewById(R.id.idcard_lic_tip);
        mIbFlashLight = (ImageButton) findViewById(R.id.ais_ib_flashlight);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.ais_frame_layout);
        lineView = (IdcardDetectView) findViewById(R.id.ais_srv_view);
        mTvTishi = (TextView) findViewById(R.id.aeis_tv_tishi);
        RadioButton radioButton_head = (RadioButton) findViewById(R.id.ais_rb_headpage);
        RadioButton radioButton_ne = (RadioButton) findViewById(R.id.ais_rb_nepage);
        mRadiogroup = (RadioGroup) findViewById(R.id.ais_radiogroup);
        mRootlayout = (RelativeLayout) findViewById(R.id.aeis_root_layout);
        mIvGuohui = (ImageView) findViewById(R.id.aeis_iv_guohui);
        mIvRenxiang = (ImageView) findViewById(R.id.aeis_iv_renxiang);
        mRectView = (IdcardCameraRectView) findViewById(R.id.aeis_rect_view);
        mRlBottom = (RelativeLayout) findViewById(R.id.ais_relative);

        DisplayMetrics realSizeMetrics = new DisplayMetrics();
        // Real metrics cover the whole physical screen, matching the translucent status bar
        // layout.
        getWindowManager().getDefaultDisplay().getRealMetrics(realSizeMetrics);
        screenWidth = realSizeMetrics.widthPixels;
        screenHeight = realSizeMetrics.heightPixels;

        mCameraView = new CommonCameraView(this, screenWidth, screenHeight, 111, 0);
        frameLayout.addView(mCameraView);

        // Picks the radio and outline for the requested page at start.
        if (this.recogType == 1) {
            mRadiogroup.check(R.id.ais_rb_headpage);
            if (isVisibleView) {
                mIvGuohui.setVisibility(View.INVISIBLE);
                mIvRenxiang.setVisibility(View.VISIBLE);
            }
        } else if (this.recogType == 2) {
            mRadiogroup.check(R.id.ais_rb_nepage);
            if (isVisibleView) {
                mIvGuohui.setVisibility(View.VISIBLE);
                mIvRenxiang.setVisibility(View.INVISIBLE);
            }
        }

        if (!IdcardConfig.isLicTip) {
            idcard_lic_tip.setVisibility(View.GONE);
        }

    }

    private void initPosition() {
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        // Keeps the title bar at least 70 px below the top, even when the status bar is shorter.
        statusBarHeight = statusBarHeight < 70 ? 70 : statusBarHeight;
        RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) ais_rl_title.getLayoutParams();
        titleLp.topMargin = statusBarHeight;
        ais_rl_title.setLayoutParams(titleLp);

        // The card guide starts at 12% of screen height, is 80% of screen width wide and
        // width×0.8/0.66 tall; for 1080×2340, top is 280 and cardHeight 1309.
        int top = (int) (screenHeight * 0.12);
        int cardHeight = (int) (screenWidth * 0.8 / 0.66);
        RelativeLayout.LayoutParams guohuiLp = (RelativeLayout.LayoutParams) mIvGuohui.getLayoutParams();
        // Emblem outline for 1080 wide: height 259, width 241, topMargin 86+top, rightMargin
        // 108+103=211; it is rotated 90 degrees to suit the upright card guide.
        guohuiLp.height = (int) (screenWidth * 0.8 * 0.30);
        guohuiLp.width = (int) (screenWidth * 0.8 * 0.28);
        guohuiLp.topMargin = (int) (screenWidth * 0.8 * 0.1) + top;
        guohuiLp.rightMargin = (int) (screenWidth * 0.1) + (int) (screenWidth * 0.8 * 0.12);
        mIvGuohui.setLayoutParams(guohuiLp);
        mIvGuohui.setRotation(90);

        // Portrait outline starts a third of the way across and 56% down the card guide, e.g.
        // topMargin 733+top for cardHeight 1309.
        int width = (int) (screenWidth * 0.33);
        RelativeLayout.LayoutParams renxiangLp = (RelativeLayout.LayoutParams) mIvRenxiang.getLayoutParams();
        renxiangLp.topMargin = (int) (cardHeight * 0.56) + top;
        renxiangLp.leftMargin = width;
        renxiangLp.height = (int) (screenWidth * 0.8 * 0.55);
        renxiangLp.width = (int) (screenWidth * 0.8 * 0.52);
        mIvRenxiang.setLayoutParams(renxiangLp);
        mIvRenxiang.setRotation(90);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlBottom.getLayoutParams();
        // Places the bottom bar directly under the card guide.
        layoutParams.topMargin = top + cardHeight;
        mRlBottom.setLayoutParams(layoutParams);

    }

    private void initListener() {
        titleIbLeft.setOnClickListener(this);
        mIbFlashLight.setOnClickListener(this);

        // Switches both the field and the engine type; outlines change only while the guide is
        // shown, so a hidden guide stays hidden during detection.
        mRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.ais_rb_headpage) {
                    recogType = 1;
                    idcardApi.SIDCardSetRecogType(1);
                    if (isVisibleView) {
                        mIvGuohui.setVisibility(View.INVISIBLE);
                        mIvRenxiang.setVisibility(View.VISIBLE);
                    }
                } else if (i == R.id.ais_rb_nepage) {
                    recogType = 2;
                    idcardApi.SIDCardSetRecogType(2);
                    if (isVisibleView) {
                        mIvGuohui.setVisibility(View.VISIBLE);
                        mIvRenxiang.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        mCameraView.setOnCameraSizeListener(new CommonCameraView.CameraSizeListener() {
            @Override
            public void setCameraSize(int[] cameraSizes) {
                // A null size means the camera did not open, so a toast asks the user to grant the
                // camera permission.
                if (cameraSizes != null) {
                    preWidth = cameraSizes[0];
                    preHeight = cameraSizes[1];

                    // Frames are requested only after preWidth and preHeight are known.
                    mCameraView.setOnPreviewFrameListener(IdcardScanActivity.this);

                    // The preview is landscape and the screen upright, so preview height/width is
                    // compared with screen width/height; 1920×1080 gives 0.5625 against 0.4615 for
                    // 1080×2340, which differs by more than 0.01 and is larger, so the root layout
                    // is forced to full screen height.
                    double cameraRatio = (double) preHeight / preWidth;
                    double deviceRatio = (double) screenWidth / screenHeight;

                    if (Math.abs(cameraRatio - deviceRatio) > 0.01) {
                        if (cameraRatio > deviceRatio) {
                            ViewGroup.LayoutParams layoutParams = mRootlayout.getLayoutParams();
                            layoutParams.height = screenHeight;
                            mRootlayout.setLayoutParams(layoutParams);
                        }
                    }
                    // Starts the prompt timer, so no voice prompt plays in the first 3 s.
                    startTime = System.currentTimeMillis();
                } else {
                    Toast.makeText(IdcardScanActivity.this, "请开启相机权限", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.ais_ib_back) {
            finish();
        } else if (vId == R.id.ais_ib_flashlight) {
            // Mode 3 is requested for on and 2 for off; the icon changes only when alterFlash
            // reports success.
            isFlashOn = !isFlashOn;
            if (mCameraView.alterFlash(isFlashOn ? 3 : 2)) {
                mIbFlashLight.setImageResource(isFlashOn ? R.mipmap.flash_light_on : R.mipmap.flash_light);
            } else {
                Toast.makeText(this, "当前设备不支持闪光灯", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void setPreviewFrame(byte[] data) {
        // Only one frame at a time is analysed; the rest are skipped rather than queued.
        if (isDetect) {
            isDetect = false;
            detectLineTPE.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        detectLines(data);
                        isDetect = true;
                    }
                }
            });
        }
    }


    /**
     * Per frame: timing gate, darkness check, corner detection, card state, light spot check,
     * overlay update, guide visibility, then either recognition or one prompt.
     */
    private void detectLines(final byte[] data) {
        if (idcardApi != null) {

            // After 3 s prompts are allowed; before that, a visible tip is hidden once 800 ms have
            // passed, so each prompt shows for about 0.8 s.
            if (System.currentTimeMillis() - startTime > 3000) {
                isPlay = true;
            } else if (mTvTishi.getVisibility() == View.VISIBLE) {
                if (System.currentTimeMillis() - startTime > 800) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvTishi.setVisibility(View.GONE);
                        }
                    });
                }
            }

            final boolean isDark = detectStateUtil.detectLight(data, preWidth, preHeight);
            // The dark prompt clears isPlay, so no card state prompt can also play for the same
            // frame.
            if (isPlay && isDark) {
                isPlay = false;

                startTime = System.currentTimeMillis();
                Log.e("detectLines", "太暗");
                soundPool.play((int) musicId.get(4), 1, 1, 1, 0, 1.0f);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvTishi.setText("光线太暗");
                        mTvTishi.setVisibility(View.VISIBLE);
                    }
                });

            }
            // A nonzero code is what lets recognition start further down.
            final int recogCode = idcardApi.SIDCardDetectNV21Corner(data, preWidth, preHeight, line_x, line_y);

            // State 0 lets recognition start; 1, 2 and 3 choose the too far, tilt and rotation
            // prompts.
            int detectCardState = detectStateUtil.detectCardState(preWidth, preHeight, line_x, line_y);
            final int checkLightState = idcardApi.SIDCardCheckLightSpotNV21Corner(data, preWidth, preHeight, line_x, line_y);
            lineView.SetLine(line_x, line_y, preWidth, preHeight);

            // Corner 0 equal to corner 2 is taken as no card; five such frames in a row bring the
            // guide back, and it is restored on the UI thread.
            if (line_x[0] == line_x[2] && line_y[0] == line_y[2]) {
                boolean isRun = false;
                if (++deleteCount == 5 && !isVisibleView) {
                    deleteCount = 0;
                    isRun = true;
                }

                if (isRun) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRectView.setVisibility(View.VISIBLE);
                            setStateView(true);
                            isVisibleView = true;
                        }
                    });
                }
            } else {
                deleteCount = 0;
                // The flag is cleared on this worker at once so later frames do not post repeated
                // hide tasks.
                if (isVisibleView) {
                    isVisibleView = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRectView.setVisibility(View.GONE);
                            setStateView(false);
                        }
                    });
                }
            }

            Log.e("detecCardState", recogCode + "");
            if (detectCardState == 0) {
                // Recognition also needs corner 2's x to be at least the y of corners 2 and 3.
                if (line_x[2] >= line_y[2] && line_x[2] >= line_y[3]) {

                    if (isRecog) {
                        // The corners are cloned so the next detection cannot overwrite them
                        // mid-recognition; the shutdown check avoids the
                        // RejectedExecutionException that execute throws after onDestroy.
                        if (recogCode != 0 && !recogTPE.isShutdown()) {
                            isRecog = false;
                            detectFocusCount = 0;
                            final int[] recogLineX = line_x.clone();
                            final int[] recogLineY = line_y.clone();
                            recogTPE.execute(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (this) {
                                        processFrame(data, recogLineX, recogLineY, checkLightState);
                                        isRecog = true;
                                    }
                                }
                            });
                        } else if (++detectFocusCount % 20 == 0) {
                            mCameraView.setCameraAutoFocus();
                        }
                    }
                }

            } else if (isPlay && detectCardState == 1) {
                isPlay = false;
                startTime = System.currentTimeMillis();

                Log.e("detectLines", "请将证件放近点");
                soundPool.play((int) musicId.get(1), 1, 1, 1, 0, 1.0f);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvTishi.setText("请将证件放近点");
                        mTvTishi.setVisibility(View.VISIBLE);
                    }
                });

            } else if (isPlay && detectCardState == 2) {
                isPlay = false;
                startTime = System.currentTimeMillis();
                Log.e("detectLines", "倾斜角度过大");
                soundPool.play((int) musicId.get(2), 1, 1, 1, 0, 1.0f);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvTishi.setText("倾斜角度过大");
                        mTvTishi.setVisibility(View.VISIBLE);
                    }
                });

            } else if (isPlay && detectCardState == 3) {
                isPlay = false;
                startTime = System.currentTimeMillis();
                Log.e("detectLines", "旋转角度过大");
                soundPool.play((int) musicId.get(3), 1, 1, 1, 0, 1.0f);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvTishi.setText("旋转角度过大");
                        mTvTishi.setVisibility(View.VISIBLE);
                    }
                });

            }

        }
    }

    /**
     * Recognition and the copy check run on the same corners; only recogCode 0 produces a result,
     * otherwise recognition is re-enabled for the next frame.
     */
    private void processFrame(byte[] data, int[] line_x, int[] line_y, final int checkLightState) {

        int recogCode = idcardApi.SIDCardRecognizeNV21Corner(data, preWidth, preHeight, line_x, line_y);
        int isCopyCode = idcardApi.SIDCardCheckIsCopyNV21(data, preWidth, preHeight, line_x, line_y);

        String imgPath = "";

        Log.e("recogCode", recogCode + "");
        Log.e("iscopy", isCopyCode + "");

        if (recogCode == 0) {

            // Blocks further recognition until the task's runnable sets the flag again after the
            // sleep below.
            isRecog = false;

            Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
            // Short 50 ms vibration confirms the successful scan.
            vibrator.vibrate(50);

            // Read back from the engine so the result reports its current type.
            recogType = idcardApi.SIDCardGetRecogType();
            HashMap<String, String> hashResult = IdcardOcrUtils.getHashResult(recogCode, recogType, "", idcardApi);

            // Means detection not enabled; kept for any code other than 0 or 1.
            String lightInfo = "未开启检测";
            String isCopyInfo = "未开启检测";
            if (checkLightState == 0) {
                lightInfo = "不反光";
            } else if (checkLightState == 1) {
                lightInfo = "反光";
            }
            if (isCopyCode == 0) {
                isCopyInfo = "原件";
            } else if (isCopyCode == 1) {
                isCopyInfo = "复印件";
            }

            hashResult.put(IdcardKeyDatas.CHECK_KEY[0], lightInfo);
            hashResult.put(IdcardKeyDatas.CHECK_KEY[1], isCopyInfo);

            //保存识别出的身份证卡片、头像、底图到本地文件夹
            String headImagePath = "";
            File saveImageFile = new File(IdcardConfig.saveImagePath);
            // If the directory is missing, no images are saved and both paths stay empty in the
            // result.
            if (saveImageFile.exists() && saveImageFile.isDirectory()) {
                imgPath = IdcardConfig.saveImagePath + StreamUtil.pictureName("Idcard");
                idcardApi.SIDCardSaveCardImage(imgPath);
                headImagePath = IdcardConfig.saveImagePath + StreamUtil.pictureName("Head");
                idcardApi.SIDCardSaveHeadImage(headImagePath);
                String baseImagePath = IdcardConfig.saveImagePath + StreamUtil.pictureName("Base");
                idcardApi.SIDCardSaveBaseImage(baseImagePath);
            }

            // The caller receives the code, the field map, the card image path, the page type and
            // the head image path.
            Intent intent = new Intent();
            intent.putExtra("recogCode", recogCode);
            intent.putExtra("resultHash", hashResult);
            intent.putExtra("cropPath", imgPath);
            intent.putExtra("recogType", recogType);
            intent.putExtra("headPath", headImagePath);
            this.setResult(Activity.RESULT_OK, intent);
            finish();

            // Holds the recognition thread for one second before the caller's runnable sets
            // isRecog back to true.
            SystemClock.sleep(1000);

        } else {
            isRecog = true;
        }
    }

    /**
     * Shows the outline for the current page, portrait for type 1 and emblem for any other, or
     * hides both.
     */
    private void setStateView(boolean isShow) {
        if (isShow) {
            if (recogType == 1) {
                mIvRenxiang.setVisibility(View.VISIBLE);
                mIvGuohui.setVisibility(View.INVISIBLE);
            } else {
                mIvGuohui.setVisibility(View.VISIBLE);
                mIvRenxiang.setVisibility(View.INVISIBLE);
            }
        } else {
            mIvRenxiang.setVisibility(View.INVISIBLE);
            mIvGuohui.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Shutdown lets a running task finish but rejects new ones, which is why detectLines
        // checks isShutdown before submitting.
        if (detectLineTPE != null && !detectLineTPE.isShutdown()) {
            detectLineTPE.shutdown();
        }
        if (recogTPE != null && !recogTPE.isShutdown()) {
            recogTPE.shutdown();
        }
        if (soundPool != null) {
            soundPool.release();
        }
        super.onDestroy();
    }
}
