/*
 * Base activity that, in onCreate, styles the status bar, inflates the data-binding layout from
 * getLayoutId, builds the ViewModel from the subclass's second type argument, binds it to the
 * layout's viewModel variable, and then calls the subclass hooks initData and initObservable in
 * that order. The ViewModel must exist before those hooks run, because subclasses use it there.
 * The ViewModel's backFun LiveData is routed to backFun, which subclasses may override to veto
 * closing. Each onCreate also configures the keep-alive notification and SDK dispatch, and
 * initialises the crash handler. The startActivity overloads attach extras under the keys
 * "dk_vehicleBean" and "dk_vinNo".
 */
package com.quariria.dk.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.quariria.dk.BR;
import com.quariria.dk.R;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.util.QuaririaPluginCrashHandler;
import com.quariria.dk.util.QuaririaPluginStatusBarUtil;
import com.quariria.dk.util.QuaririaPluginTextUtils;
import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.vck.alive.AliveKeeper;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * V is the generated binding class for the layout returned by getLayoutId; VM is read by
 * reflection in createViewModel, so its position as the second type argument matters.
 */
public abstract class DKPluginBaseActivity<V extends ViewDataBinding, VM extends DkBaseViewModel> extends AppCompatActivity {
    public V dataBinding;
    public VM viewModel;
    /**
     * Created fresh in each onCreate, then cleared and set to null in onDestroy, so it is null
     * after the activity is destroyed.
     */
    public CompositeDisposable mCompositeDisposable;

    //布局ID
    public abstract int getLayoutId();

    /**
     * 页面数据初始化
     */
    public abstract void initData();

    /**
     * 页面事件监听的方法，一般用于ViewModel层转到View层的事件注册
     */
    public abstract void initObservable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status bar colour and UI flags are applied before super.onCreate and before any content
        // view is set.
        QuaririaPluginStatusBarUtil.setStatusBarColor(this, getColor(R.color.app_bg_theme_color));
        QuaririaPluginStatusBarUtil.setCommonUI(this,true);
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        mCompositeDisposable = new CompositeDisposable();
        // Inflates the layout and sets it as content in one step; dataBinding must exist before
        // setVariable is called below.
        dataBinding = DataBindingUtil.setContentView(this, layoutId);
        //创建ViewModel
        createViewModel();

        //绑定ViewModel到布局
        dataBinding.setVariable(BR.viewModel, viewModel);

        //页面数据初始化方法
        initData();
        //页面事件监听的方法，一般用于ViewModel层转到View层的事件注册
        initObservable();
        // observeForever is not tied to this activity's lifecycle; each emission calls backFun, so
        // a subclass override is honoured.
        viewModel.backFun.observeForever(observer -> backFun());
        initQuaririaDigitalKey();
        QuaririaPluginCrashHandler crashHandler = QuaririaPluginCrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
    }

    /**
     * Empty by default; subclasses override it to react to menu clicks.
     */
    public void menuClick(View view) {
        //菜单点击，子类重写
    }


    /**
     * Default back behaviour is simply to finish; QuaririaDkEnableActivity overrides it to refuse
     * while activation is running.
     */
    public void backFun() {
        finish();
    }

    /**
     * 创建viewModel，类型取自第二个泛型参数
     */
    private void createViewModel() {
        // Skips creation when viewModel is already set.
        if (viewModel == null) {
            // Only the direct superclass is inspected; for QuaririaDkEnableActivity, argument
            // index 1 resolves to EnableViewModel.
            Type type = getClass().getGenericSuperclass();
            Class modelClass;
            if (type instanceof ParameterizedType) {
                modelClass = (Class) ((ParameterizedType) type).getActualTypeArguments()[1];
            } else {
                //如果没有指定泛型参数，则默认使用DkBaseViewModel
                modelClass = DkBaseViewModel.class;
            }
            // Calling the factory's create directly builds a new instance rather than fetching one
            // from a ViewModelStore, so a fresh ViewModel is made on every onCreate.
            // AndroidViewModel subclasses get the Application constructor; other classes need a
            // no-arg constructor.
            viewModel = (VM) new ViewModelProvider.AndroidViewModelFactory(getApplication()).create(modelClass);
        }
    }

    //跳转页面
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(String action) {
        startActivity(new Intent(action));
    }

    //跳转页面并携带数据
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    public void startActivity(Class<?> cls, VehicleBean vehicleBean) {
        Intent intent = new Intent(this, cls);
        if (vehicleBean != null) {
            // Receivers must read this extra under the same "dk_vehicleBean" key.
            intent.putExtra("dk_vehicleBean", vehicleBean);
        }
        startActivity(intent);
    }

    public void startActivity(String action, String vinNo) {
        Intent intent = new Intent(action);
        // The VIN extra is added only when isNotEmpty passes; otherwise the intent carries no
        // "dk_vinNo".
        if (QuaririaPluginTextUtils.isNotEmpty(vinNo)) {
            intent.putExtra("dk_vinNo", vinNo);
        }
        startActivity(intent);
    }

    public void startActivity(Class<?> cls, String vinNo) {
        Intent intent = new Intent(this, cls);
        if (QuaririaPluginTextUtils.isNotEmpty(vinNo)) {
            intent.putExtra("dk_vinNo", vinNo);
        }
        startActivity(intent);
    }

    /**
     * Runs on every onCreate of every subclass, so the keep-alive notification settings (colour,
     * icon, title, id 1024, click action) are reapplied each time a page opens.
     */
    public void initQuaririaDigitalKey() {
        //1.配置保活通知栏颜色
        AliveKeeper.configAliveNotificationColor(getApplication(), "#00FF00");
        //2.配置通知栏图标
        AliveKeeper.configAliveNotificationIconResId(getApplication(), R.drawable.ic_notify_logo);
        //3.配置组通知栏标题
        AliveKeeper.configAliveNotificationTitle(getApplication(), "数字钥匙");
        //4.配置组通知栏id
        AliveKeeper.configAliveNotificationId(getApplication(), 1024);
        //5.配置通知栏点击跳转的action
        AliveKeeper.configAliveNotificationAction(getApplication(), "com.subaru.main");
        // Sets the SDK's dispatch-on-main-queue flag on its shared config instance.
        QuaririaSdkConfig.getInstance().setDispatchedOnMainQueue(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check also covers a second onDestroy call after the field has been cleared.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }
}
