/*
 * Binds a layout, creates a view model from the subclass's type argument, and restarts the single
 * sign-on service. onCreate runs in a fixed order: restore check, window styling, layout and data
 * binding, insets, view model creation, then the subclass's afterCreate hook. Because of that
 * order, afterCreate can already use both viewModel and viewDataBind. Subclasses supply the layout
 * through getLayoutId and must extend this class directly with concrete type arguments so the
 * reflection in createViewModel works.
 */
package cn.renletor.starlink.multiplevehicles;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.activity.LoginSplashActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.piwik.sdk.Tracker;

public abstract class MvBaseActivity<VM extends MvBaseViewModel, VDB extends ViewDataBinding> extends AppCompatActivity {
    protected VM viewModel;
    protected VDB viewDataBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null state means the system recreated the activity. In that case it relaunches the
        // login splash as a fresh task and returns, skipping all setup. If starting the splash
        // throws, the exception is printed and normal setup continues.
        if (savedInstanceState != null) {
            // this activity has been destroyed by android system, so we need
            // to move to login page immediately
            try {
                Intent nvIntent = new Intent(this, LoginSplashActivity.class);
                nvIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(nvIntent);
                finish();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        window.setStatusBarColor(getResources().getColor(R.color.color_soc_titlebar, null));

        //设置布局的根视图
        setContentView(getLayoutId());
        //设置dataBinding
        viewDataBind = DataBindingUtil.setContentView(this, getLayoutId());
        // Lets LiveData bound in the layout follow this activity's lifecycle.
        viewDataBind.setLifecycleOwner(this);

        ViewGroup container = (ViewGroup) window.findViewById(android.R.id.content);
        View rootView = container.getChildAt(0);
        // The decor is laid out fullscreen under the status bar, so the layout root is marked to
        // pad itself for the system bars.
        if (rootView != null) {
            rootView.setFitsSystemWindows(true);
            rootView.requestApplyInsets();
        }
        createViewModel();
        //实例化之后的操作，可以进行view的初始话
        afterCreate();
        //避免未登录启动SSO服务
        if(!AppMain.getInstance().singleSignLive){
            if(AppMain.getInstance().isLogin){
                ActivityFactory.getInstance().stopSSOService(this);
                ActivityFactory.getInstance().startSSOService(this);
            }
        }
    }

    /**
     * 实例化ViewModel
     */
    public void createViewModel() {
        if (viewModel == null) {
            // Reads the first type argument of the direct superclass, e.g. MvCarDetailModel for
            // MvCarDetailActivity. A subclass declared without concrete type arguments makes the
            // ParameterizedType cast fail.
            Type type = getClass().getGenericSuperclass();
            Class modelClass = (Class) ((ParameterizedType) type).getActualTypeArguments()[0];
            ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
            viewModel = (VM) new ViewModelProvider(this, factory).get(modelClass);
        }
    }

    protected abstract void afterCreate();

    /**
     * 初始化布局
     */
    protected abstract int getLayoutId();

    public Tracker getTracker() {
        AppMain application = (AppMain) getApplication();
        return application.getTracker();
    }

}
