/*
 * Binds the title bar to a DkBaseViewModel. The model supplies the title, menu text and menu icon
 * resource, and a click on back calls the model's onBackClick. Setting the model marks bit 0x4 and
 * requests a rebind, while invalidateAll marks 0x8. executeBindings reads the model when either
 * bit is set but attaches the click listener only on 0x8. The click callback reads the current
 * model at click time, so it keeps working after the model is replaced. Image and menu content are
 * stored, but no expression reads them.
 */
package com.quariria.dk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quariria.dk.BR;

/**
 * Implements the callback interface so the single listener created in the constructor can route
 * clicks back into this binding.
 */
public class LayoutTitleBarBindingImpl extends LayoutTitleBarBinding implements com.quariria.dk.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no id table, every bound view is found by its tag.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    public LayoutTitleBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots hold the root at 0, then the title, the menu icon, the menu text and back at
        // 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutTitleBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        this.back.setTag(null);
        // The menu icon and text views have no public field, so this class keeps them privately.
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.titleLayout.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // The listener passes source id 1 to _internalCallbackOnClick. It is created before
        // invalidateAll so the first pass has a listener to attach.
        mCallback5 = new com.quariria.dk.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.image == variableId) {
            setImage((java.lang.Integer) variable);
        }
        else if (BR.menuContent == variableId) {
            setMenuContent((java.lang.String) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.quariria.dk.activity.base.DkBaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setImage(@Nullable Integer Image) {
        // Only stored, with no dirty bit, because the menu icon comes from the view model instead.
        this.mImage = Image;
    }
    @Override
    public void setMenuContent(@Nullable String MenuContent) {
        this.mMenuContent = MenuContent;
    }
    @Override
    public void setViewModel(@Nullable com.quariria.dk.activity.base.DkBaseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        // Bit 0x4 makes the next pass reread the title and menu values.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.quariria.dk.activity.base.DkBaseViewModel viewModel = mViewModel;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelGetMenuText = null;
        int getMenuResId = 0;

        // Mask 0xc means viewModel or invalidateAll. With a null model the title and menu text
        // stay null and the resource id stays 0, and those values are still applied to the views.
        if ((dirtyFlags & 0xcL) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                    // read viewModel.getMenuText()
                    viewModelGetMenuText = viewModel.getMenuText();
                    // read viewModel.getMenuResId()
                    getMenuResId = viewModel.getMenuResId();
                }
        }
        // The listener is attached only on a full invalidate. Later model changes need no
        // reattach, because the callback looks up the model when clicked.
        if ((dirtyFlags & 0x8L) != 0) {

            this.back.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            com.quariria.dk.util.DataBindingAdapters.getTextViewDrawLeft(this.mboundView2, getMenuResId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelGetMenuText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, viewModelTitle);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.quariria.dk.activity.base.DkBaseViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // A click before any model is set, or after it is set to null, does nothing. sourceId is
        // ignored because only one callback exists.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onBackClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
}
