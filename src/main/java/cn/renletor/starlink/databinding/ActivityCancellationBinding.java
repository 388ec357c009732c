/*
 * Declares the typed holder for the activity_cancellation layout. It holds eight non-null views:
 * two buttons, a check box, an image view, two relative layouts, a text view and a web view. It
 * has no bindable variables and only exposes views. Callers get an instance through inflate, which
 * builds the tree from the layout, or through bind, which wraps a tree that already exists. In
 * both cases the concrete subclass supplies the views to the constructor.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.renletor.starlink.R;

public abstract class ActivityCancellationBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancellationConfirm;

  @NonNull
  public final Button btnCancellationGoto;

  @NonNull
  public final CheckBox checkCancellation;

  @NonNull
  public final ImageView imgCancellationBack;

  @NonNull
  public final RelativeLayout imgCancellationTitle;

  @NonNull
  public final RelativeLayout relativeCancellation;

  @NonNull
  public final TextView textCancellation;

  @NonNull
  public final WebView webCancellation;

  /**
   * Stores views already found in the inflated tree. The order of the arguments must match the
   * order in which the subclass passes its cast slots.
   */
  protected ActivityCancellationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancellationConfirm, Button btnCancellationGoto, CheckBox checkCancellation,
      ImageView imgCancellationBack, RelativeLayout imgCancellationTitle,
      RelativeLayout relativeCancellation, TextView textCancellation, WebView webCancellation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancellationConfirm = btnCancellationConfirm;
    this.btnCancellationGoto = btnCancellationGoto;
    this.checkCancellation = checkCancellation;
    this.imgCancellationBack = imgCancellationBack;
    this.imgCancellationTitle = imgCancellationTitle;
    this.relativeCancellation = relativeCancellation;
    this.textCancellation = textCancellation;
    this.webCancellation = webCancellation;
  }

  @NonNull
  public static ActivityCancellationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with the default component and no parent, so the root is left unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCancellationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent decides whether the new root is added to parent. When parent is null, nothing
    // is attached.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCancellationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // All inflate overloads end here. The layout id picks both the XML and the binding type that
    // is returned.
    return ViewDataBinding.<ActivityCancellationBinding>inflateInternal(inflater, R.layout.activity_cancellation, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ActivityCancellationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCancellationBinding>inflateInternal(inflater, R.layout.activity_cancellation, null, false, component);
  }

  @NonNull
  public static ActivityCancellationBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of creating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCancellationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the view to come from activity_cancellation, because that layout id
    // decides which binding is created.
    return (ActivityCancellationBinding)bind(component, view, R.layout.activity_cancellation);
  }
}
