/*
 * Declares the abstract binding type for the fragment_user_profile layout. It holds final
 * references to two image views, two relative layouts, four text views and a nested
 * LayoutVehicleTitleBarBinding for the title bar. It also declares two bindable variables, a click
 * listener and a UserProfileViewModel. The static inflate overloads create the view tree from the
 * layout, and the bind overloads wrap an existing one. In each pair the short form passes the
 * default binding component to the deprecated long form. Subclasses implement both setters, and
 * the getters return the protected fields as they stand.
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
import cn.renletor.starlink.vehicle.ui.profile.userprofile.UserProfileViewModel;

/**
 * Typed view handles for fragment_user_profile.
 */
public abstract class FragmentUserProfileBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLoginAuthentication;

  @NonNull
  public final ImageView ivLoginScan;

  @NonNull
  public final RelativeLayout relLoginAuthentication;

  @NonNull
  public final RelativeLayout relLoginScan;

  /**
   * A child binding rather than a view, so the title bar's own views are reached through
   * titleBar's fields.
   */
  @NonNull
  public final LayoutVehicleTitleBarBinding titleBar;

  @NonNull
  public final TextView tvBoundVehicles;

  @NonNull
  public final TextView tvDeleteFile;

  @NonNull
  public final TextView tvLoginAuthentication;

  @NonNull
  public final TextView tvLoginScan;

  /**
   * Null until set; the getter returns it with no fallback.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Kept separately from the listener, so setting one does not touch the other field.
   */
  @Bindable
  protected UserProfileViewModel mViewModel;

  /**
   * Parameters follow the alphabetical order of the field names. Four are TextViews and two are
   * ImageViews, so swapping two of the same type would compile yet point fields at the wrong
   * views.
   */
  protected FragmentUserProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLoginAuthentication,
      ImageView ivLoginScan,
      RelativeLayout relLoginAuthentication,
      RelativeLayout relLoginScan,
      LayoutVehicleTitleBarBinding titleBar,
      TextView tvBoundVehicles,
      TextView tvDeleteFile,
      TextView tvLoginAuthentication,
      TextView tvLoginScan) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLoginAuthentication = ivLoginAuthentication;
    this.ivLoginScan = ivLoginScan;
    this.relLoginAuthentication = relLoginAuthentication;
    this.relLoginScan = relLoginScan;
    // Stored as given. This class never creates or rebinds the child binding itself.
    this.titleBar = titleBar;
    this.tvBoundVehicles = tvBoundVehicles;
    this.tvDeleteFile = tvDeleteFile;
    this.tvLoginAuthentication = tvLoginAuthentication;
    this.tvLoginScan = tvLoginScan;
  }

  /**
   * Left to the subclass, which decides how a new listener reaches the views.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * Left to the subclass, which decides whether setting the model schedules a rebind.
   */
  public abstract void setViewModel(@Nullable UserProfileViewModel viewModel);

  @Nullable
  public UserProfileViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards to the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates this fixed layout under root, attaching only when attachToRoot is true, and returns
    // it typed as this binding.
    return ViewDataBinding.<FragmentUserProfileBinding>inflateInternal(inflater, R.layout.fragment_user_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the caller must attach the returned root view itself.
    return ViewDataBinding.<FragmentUserProfileBinding>inflateInternal(inflater, R.layout.fragment_user_profile, null, false, component);
  }

  public static FragmentUserProfileBinding bind(@NonNull View view) {
    // Uses the default binding component when wrapping an existing view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's id so the base method builds the matching binding for the given view.
    return (FragmentUserProfileBinding)bind(component, view, R.layout.fragment_user_profile);
  }
}
