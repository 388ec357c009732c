/*
 * Provides the concrete binding for the reminder layout. It nests an included title-bar binding
 * and applies a click listener to the text view. The constructor maps three slots, puts the
 * included binding in slot 2 and registers it as a contained binding, so its changes reach
 * onFieldChange as local field 0. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each forward to the title bar, so the two bindings stay in step. mDirtyFlags
 * uses the bits 0x1 (title bar), 0x2 (listener) and 0x8 (full invalidation), and executeBindings
 * only tests 0x2 and 0x8.
 */
package cn.renletor.starlink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import cn.renletor.starlink.R;

public class ActivityReminderBindingImpl extends ActivityReminderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The array size 3 matches the slot count given to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        // Index 0 is the view the include sits under, the root. Its layout name and resource fill
        // bindings slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"layout_vehicle_title_bar"},
            new int[] {2},
            new int[] {cn.renletor.starlink.R.layout.layout_vehicle_title_bar});
        // No view is looked up by id. The root and the text view in slot 1 are found through their
        // tags.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityReminderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityReminderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 local field is the title-bar binding, which onFieldChange receives as localFieldId 0.
        super(bindingComponent, root, 1
            , (cn.renletor.starlink.databinding.LayoutVehicleTitleBarBinding) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the included binding to this one, so its change notifications arrive through
        // onFieldChange.
        setContainedBinding(this.titleBar);
        this.tvGoToOpen.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x8. That bit is part of the 0xa mask, so the next pass reapplies the
                // listener.
                mDirtyFlags = 0x8L;
        }
        // Also invalidates the nested binding, so both bindings redraw on the same request.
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
        // Pending work in the title bar counts as pending here, even when this binding's own flags
        // are zero.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 20 goes to setOnClickListener and id 32 goes to setViewModel. Any other id returns
        // false.
        if (20 == variableId) {
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else if (32 == variableId) {
            setViewModel((cn.renletor.starlink.vehicle.ui.profile.reminder.ReminderViewModel) variable);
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
            // Bit 0x2 is the listener bit tested by the 0xa mask.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable cn.renletor.starlink.vehicle.ui.profile.reminder.ReminderViewModel ViewModel) {
        // Stores the value for getViewModel without setting a dirty bit or requesting a rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is passed to the nested binding as well, so both observe with the same
        // lifecycle owner.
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
        // Only fieldId 0 sets bit 0x1 and returns true. Any other field id reports no change.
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
            dirtyFlags = mDirtyFlags;
            // Copy and clear under the lock, so a setter running during this pass leaves its bit
            // for the next one.
            mDirtyFlags = 0;
        }
        // 0xa is 0x8 | 0x2. For example, a title-bar change alone leaves flags of 0x1, and 0x1 &
        // 0xa = 0, so the listener is not reassigned.
        if ((dirtyFlags & 0xaL) != 0) {
            this.tvGoToOpen.setOnClickListener(mOnClickListener);
        }
        // Runs on every pass whatever the bits, so the nested binding's pending work executes
        // together with this one.
        executeBindingsOn(titleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): onClickListener
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
