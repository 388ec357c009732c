/*
 * Hosts the Baidu navigation SDK's route-guidance screen. When the activity is recreated from
 * saved state, onCreate restarts the app at LoginSplashActivity. Otherwise it styles the window
 * for full screen, asks the route guide manager for its view, registers the activity in
 * BaseFormActivity.activityList, and installs the guidance, view and TTS listeners. Start, resume,
 * pause, stop, back, key, configuration, permission and activity-result callbacks are all
 * forwarded to the same IBNRouteGuideManager. onDestroy releases the manager, clears the TTS
 * listeners and removes the activity from the shared list, and the guidance's onNaviGuideEnd
 * callback finishes the activity.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;
import com.baidu.navisdk.adapter.IBNTTSManager;
import com.baidu.navisdk.adapter.IBNaviListener;
import com.baidu.navisdk.adapter.IBNaviViewListener;
import com.baidu.navisdk.adapter.struct.BNGuideConfig;
import com.baidu.navisdk.adapter.struct.BNHighwayInfo;
import com.baidu.navisdk.adapter.struct.BNRoadCondition;
import com.baidu.navisdk.adapter.struct.BNaviInfo;
import com.baidu.navisdk.adapter.struct.BNaviLocation;
import com.baidu.navisdk.ui.routeguide.model.RGLineItem;

import java.util.List;

public class BNDemoGuideActivity extends FragmentActivity {
    private final String TAG = BNDemoGuideActivity.class.getName();
    View view;
    /**
     * Obtained in onCreate and cleared in onDestroy. The start, resume, pause, stop and destroy
     * forwards check it for null first.
     */
    private IBNRouteGuideManager mRouteGuideManager;

    /**
     * As a no-op override, any call to setRequestedOrientation on this activity has no effect.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // 忽略方向设置请求
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreation from saved state is not resumed: the task is cleared and the app restarts at
        // the splash screen.
        if (savedInstanceState != null) {
            Intent intent = null;
            try {
                //savedInstanceState 不为null，说明当前这个Activity不是第一次打开，而是被系统回收之后，又重新打开了
                intent = new Intent(BNDemoGuideActivity.this, LoginSplashActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the existing activities of the task,
                // so the splash screen starts alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                startActivity(intent);
                finish();
                return;

            } catch (Exception e) {
                // If starting the splash screen throws, the error is printed and creation
                // continues with the normal guidance setup below.
                e.printStackTrace();
            }
        }

        // The window is styled before the SDK builds its view, and the result reaches the SDK as
        // the "is_support_full_screen" extra.
        boolean bFullScreen = supportFullScreen();

        // Added to the activity list shared with BaseFormActivity; onDestroy removes it again.
        BaseFormActivity.activityList.add(this);
        Bundle extras = new Bundle();
        extras.putBoolean("is_support_full_screen", bFullScreen);
        mRouteGuideManager = BaiduNaviManagerFactory.getRouteGuideManager();
        BNGuideConfig mBNGuideConfig = new BNGuideConfig.Builder().params(extras).build();
        // The SDK supplies the whole guidance view. If it returns null, no content view is set.
        view = mRouteGuideManager.onCreate(BNDemoGuideActivity.this, mBNGuideConfig);

        if (view != null) {
            setContentView(view);
        }
        // 初始化语音播报监听
        initTTSListener();
        // 设置各种导航之间的回调监听
        routeGuideEvent();
    }

    /**
     * 各个事件的回调监听操作
     */
    private void routeGuideEvent() {
        // 1、诱导的各种状态回调
        BaiduNaviManagerFactory.getRouteGuideManager().setNaviListener(new IBNaviListener() {

            @Override
            public void onRoadNameUpdate(String action) {

            }

            @Override
            public void onSpeedUpdate(int speed, int carDirection) {

            }

            public void onStartYawing(String num) {

            }

            // Of the guidance callbacks, only heavy traffic and notifications are logged; arrival
            // queries result info and guide end finishes the activity, and the rest have empty
            // bodies.
            @Override
            public void onHeavyTraffic() {
                Log.e(TAG, "onHeavyTraffic");
            }

            @Override
            public void onNotificationShow(String action) {
                Log.e(TAG, action);
            }

            public void onYawingSuccess() {

            }

            @Override
            public void onDayNightChanged(DayNightMode mode) {

            }

            @Override
            public void onArrivedWayPoint(int action) {

            }

            @Override
            public void onGuideInfoUpdate(BNaviInfo action) {

            }

            // Arrival alone does not close this screen; it closes in onNaviGuideEnd.
            @Override
            public void onArriveDestination() {
                // 获取导航结果信息
                BaiduNaviManagerFactory.getRouteGuideManager().getNaviResultInfo();
            }

            @Override
            public void onHighWayInfoUpdate(Action action, BNHighwayInfo highwayInfo) {

            }

            @Override
            public void onLaneInfoUpdate(Action action, List<RGLineItem> list) {

            }

            @Override
            public void onMainSideBridgeUpdate(int type) {

            }

            @Override
            public void onFastExitWayInfoUpdate(IBNaviListener.Action action, String fastExitWayInfo, int fw, String num) {

            }

            public void onRemainInfoUpdate(int remainTime, int remainDistance) {

            }

            @Override
            public void onYawingArriveViaPoint(int index) {

            }

            public void onViaListRemainInfoUpdate(Message msg) {

            }

            @Override
            public void onMapStateChange(MapStateMode type) {

            }

            @Override
            public void onLocationChange(BNaviLocation location) {

            }

            /**
             * 结束地图，并退出导航
             */
            @Override
            public void onNaviGuideEnd() {
                //退出导航
                finish();
            }


            @Override
            public void onEnlargeMapUpdate(Action action, View view, String guideWay, int distance, String distDesc, Bitmap bitmap) {

            }

            @Override
            public void onRoadConditionInfoUpdate(double straightDistance, List<BNRoadCondition> roadConditionInfo) {

            }

        });

        // 2、界面上的各种回调监听
        BaiduNaviManagerFactory.getRouteGuideManager().setNaviViewListener(new IBNaviViewListener() {
            @Override
            public void onBottomBarClick(Action action) {

            }

            @Override
            public void onRefreshBtnClick() {

            }

            @Override
            public void onMainInfoPanCLick() {

            }

            @Override
            public void onZoomLevelChange(int level) {

            }

            @Override
            public void onNaviTurnClick() {

            }

            @Override
            public void onMapClicked(double latitude, double longitude) {

            }

            /**
             * 全览按钮点击回调
             *
             * @param isOpen 是否打开全览
             */
            @Override
            public void onFullViewButtonClick(boolean isOpen) {

            }

            @Override
            public void onMapMoved() {
                Log.e(TAG, "onMapMoved");
            }

            @Override
            public void onFullViewWindowClick(boolean isClose) {

            }

            @Override
            public void onNaviBackClick() {
                Log.e(TAG, "onNaviBackClick");
            }

            @Override
            public void onNaviSettingClick() {
                Log.e(TAG, "onNaviSettingClick");
            }

            /**
             * 浮窗点击事件，重新打开本诱导界面
             */
            @Override
            public void onFloatViewClicked() {
                // Reopens this same activity, restricted to this app's package, with NEW_TASK and
                // RESET_TASK_IF_NEEDED flags.
                try {
                    Intent intent = new Intent();
                    intent.setPackage(getPackageName());
                    intent.setClass(BNDemoGuideActivity.this, Class.forName(BNDemoGuideActivity.class.getName()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化TTS监听回调操作
     */
    private void initTTSListener() {
        // 设置语音播报回调
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedListener(new IBNTTSManager.IOnTTSPlayStateChangedListener() {
            @Override
            public void onPlayStart() {
                Log.e("BNSDKDemo", "ttsCallback.onPlayStart");
            }

            @Override
            public void onPlayEnd(String speechId) {
                Log.e("BNSDKDemo", "ttsCallback.onPlayEnd");
            }

            @Override
            public void onPlayError(int code, String message) {
                Log.e("BNSDKDemo", "ttsCallback.onPlayError");
                Log.e("BNSDKDemo", message);
            }
        });
        // 设置语音播报Handler回调
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedHandler(new Handler(Looper.getMainLooper()) {
            // TTS state messages arrive on the main looper; only their what code and data bundle
            // are logged.
            @Override
            public void handleMessage(Message msg) {
                Log.e("BNSDKDemo", "ttsHandler.msg.what=" + msg.what);
                Log.e("BNSDKDemo", "ttsHandler.msg=" + msg.getData());
            }
        });
    }

    /**
     * 取消TTS监听回调操作
     */
    private void uninitTTSListener() {
        // 销毁语音播报回调
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedListener(null);
        // 销毁语音播报Handler回调
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedHandler(null);
    }


    /**
     * 尝试使用沉浸式体验
     * 如果 当前系统版本为 5.0又或者在5.0以上
     * 可以支持让内容扩展到状态栏的位置
     * 并设置状态栏颜色
     */
    private boolean supportFullScreen() {
        // 4.4版本及以下不支持如此设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below API 21 nothing is changed and false is returned, so the SDK is told that full
            // screen is unsupported.
            Window window = this.getWindow();
            // 6.0以下使用半透明黑色状态栏，6.0及以上使用透明状态栏
            int statusColor = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0x2D000000 : Color.TRANSPARENT;
            window.setStatusBarColor(statusColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 内容延伸到状态栏，并保持布局稳定
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // The flags just set are read back so the light-status-bar flag is added on top of
                // them rather than replacing them.
                int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
                // mMode is set to DAY at declaration and never reassigned in this class, so on API
                // 23 and above the status bar text is always dark.
                if (mMode == IBNaviListener.DayNightMode.DAY) {
                    // 设置状态栏字体为深色
                    systemUiVisibility = systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // 由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            return true;
        }
        return false;
    }

    /**
     * Field initializers run before onCreate, so this is already DAY when supportFullScreen reads
     * it.
     */
    private IBNaviListener.DayNightMode mMode = IBNaviListener.DayNightMode.DAY;


    @Override
    protected void onResume() {
        super.onResume();
        if (mRouteGuideManager != null) {
            mRouteGuideManager.onResume();
        }
        // The screen is kept on only while guidance is in the foreground; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRouteGuideManager != null) {
            mRouteGuideManager.onPause();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRouteGuideManager != null) {
            // The SDK is released first, then the TTS listeners are removed and the reference is
            // dropped.
            mRouteGuideManager.onDestroy(false);
        }
        uninitTTSListener();

        mRouteGuideManager = null;
        BaseFormActivity.activityList.remove(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mRouteGuideManager != null) {
            mRouteGuideManager.onStop();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled entirely by the SDK and super is not called, so pressing back does not
        // finish this activity by itself.
        mRouteGuideManager.onBackPressed(false, true);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mRouteGuideManager.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The SDK gets the first chance at every key; keys it does not consume fall through to the
        // default handling.
        if (mRouteGuideManager.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mRouteGuideManager != null) {
            mRouteGuideManager.onStart();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mRouteGuideManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mRouteGuideManager.onActivityResult(requestCode, resultCode, data);
    }

}
