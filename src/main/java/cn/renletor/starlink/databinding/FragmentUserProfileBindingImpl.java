/*
 * Connects the user-profile screen's views to one click listener through Android data binding, and
 * keeps an included title-bar binding rebinding with it. The constructor unpacks the views found
 * by mapBindings, clears their tags and calls invalidateAll. Setters and the title bar's change
 * callback set bits in mDirtyFlags and request a rebind, and executeBindings later reads and
 * clears those bits. Bit 0x1 marks a title-bar change, 0x2 a new listener and 0x8 a full
 * invalidation; the listener is pushed to four views only when 0x2 or 0x8 is set.
 */
package cn.renletor.starlink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.renletor.starlink.R;

public class FragmentUserProfileBindingImpl extends FragmentUserProfileBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ten slots, indices 0 to 9; the title-bar layout is included inside the view at index 0,
        // and its binding is stored at index 5.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"layout_vehicle_title_bar"},
            new int[] {5},
            new int[] {R.layout.layout_vehicle_title_bar});
        // Views located by id alone take indices 6 to 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_login_scan, 6);
        sViewsWithIds.put(R.id.tv_login_scan, 7);
        sViewsWithIds.put(R.id.iv_login_authentication, 8);
        sViewsWithIds.put(R.id.tv_login_authentication, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentUserProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentUserProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; the only one, id 0, is the title bar
        // handled in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (cn.renletor.starlink.databinding.LayoutVehicleTitleBarBinding) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.relLoginAuthentication.setTag(null);
        this.relLoginScan.setTag(null);
        // Registers the title bar as a child, so its bindings run through this binding's
        // executeBindings.
        setContainedBinding(this.titleBar);
        this.tvBoundVehicles.setTag(null);
        this.tvDeleteFile.setTag(null);
        setRootTag(root);
        // Comes after every assignment because it calls titleBar.invalidateAll.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so earlier bits are replaced. Example: flags 0x3 become
                // 0x8, and 0x8 & 0xa is nonzero, so the listener is reapplied.
                mDirtyFlags = 0x8L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than 20 or 32 returns false, so the caller can tell the value was not
        // taken.
        boolean variableSet = true;
        if (20 == variableId) {
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else if (32 == variableId) {
            setViewModel((cn.renletor.starlink.vehicle.ui.profile.userprofile.UserProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            // Set under the same lock executeBindings uses to read and clear the flags, so a
            // change made during a bind waits for the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable cn.renletor.starlink.vehicle.ui.profile.userprofile.UserProfileViewModel ViewModel) {
        // Only stores the model: no dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((cn.renletor.starlink.databinding.LayoutVehicleTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(cn.renletor.starlink.databinding.LayoutVehicleTitleBarBinding TitleBar, int fieldId) {
        // Only field id 0 marks this binding dirty; other ids return false and leave the flags
        // unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so bits set after this point are kept for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClickListener = mOnClickListener;
        // 0xa is 0x2 | 0x8. Example: a lone title-bar change gives 0x1 & 0xa = 0, so the listeners
        // are skipped and only the child is rebound below.
        if ((dirtyFlags & 0xaL) != 0) {
            this.relLoginAuthentication.setOnClickListener(onClickListener);
            this.relLoginScan.setOnClickListener(onClickListener);
            this.tvBoundVehicles.setOnClickListener(onClickListener);
            this.tvDeleteFile.setOnClickListener(onClickListener);
        }
        executeBindingsOn(titleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
