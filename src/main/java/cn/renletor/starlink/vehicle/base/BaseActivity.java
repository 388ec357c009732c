/*
 * Base for data-bound activities: onCreate wraps the subclass layout inside a shared base layout
 * and runs the subclass hooks in a fixed order, handleIntent, initViewModel, bindViewModel,
 * initView, initData. It then registers the ViewModel as a lifecycle observer. A single
 * CustomProgress dialog is shared by both loading variants and is only touched while the activity
 * is not finishing.
 */
package cn.renletor.starlink.vehicle.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.LoginSplashActivity;
import cn.renletor.starlink.databinding.ActivityBaseBinding;
import cn.renletor.starlink.vehicle.base.viewmodel.BaseViewModel;
import cn.renletor.starlink.vehicle.utils.CustomProgress;
import cn.renletor.starlink.vehicle.utils.MessageDialog;
import cn.renletor.starlink.vehicle.utils.PromptDialog;

import org.piwik.sdk.Tracker;

public abstract class BaseActivity<DB extends ViewDataBinding, VM extends BaseViewModel> extends FragmentActivity {

    private ActivityBaseBinding mActivityBaseBinding;

    public DB mDataBinding;
    public MessageDialog messageDialog;
    public PromptDialog promptDialog;

    protected VM mViewModel;
    private CustomProgress dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null savedInstanceState means the activity is being recreated. It is not rebuilt;
        // the task is cleared, the splash screen is launched and this instance finishes before any
        // view exists. If launching throws, setup continues normally.
        if (savedInstanceState != null) {
            try {
                Intent intent = new Intent(this, LoginSplashActivity.class);
                // 清空任务栈并在新任务中重新打开启动页
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //状态栏
        View decorView = window.getDecorView();
        int option = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        decorView.setSystemUiVisibility(option);
        window.setStatusBarColor(getResources().getColor(R.color.color_soc_titlebar, null));
        //处理传入的intent
        handleIntent(getIntent());
        mActivityBaseBinding = DataBindingUtil.setContentView(this, R.layout.activity_base);
        //将子类布局加载到内容容器中
        mDataBinding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutResId(), mActivityBaseBinding.flContentContainer, true);
        // initViewModel must come before bindViewModel, since bindings usually pass mViewModel to
        // the layout.
        initViewModel();
        bindViewModel();
        //指定LifecycleOwner，保证在对应生命周期被销毁
        mDataBinding.setLifecycleOwner(this);

        initView();
        initData();
        //让ViewModel观察Activity的生命周期
        if (mViewModel != null) {
            getLifecycle().addObserver(mViewModel);
        }
        // The dialogs are created after initView and initData, so those hooks see messageDialog
        // and promptDialog as null.
        messageDialog = new MessageDialog(this);
        promptDialog = new PromptDialog(this);
    }


    public void showLoading() {
        if (!activityIsAlive()) {
            return;
        }
        // Whichever of showLoading or showUserProfileLoading runs first creates the dialog; a
        // later call of the other variant reuses that same instance.
        if (dialog == null) {
            dialog = CustomProgress.show(this);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void showUserProfileLoading() {
        if (!activityIsAlive()) {
            return;
        }
        if (dialog == null) {
            dialog = CustomProgress.showUserProfile(this);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissLoading() {
        if (!activityIsAlive()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected boolean activityIsAlive() {
        return !isFinishing();
    }

    protected boolean isSupportLoad() {
        return false;
    }

    public Tracker getTracker() {
        // Requires the application object to be an AppMain, otherwise the cast throws.
        return ((AppMain) getApplication()).getTracker();
    }

    protected void handleIntent(Intent intent) {
        //子类可重写以获取Intent中的值

    }

    /**
     * 将ViewModel与View关联
     * 例如：mDataBinding.setVm(mViewModel)
     */
    protected abstract void bindViewModel();

    /**
     * 页面加载视图
     *
     * @return res
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化 数据加载
     */
    protected abstract void initData();

    /**
     * 初始化ViewModel
     */
    protected abstract void initViewModel();

    protected abstract void initView();

}
