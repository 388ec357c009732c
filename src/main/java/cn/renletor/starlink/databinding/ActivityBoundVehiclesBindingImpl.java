/*
 * Concrete binding for activity_bound_vehicles. It finds the views by slot index, registers the
 * included title bar as a child binding, and puts the click listener on the back text view.
 * Setters store a value, set a bit in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock and touches the view only for the bits in its mask.
 * The title bar is watched as local field 0, so its pending work counts in hasPendingBindings and
 * is run by executeBindingsOn after this binding's own work.
 */
package cn.renletor.starlink.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.renletor.starlink.R;

public class ActivityBoundVehiclesBindingImpl extends ActivityBoundVehiclesBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // There are seven view slots in total. Slot 0, the root, includes layout_vehicle_title_bar,
    // and that layout's binding lands in slot 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(0, 
        new String[] {"layout_vehicle_title_bar"},
        new int[] {2},
        new int[] {R.layout.layout_vehicle_title_bar});
    // Maps view ids to slots 3 through 6. Slot 1, the back text view, has no id entry here, and
    // its tag is cleared in the constructor instead.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.refreshLayout, 3);
    sViewsWithIds.put(R.id.rel_bound_vehicles_reminder, 4);
    sViewsWithIds.put(R.id.iv_bound_vehicles_reminder, 5);
    sViewsWithIds.put(R.id.rv_bound_vehicles, 6);
  }
  // views
  @NonNull
  private final RelativeLayout mboundView0;
  // bits of pending rebind work, all set until the first bind
  private long mDirtyFlags = -1L;

  public ActivityBoundVehiclesBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the inflated tree once and fills a seven-element array in slot order. The
    // private constructor then casts that array into fields.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ActivityBoundVehiclesBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves field 0 for watching the title bar binding. Each array
    // index here must match the slot number given in the static block.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[5]
        , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[3]
        , (android.widget.RelativeLayout) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (cn.renletor.starlink.databinding.LayoutVehicleTitleBarBinding) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Registers the title bar as a child binding so that rebinds and lifecycle handling reach it.
    setContainedBinding(this.titleBar);
    this.tvBackBoundVehicles.setTag(null);
    setRootTag(root);
    // Marks everything dirty so the first pass applies the listener even if none has been set yet.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x8 is the full-refresh bit. It is inside the 0xa mask used in executeBindings, so
        // any invalidation reapplies the listener.
        mDirtyFlags = 8L;
    }
    // The title bar keeps its own dirty bits, so it has to be invalidated separately.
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
    // This binding still reports pending work when only the included title bar has some.
    if (titleBar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 20 goes to the listener setter and id 32 to the view model setter. Any other id returns
    // false and the value is not applied.
    if (20 == variableId) {
      setOnClickListener((android.view.View.OnClickListener) variable);
    }
    else if (32 == variableId) {
      setViewModel((cn.renletor.starlink.vehicle.ui.profile.boundvehicles.BoundVehiclesViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setOnClickListener(@Nullable android.view.View.OnClickListener onClickListener) {
    this.mOnClickListener = onClickListener;
    synchronized(this) {
      // Bit 0x2 marks a listener change. Together with 0x8 it makes up the 0xa mask checked in
      // executeBindings.
      mDirtyFlags |= 0x2L;
    }
    // Tells observers of property 20 about the change before scheduling the rebind that will push
    // the listener onto the view.
    notifyPropertyChanged(20);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable cn.renletor.starlink.vehicle.ui.profile.boundvehicles.BoundVehiclesViewModel ViewModel) {
    this.mViewModel = ViewModel;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the same owner down so the title bar binding shares this binding's lifecycle owner.
    titleBar.setLifecycleOwner(lifecycleOwner);
  }

  /**
   * @return true if the nested data binding variables have been updated, false otherwise.
   */
  private boolean onChangeTitleBar(LayoutVehicleTitleBarBinding TitleBar, int fieldId) {
    // Only field id 0 sets bit 0x1 and returns true; any other id returns false. Bit 0x1 is
    // outside the 0xa mask, so a title bar change alone does not reapply the listener.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the title bar registered in the constructor. No other local field exists,
    // because the count passed up is 1.
    switch (localFieldId) {
      case 0 :
        return onChangeTitleBar((LayoutVehicleTitleBarBinding) object, fieldId);
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a setter running at the same time sets fresh
      // bits for the next pass instead of losing them.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener onClickListener = mOnClickListener;

    // Example: after only setOnClickListener the flags are 0x2, and 0x2 & 0xa is nonzero, so the
    // view gets the listener. A title bar change alone gives 0x1, and this block is skipped.
    if ((dirtyFlags & 0xaL) != 0) {
      this.tvBackBoundVehicles.setOnClickListener(onClickListener);
    }
    // Runs the title bar's pending work after this binding's own work, so the parent and the child
    // are updated in the same pass.
    executeBindingsOn(titleBar);
  }
}
