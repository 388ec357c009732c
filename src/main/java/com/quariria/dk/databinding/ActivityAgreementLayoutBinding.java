/*
 * Abstract data-binding class for activity_agreement_layout, holding the WebView reference and the
 * AgreementViewModel variable; the generated Impl class supplies the setter and does the binding.
 */
package com.quariria.dk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quariria.dk.R;

/** Binding of activity_agreement_layout. */
public abstract class ActivityAgreementLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.webkit.WebView webView;

  /**
   * Readable through getViewModel; only the Impl's setViewModel writes it and schedules a rebind.
   */
  @Bindable
  protected com.quariria.dk.activity.help.AgreementViewModel mViewModel;

  protected ActivityAgreementLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.webkit.WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  public abstract void setViewModel(@Nullable com.quariria.dk.activity.help.AgreementViewModel viewModel);

  @Nullable
  public com.quariria.dk.activity.help.AgreementViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityAgreementLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the layout and returns its binding, built by the default binding component.
    return ViewDataBinding.<ActivityAgreementLayoutBinding>inflateInternal(inflater, R.layout.activity_agreement_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityAgreementLayoutBinding bind(@NonNull View view) {
    // Requires a view already inflated from this layout, since the result is cast to this class.
    return (ActivityAgreementLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_agreement_layout);
  }
}
