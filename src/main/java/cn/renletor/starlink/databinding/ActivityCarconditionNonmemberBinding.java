/*
 * Declares the typed holder for the activity_carcondition_nonmember layout. It holds eight
 * non-null views, namely two image views, five relative layouts and a text view, plus one bindable
 * click listener. inflate builds the tree from that layout and bind wraps a tree that already
 * exists; both return the concrete subclass. That subclass implements the abstract listener setter
 * so that setting a listener leads to a rebind. getOnClickListener reads back the stored field.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.renletor.starlink.R;

public abstract class ActivityCarconditionNonmemberBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgCarcdNonmember;

  @NonNull
  public final ImageView imgMvInsuranceBack;

  @NonNull
  public final RelativeLayout relativeCarcdNonmemberApply;

  @NonNull
  public final RelativeLayout relativeCarcdNonmemberDetailinfo;

  @NonNull
  public final RelativeLayout relativeCarcdNonmemberService;

  @NonNull
  public final RelativeLayout relativeCarcdNonmemberUserinfo;

  @NonNull
  public final RelativeLayout relativeTitle;

  @NonNull
  public final TextView textCarcdNonmember;

  /**
   * Null until a listener is set through the subclass. getOnClickListener returns it exactly as
   * stored.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The concrete subclass passes views already found in the tree. The argument order must match
   * the order in which it casts its slots.
   */
  protected ActivityCarconditionNonmemberBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgCarcdNonmember, ImageView imgMvInsuranceBack,
      RelativeLayout relativeCarcdNonmemberApply,
      RelativeLayout relativeCarcdNonmemberDetailinfo,
      RelativeLayout relativeCarcdNonmemberService,
      RelativeLayout relativeCarcdNonmemberUserinfo, RelativeLayout relativeTitle,
      TextView textCarcdNonmember) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgCarcdNonmember = imgCarcdNonmember;
    this.imgMvInsuranceBack = imgMvInsuranceBack;
    this.relativeCarcdNonmemberApply = relativeCarcdNonmemberApply;
    this.relativeCarcdNonmemberDetailinfo = relativeCarcdNonmemberDetailinfo;
    this.relativeCarcdNonmemberService = relativeCarcdNonmemberService;
    this.relativeCarcdNonmemberUserinfo = relativeCarcdNonmemberUserinfo;
    this.relativeTitle = relativeTitle;
    this.textCarcdNonmember = textCarcdNonmember;
  }

  /**
   * Abstract so the subclass can mark its dirty bits and notify observers, not just store the
   * value.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityCarconditionNonmemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCarconditionNonmemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null, and then the root comes back unattached whatever attachToParent says.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCarconditionNonmemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // All inflate paths end here. The layout id picks the XML and the binding class that is
    // returned.
    return ViewDataBinding.<ActivityCarconditionNonmemberBinding>inflateInternal(inflater, R.layout.activity_carcondition_nonmember, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ActivityCarconditionNonmemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCarconditionNonmemberBinding>inflateInternal(inflater, R.layout.activity_carcondition_nonmember, null, false, component);
  }

  @NonNull
  public static ActivityCarconditionNonmemberBinding bind(@NonNull View view) {
    // Binds a view that already exists, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCarconditionNonmemberBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_carcondition_nonmember, because that layout id decides
    // which binding the cast receives.
    return (ActivityCarconditionNonmemberBinding)bind(component, view, R.layout.activity_carcondition_nonmember);
  }
}
