/*
 * Concrete binding for activity_cancellation that only finds views. It maps eight view ids to
 * slots 1 through 8, casts them into the parent's fields and clears the root's tag. With no
 * variables and no observed fields, the dirty flag only marks the first bind, and executeBindings
 * clears it without touching any view.
 */
package cn.renletor.starlink.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.renletor.starlink.R;

public class ActivityCancellationBindingImpl extends ActivityCancellationBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // There are no included layouts, so mapBindings needs only the id table.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.img_cancellation_title, 1);
    sViewsWithIds.put(R.id.img_cancellation_back, 2);
    sViewsWithIds.put(R.id.web_cancellation, 3);
    sViewsWithIds.put(R.id.relative_cancellation, 4);
    sViewsWithIds.put(R.id.check_cancellation, 5);
    sViewsWithIds.put(R.id.text_cancellation, 6);
    sViewsWithIds.put(R.id.btn_cancellation_confirm, 7);
    sViewsWithIds.put(R.id.btn_cancellation_goto, 8);
  }
  // views
  @NonNull
  private final RelativeLayout mboundView0;
  // bits of pending rebind work, all set until the first bind
  private long mDirtyFlags = -1L;

  public ActivityCancellationBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Nine slots: the root at 0 plus the eight views mapped by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ActivityCancellationBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means nothing is observed, which is why onFieldChange returns
    // false.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[7]
        , (android.widget.Button) bindings[8]
        , (android.widget.CheckBox) bindings[5]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.RelativeLayout) bindings[4]
        , (android.widget.TextView) bindings[6]
        , (android.webkit.WebView) bindings[3]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the single dirty bit so hasPendingBindings reports true until the first pass runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
      return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only clears the bits. There is no expression to evaluate, so no view changes.
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
