/*
 * Runs SDK initialization through a single shared instance. init2 checks its input, loads
 * configuration, marks initialization as in progress and starts an environment check that is
 * loaded by reflection. EnvCheckListener receives the check result; on success SecureInitTask
 * installs storage with installCallback, which then sends a token request handled by
 * TokenFetchListener. The paths that report an outcome end in notifyInitSuccess or
 * notifyInitFailure, which clear the initializing flag in ContextCache and inform the listener and
 * analytics. The listener is stored on the instance, so a later init2 call replaces the one that
 * earlier callbacks report to.
 */
package com.quariria.key.business;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.quariria.key.cache.ContextCache;
import com.quariria.key.cache.KeyCache;
import com.quariria.key.callback.QuaririaInitListener;
import com.quariria.key.compat.stone.business.calibration.request.CalibrationRequestBuilder;
import com.quariria.key.compat.stone.business.location.LocationHelper;
import com.quariria.key.components.dependence.analytics.AnalyticsReporter2;
import com.quariria.key.components.dependence.dharma.Dharma;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.InitRequest;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.ConfigJsonManager;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.callback.ResultCallback;
import com.quariria.key.security.CheckCallback;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.sdk.SDKInfo;
import com.quariria.key.tools.BleTool;
import com.quariria.key.util.ApplicationUtils;
import com.quariria.key.util.AssetReader;
import com.quariria.key.util.TextUtils;
import com.reflect.loader.ReflectiveLoader;

import java.lang.reflect.Method;

public class InitBusiness {
    /**
     * Created eagerly when the class loads, so the constructor, and with it installCallback,
     * already exist before the first getInstance call.
     */
    private static InitBusiness instance = new InitBusiness();

    private QuaririaInitListener initListener;

    /**
     * 返回InitBusiness单例
     */
    public static InitBusiness getInstance() {
        return instance;
    }

    /**
     * 获取初始化的SDK中保存的全局Context，只能用于资源相关，监听器、弹窗等能导致内存泄漏的资源，禁止使用此Context。
     */
    public static Context getContext() {
        return ApplicationUtils.getCurApplication();
    }

    /**
     * 返回当前安全初始化状态
     */
    public static boolean isSecureInitialized() {
        return ContextCache.getInstance().isSecureInitialized();
    }

    /**
     * 获取当前初始化状态。
     *
     * @return 0：已安全初始化；1：本地存储已初始化；3：未初始化；
     */
    public static int getInitStatus() {
        // Secure initialization is checked first, so status 1 means storage is ready but secure
        // init is not; no path returns 2.
        if (ContextCache.getInstance().isSecureInitialized()) {
            return 0;
        } else if (KeyStorage.getInstance().isStorageInitialized(ApplicationUtils.getCurApplication())) {
            return 1;
        } else {
            return 3;
        }
    }

    /**
     * 重置安全初始化状态
     */
    public static void resetSecureInit() {
        ContextCache.getInstance().setSecureInitialized(false);
    }

    /**
     * 构造方法，私有构造器，防止被初始化
     */
    private InitBusiness() {
        // Built in the constructor so it can call this instance's notify methods; SecureInitTask
        // passes it to KeyStorage.installTA.
        installCallback = new ResultCallback() {
            @Override
            public void onResult(int i) {
                LogUtils.d(InitBusiness.class, "init() installTA() onFailure() errorCode:" + i);

                // Install error 1900 becomes init error 3; every other install error becomes 1000.
                switch (i) {
                    case 1900:
                        notifyInitFailure(new QuaririaException(3));
                        break;
                    default:
                        notifyInitFailure(new QuaririaException(1000));
                        break;
                }
            }

            @Override
            public void onSuccess() {
                LogUtils.d(InitBusiness.class, "init() installTA() onSuccess()");

                // With init flag 1 success is reported at once, before the token request; the
                // request below still runs, and TokenFetchListener only reports success itself
                // when the flag is 0.
                if (KeyCache.getInstance().load(getContext()).getInitFlag() == 1) {
                    notifyInitSuccess();
                }

                String AppSignatureStr = SignatureHelper.getAppSignature(ContextCache.getInstance().getContext());

                LogUtils.d("InitBusiness", "app签名是:" + AppSignatureStr);

                InitRequest request = new InitRequest(AppSignatureStr);
                RequestCenter.requestInit(request, new TokenFetchListener(InitBusiness.this));
            }
        };
        Log.v("InitBusiness", "Acme蓝牙钥匙版本序列号为：3.0.4");
    }

    /**
     * 根据客户指定的APP编号初始化
     *
     * @param appId 客户指定的APP编号
     */
    public int init2(String appId, QuaririaInitListener initListener) {
        // 校验参数
        if (initListener == null) {
            LogUtils.e(InitBusiness.class, "初始化接口调用参数传输有误");
            return 1;
        }

        // The listener is stored before the remaining checks, so later failures such as a config
        // mismatch reach it, while the early returns 3000, 3001 and 6001 report only through the
        // return value.
        this.initListener = initListener;

        Application application = ApplicationUtils.getCurApplication();

        String sdkVersionName = "3.0.4";
        int sdkVersionCode = 25;
        LogUtils.d(InitBusiness.class, "init() start...,sdkVersionName:" + sdkVersionName + ",sdkVersionCode:" + sdkVersionCode);

        if (application == null || !TextUtils.isNotEmpty(appId)) {
            LogUtils.e(InitBusiness.class, "初始化接口调用参数传输有误");
            return 3000;
        }

        // 判断初始化进行中状态
        if (ContextCache.getInstance().isInitializing()) {
            // Stops overlapping runs: the flag is set further down and cleared only by
            // notifyInitSuccess or notifyInitFailure.
            LogUtils.e(InitBusiness.class, "初始化进行中，请勿重复调用");
            return 3001;
        }

        if (!BleTool.isBleSDKSupport()) {// check os sdk version support BLE.
            LogUtils.d(InitBusiness.class, "OS SDK版本不支持");
            return 6001;
        }

        Dharma.getInstance().init(ApplicationUtils.getCurApplication(), appId);

        // The appId is saved before the secure-initialized shortcut, so it is stored even when
        // init returns 0 early.
        KeyCache.getInstance().load(application).setAppId(appId).onSave(application);

        Dharma.getInstance().getStrategyFromSever(ApplicationUtils.getCurApplication(), appId);

        // When secure init is already done, the listener hears success right away and no check
        // runs again.
        if (ContextCache.getInstance().isSecureInitialized()) {
            LogUtils.e(InitBusiness.class, "已安全初始化，直接返回安全初始化成功。");

            // 通知初始化成功
            notifyInitSuccess();

            return 0;
        }

        CalibrationRequestBuilder calibrationRequestBuilder = new CalibrationRequestBuilder();
        // verify returns null on success; a returned exception goes to the listener and the call
        // returns 3000.
        QuaririaException quaririaException = calibrationRequestBuilder.build().verify(application);
        boolean result = (quaririaException == null);
        if (!result) {
            notifyInitFailure(quaririaException);
        }
        if (!result) {
            return 3000;
        }

        ContextCache.getInstance().saveContext(application);

        String configJson = AssetReader.read(application, "sdkConfig.json");
        boolean loadResult = ConfigJsonManager.loadConfigJson(configJson);
        // The load result is only logged; a false result does not stop init here.
        LogUtils.d("InitBusiness", "加载configJson结果" + loadResult);

        ConfigJsonManager.updateConfig("");

        // A mismatch is reported to the listener with code 3000 while the method itself returns 1.
        boolean checkResult = ConfigJsonManager.checkConfigAppId(appId);
        if (!checkResult) {
            String toast = "AppId跟车控指令不匹配，请检查AppId配置是否正确！";
            notifyInitFailure(new QuaririaException(3000, toast));

            return 1;
        }

        // 设置sdk进行初始化标志
        ContextCache.getInstance().setInitializing(true);
        // Clearing secure-initialized while setting initializing makes status queries report not
        // secure until notifyInitSuccess runs.
        ContextCache.getInstance().setSecureInitialized(false);

        LocationHelper.getInstance().requestLocation(application, null);

        LogUtils.d(InitBusiness.class, "init() end... \n" + SDKInfo.getDetail(application));

        LogUtils.d(InitBusiness.class, "准备检查TA安装情况");

        // 通过反射加载环境检测类，并以当前Application执行检测
        char loaderKey = 0;
        Object obj;
        try {
            // Loads a class through ReflectiveLoader and creates it with its no-argument
            // constructor; the lookup below passes the same arguments, so both refer to the same
            // class.
            Class c = (Class) ReflectiveLoader.createCharHandle(loaderKey, 1115, 26 + 1);
            obj = c.getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            // Reflection wraps errors thrown inside the target, for example in
            // InvocationTargetException, so the cause is rethrown unchanged through sneakyThrow
            // and callers see the real exception.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            } else throw sneakyThrow(e);
        }

        EnvCheckListener checkListener = new EnvCheckListener(this);

        try {
            Object[] args = new Object[2];
            args[0] = application;
            args[1] = checkListener;

            Class[] names = new Class[2];
            names[0] = Context.class;
            names[1] = CheckCallback.CheckCallbackListener.class;

            // The method is found by a Context and CheckCallbackListener signature; init2 returns
            // 0 once it is invoked, and the final outcome arrives later through EnvCheckListener.
            Method c_method = ((Class) ReflectiveLoader.createCharHandle(loaderKey, 1115, 26 + 1)).getMethod("O00000o", names);
            c_method.invoke(obj, args);
            return 0;
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            } else throw sneakyThrow(e);
        }
    }

    /**
     * Clears initializing so init2 can run again, passes the error code to the listener if one is
     * set, and sends an analytics event with result "0" and that code.
     */
    final void notifyInitFailure(QuaririaException quaririaException) {
        ContextCache.getInstance().setInitializing(false);

        if (initListener != null) {
            initListener.onInit(quaririaException.getErrorCode());
        }

        AnalyticsReporter2.getInstance().report("001012001",
                "",
                "0",
                quaririaException.getErrorCode() + "");
    }

    /**
     * Marks secure init as done and initializing as over, passes 0 to the listener if one is set,
     * and reports result "1" with code "0" to analytics.
     */
    final void notifyInitSuccess() {
        ContextCache.getInstance().setInitializing(false);
        ContextCache.getInstance().setSecureInitialized(true);

        if (initListener != null) {
            initListener.onInit(0);
        }

        AnalyticsReporter2.getInstance().report("001012001",
                "",
                "1",
                "0");
    }

    // 将受检异常原样抛出，无需在方法上声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    final ResultCallback installCallback;
}
