/*
 * Declares typed handles for the identity-check screen: one button, three edit fields, two images,
 * a linear layout, a relative layout and three text views. It also declares a single bindable
 * click listener, which the subclass sets. The subclass attaches that listener to only five of
 * these views; the rest are reached by id and are not bound. The inflate and bind overloads all
 * resolve to the activity_check_identity layout id, with DataBindingUtil's default component
 * unless one is passed.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;

/**
 * Typed view handles for activity_check_identity.
 */
public abstract class ActivityCheckIdentityBinding extends ViewDataBinding {
  /**
   * The subclass gives this button the shared click listener.
   */
  @NonNull
  public final Button btnCheckdeleteCheck;

  /**
   * The three edit fields are mapped by resource id and carry no bound values.
   */
  @NonNull
  public final EditText editCheckdeleteCode;

  @NonNull
  public final EditText editCheckdeleteNum;

  @NonNull
  public final EditText editCheckdeletePhone;

  /**
   * Both image views receive the shared click listener.
   */
  @NonNull
  public final ImageView imgCheckdeleteBack;

  @NonNull
  public final ImageView imgCheckdeleteDiscern;

  /**
   * Found by id and never bound; callers reach it only through this handle.
   */
  @NonNull
  public final LinearLayout linearCheckdeleteCodeSuccess;

  /**
   * This layout also receives the shared listener, so taps anywhere on it go to the same handler
   * as the buttons.
   */
  @NonNull
  public final RelativeLayout relativeCheckdeleteCertificates;

  @NonNull
  public final TextView textCheckdeleteCertificates;

  /**
   * The only text view of the three that is given the listener; the other two are found by id and
   * left unbound.
   */
  @NonNull
  public final TextView textCheckdeleteGetcode;

  @NonNull
  public final TextView textCheckdeleteTitle;

  /**
   * Protected so the subclass can store the listener. getOnClickListener returns null until it is
   * set.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Eleven handles are passed in parameter order, which the subclass must match when unpacking its
   * slot array.
   */
  protected ActivityCheckIdentityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCheckdeleteCheck,
      EditText editCheckdeleteCode,
      EditText editCheckdeleteNum,
      EditText editCheckdeletePhone,
      ImageView imgCheckdeleteBack,
      ImageView imgCheckdeleteDiscern,
      LinearLayout linearCheckdeleteCodeSuccess,
      RelativeLayout relativeCheckdeleteCertificates,
      TextView textCheckdeleteCertificates,
      TextView textCheckdeleteGetcode,
      TextView textCheckdeleteTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCheckdeleteCheck = btnCheckdeleteCheck;
    this.editCheckdeleteCode = editCheckdeleteCode;
    this.editCheckdeleteNum = editCheckdeleteNum;
    this.editCheckdeletePhone = editCheckdeletePhone;
    this.imgCheckdeleteBack = imgCheckdeleteBack;
    this.imgCheckdeleteDiscern = imgCheckdeleteDiscern;
    this.linearCheckdeleteCodeSuccess = linearCheckdeleteCodeSuccess;
    this.relativeCheckdeleteCertificates = relativeCheckdeleteCertificates;
    this.textCheckdeleteCertificates = textCheckdeleteCertificates;
    this.textCheckdeleteGetcode = textCheckdeleteGetcode;
    this.textCheckdeleteTitle = textCheckdeleteTitle;
  }

  /**
   * The implementation marks the listener dirty and schedules a rebind, so the five clickable
   * views are updated on the next pass.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityCheckIdentityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCheckIdentityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree is added to root or root only supplies layout
    // parameters.
    return ViewDataBinding.<ActivityCheckIdentityBinding>inflateInternal(inflater, R.layout.activity_check_identity, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCheckIdentityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCheckIdentityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and does not attach.
    return ViewDataBinding.<ActivityCheckIdentityBinding>inflateInternal(inflater, R.layout.activity_check_identity, null, false, component);
  }

  public static ActivityCheckIdentityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCheckIdentityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root view of an activity_check_identity layout.
    return (ActivityCheckIdentityBinding)bind(component, view, R.layout.activity_check_identity);
  }
}
