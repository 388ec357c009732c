/*
 * Concrete binding for activity_carcondition_nonmember. Apart from finding views, its only job is
 * to put the click listener on imgMvInsuranceBack. setOnClickListener stores the listener, sets
 * bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2. executeBindings takes and
 * clears both bits under the lock and reapplies the listener when either one is present.
 */
package cn.renletor.starlink.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.renletor.starlink.R;

public class ActivityCarconditionNonmemberBindingImpl extends ActivityCarconditionNonmemberBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // There are no included layouts. The id table fills slots 2 through 8, while slot 1, the back
    // image, has no id entry.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.relative_title, 2);
    sViewsWithIds.put(R.id.img_carcd_nonmember, 3);
    sViewsWithIds.put(R.id.text_carcd_nonmember, 4);
    sViewsWithIds.put(R.id.relative_carcd_nonmember_apply, 5);
    sViewsWithIds.put(R.id.relative_carcd_nonmember_userinfo, 6);
    sViewsWithIds.put(R.id.relative_carcd_nonmember_detailinfo, 7);
    sViewsWithIds.put(R.id.relative_carcd_nonmember_service, 8);
  }
  // views
  @NonNull
  private final ScrollView mboundView0;
  // bits of pending rebind work, all set until the first bind
  private long mDirtyFlags = -1L;

  public ActivityCarconditionNonmemberBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Nine slots: the root at 0, the back image at 1 and the seven views mapped by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ActivityCarconditionNonmemberBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 1 feeds imgMvInsuranceBack, the only view that receives the listener.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.RelativeLayout) bindings[5]
        , (android.widget.RelativeLayout) bindings[7]
        , (android.widget.RelativeLayout) bindings[8]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.TextView) bindings[4]
        );
    this.imgMvInsuranceBack.setTag(null);
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Schedules the first pass, which applies the listener, or null if none has been set yet.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 is the full-refresh bit. It lies inside the 0x3 mask, so any invalidation
        // reapplies the listener.
        mDirtyFlags = 0x2L;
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
    // Only id 20 is accepted. Any other id returns false and the value is ignored.
    if (20 == variableId) {
      setOnClickListener((android.view.View.OnClickListener) variable);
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
      // Bit 0x1 marks a listener change made since the last pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(20);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing under the lock lets bits set by a concurrent setter survive into the
      // next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener onClickListener = mOnClickListener;

    // Example: the first pass sees 0x2, and a later setter call gives 0x1. Either one ANDed with
    // 0x3 is nonzero, so the listener is reapplied in both cases.
    if ((dirtyFlags & 0x3L) != 0) {
      this.imgMvInsuranceBack.setOnClickListener(onClickListener);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed here, so no field change can mark work.
    return false;
  }
}
