/*
 * Base for data-bound fragments with the same hook layout as the activity base, split across the
 * fragment lifecycle. onCreate reads arguments, creates the ViewModel and registers it as an
 * observer until onDestroy. onCreateView builds views each time, running initView on every call
 * but initData only once per instance. A single CustomProgress dialog backs both loading variants
 * and is skipped when the host activity is gone or finishing.
 */
package cn.renletor.starlink.vehicle.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.FragmentBaseBinding;
import cn.renletor.starlink.vehicle.base.viewmodel.BaseViewModel;
import cn.renletor.starlink.vehicle.utils.CustomProgress;
import cn.renletor.starlink.vehicle.utils.MessageDialog;
import cn.renletor.starlink.vehicle.utils.PromptDialog;

import org.piwik.sdk.Tracker;

public abstract class BaseFragment<DB extends ViewDataBinding, VM extends BaseViewModel> extends Fragment {

    private FragmentBaseBinding mFragmentBaseBinding;
    public DB mDataBinding;
    protected VM mViewModel;
    private CustomProgress dialog;
    public MessageDialog messageDialog;
    public PromptDialog promptDialog;


    /**
     * OnCreateView方法可能被多次调用，
     * 数据初始化方法只调用一次
     */
    protected boolean isDataInitiated;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //处理传入的arguments
        Bundle arguments = getArguments();
        if (arguments != null) {
            handleArguments(arguments);
        }
        initViewModel();
        //让ViewModel观察Fragment的生命周期
        if (mViewModel != null) {
            getLifecycle().addObserver(mViewModel);
        }
        // The dialogs take the host activity as their context, created once in onCreate rather
        // than with each view.
        messageDialog = new MessageDialog(getActivity());
        promptDialog = new PromptDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base layout is not attached to container here because the fragment manager attaches
        // the returned root itself.
        mFragmentBaseBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_base, container, false);
        //将子类布局加载到内容容器中
        mDataBinding = DataBindingUtil.inflate(inflater, getLayoutResId(), mFragmentBaseBinding.flContentContainer, true);
        bindViewModel();
        //指定LifecycleOwner，保证在对应生命周期被销毁
        mDataBinding.setLifecycleOwner(getViewLifecycleOwner());
        initView();
        // initView runs for every new view, but initData runs only the first time. For example,
        // returning from the back stack rebuilds views without reloading data.
        if (!isDataInitiated) {
            initData();
            isDataInitiated = true;
        }
        return mFragmentBaseBinding.getRoot();
    }


    protected void handleArguments(Bundle arguments) {//获取arguments数据
    }

    /**
     * 将ViewModel与View关联
     */
    protected abstract void bindViewModel();

    /**
     * 页面加载视图
     *
     * @return res
     */
    protected abstract int getLayoutResId();

    /**
     * 数据加载
     */
    protected abstract void initData();

    protected abstract void initViewModel();

    protected abstract void initView();

    protected boolean isSupportLoad() {
        return false;
    }

    public void showLoading() {
        if (!activityIsAlive()) {
            return;
        }
        // As in the activity base, the first loading variant called decides which dialog style is
        // reused afterwards.
        if (dialog == null) {
            dialog = CustomProgress.show(getActivity());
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
            dialog = CustomProgress.showUserProfile(getActivity());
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
        // Returns false when the fragment is detached, so the dialog methods do nothing instead of
        // using a null activity.
        return (getActivity() != null && !getActivity().isFinishing());

    }

    /**
     * Keeps the first child of the content container, the subclass layout, and removes any views
     * added after it. For example, a childCount of 3 calls removeViews(1, 2).
     */
    private void removeLoadView() {
        int childCount = mFragmentBaseBinding.flContentContainer.getChildCount();
        if (childCount > 1) {
            mFragmentBaseBinding.flContentContainer.removeViews(1, childCount - 1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeLoadView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer added in onCreate is removed here, once the fragment itself is destroyed.
        if (mViewModel != null) {
            getLifecycle().removeObserver(mViewModel);
        }
    }

    public Tracker getTracker() {
        // Requires the fragment to be attached and its application to be an AppMain; otherwise
        // getActivity() is null or the cast throws.
        return ((AppMain) getActivity().getApplication()).getTracker();
    }


}
