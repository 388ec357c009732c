/*
 * Template for data-binding fragments: onCreateView inflates the subclass layout and ties the
 * binding to the fragment, and onViewCreated fetches the view model once and then runs the
 * subclass hook; both fields stay null before these callbacks.
 */
package cn.renletor.starlink.activity_soc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.multiplevehicles.MvBaseViewModel;

import java.lang.reflect.ParameterizedType;

import org.piwik.sdk.Tracker;

/**
 * Fragment counterpart of MvBaseActivity: binds getLayoutId(), creates the view model named by the
 * first type argument, then calls afterCreate().
 */
public abstract class SocBaseFragment<VM extends MvBaseViewModel, VDB extends ViewDataBinding> extends Fragment {
    protected VM viewModel;
    protected VDB viewDataBinding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        viewDataBinding.setLifecycleOwner(this);
        return viewDataBinding.getRoot();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check keeps the same model when the view is recreated on the same fragment instance,
        // while afterCreate still runs on every view creation.
        if (viewModel == null) {
            // Reads VM from the direct superclass declaration, so a subclass must extend
            // SocBaseFragment with concrete type arguments; an intermediate generic class would
            // make this cast fail.
            Class<VM> modelClass = (Class<VM>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            // Scoped to this fragment and built by AndroidViewModelFactory, so VM needs a public
            // constructor taking an Application, as SocControlCarFgModel has.
            viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication())).get(modelClass);
        }
        afterCreate();
    }

    /**
     * Called once the binding and view model are set.
     */
    protected abstract void afterCreate();

    protected abstract int getLayoutId();

    public Tracker getTracker() {
        // Throws if the fragment is not attached, and the application class must be AppMain for
        // the cast to succeed.
        return ((AppMain) requireActivity().getApplication()).getTracker();
    }
}
