/*
 * Abstract binding for a car detail layout: the constructor takes twenty-four resolved views and
 * stores them in public final fields. It also holds two bindable variables, a MvCarDetailBean and
 * a click listener. Their setters are abstract, so a concrete subclass decides how new values
 * reach the views, and the getters only return the protected fields. Static inflate and bind
 * factories create or attach the binding for R.layout.activity_mv_cardetail, using either
 * DataBindingUtil's default component or an explicit one.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import cn.renletor.starlink.multiplevehicles.bean.MvCarDetailBean;

public abstract class ActivityMvCardetailBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCardetailSave;

  @NonNull
  public final ImageView imgMvCardetailBack;

  @NonNull
  public final ImageView imgMvCardetailInspectionedit;

  @NonNull
  public final ImageView imgMvCardetailInsuranceedit;

  @NonNull
  public final ImageView imgMvCardetailNumedit;

  @NonNull
  public final LinearLayout linearCardetailSave;

  @NonNull
  public final RelativeLayout relative;

  @NonNull
  public final RelativeLayout relativeMvCardetailNotice;

  @NonNull
  public final TextView textAnnualinspectiontime;

  @NonNull
  public final TextView textBuydate;

  @NonNull
  public final TextView textCardetailSet;

  @NonNull
  public final TextView textInsurancetime;

  @NonNull
  public final TextView textLicenseplatenum;

  @NonNull
  public final TextView textMvCardetailAuthorize;

  @NonNull
  public final TextView textMvCardetailBuydate;

  @NonNull
  public final TextView textMvCardetailDeletecar;

  @NonNull
  public final TextView textMvCardetailInspecttime;

  @NonNull
  public final TextView textMvCardetailInsurancetime;

  @NonNull
  public final TextView textMvCardetailLicenseplatenum;

  @NonNull
  public final TextView textMvCardetailType;

  @NonNull
  public final TextView textMvCardetailVin;

  @NonNull
  public final TextView textType;

  @NonNull
  public final TextView textUserinfoFingerprint;

  @NonNull
  public final TextView textVin;

  /**
   * Only a subclass can write this field, because it is protected and setCarDetailPage is
   * abstract; getCarDetailPage reads it back.
   */
  @Bindable
  protected MvCarDetailBean mCarDetailPage;

  /**
   * Read back by getOnClickListener; it is written only through the subclass's setOnClickListener.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The argument order must match the order in which the subclass casts its bindings slots;
   * swapping two views of the same type, such as two of the ImageViews or two TextViews, would
   * still compile but wire the wrong widget to each field.
   */
  protected ActivityMvCardetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnCardetailSave, ImageView imgMvCardetailBack,
      ImageView imgMvCardetailInspectionedit, ImageView imgMvCardetailInsuranceedit,
      ImageView imgMvCardetailNumedit, LinearLayout linearCardetailSave, RelativeLayout relative,
      RelativeLayout relativeMvCardetailNotice, TextView textAnnualinspectiontime,
      TextView textBuydate, TextView textCardetailSet, TextView textInsurancetime,
      TextView textLicenseplatenum, TextView textMvCardetailAuthorize,
      TextView textMvCardetailBuydate, TextView textMvCardetailDeletecar,
      TextView textMvCardetailInspecttime, TextView textMvCardetailInsurancetime,
      TextView textMvCardetailLicenseplatenum, TextView textMvCardetailType,
      TextView textMvCardetailVin, TextView textType, TextView textUserinfoFingerprint,
      TextView textVin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCardetailSave = btnCardetailSave;
    this.imgMvCardetailBack = imgMvCardetailBack;
    this.imgMvCardetailInspectionedit = imgMvCardetailInspectionedit;
    this.imgMvCardetailInsuranceedit = imgMvCardetailInsuranceedit;
    this.imgMvCardetailNumedit = imgMvCardetailNumedit;
    this.linearCardetailSave = linearCardetailSave;
    this.relative = relative;
    this.relativeMvCardetailNotice = relativeMvCardetailNotice;
    this.textAnnualinspectiontime = textAnnualinspectiontime;
    this.textBuydate = textBuydate;
    this.textCardetailSet = textCardetailSet;
    this.textInsurancetime = textInsurancetime;
    this.textLicenseplatenum = textLicenseplatenum;
    this.textMvCardetailAuthorize = textMvCardetailAuthorize;
    this.textMvCardetailBuydate = textMvCardetailBuydate;
    this.textMvCardetailDeletecar = textMvCardetailDeletecar;
    this.textMvCardetailInspecttime = textMvCardetailInspecttime;
    this.textMvCardetailInsurancetime = textMvCardetailInsurancetime;
    this.textMvCardetailLicenseplatenum = textMvCardetailLicenseplatenum;
    this.textMvCardetailType = textMvCardetailType;
    this.textMvCardetailVin = textMvCardetailVin;
    this.textType = textType;
    this.textUserinfoFingerprint = textUserinfoFingerprint;
    this.textVin = textVin;
  }

  /**
   * The getter below returns the value only if the subclass's implementation stores it in
   * mCarDetailPage.
   */
  public abstract void setCarDetailPage(@Nullable MvCarDetailBean carDetailPage);

  @Nullable
  public MvCarDetailBean getCarDetailPage() {
    return mCarDetailPage;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    // Returns null until a listener has been stored.
    return mOnClickListener;
  }

  /**
   * With attachToRoot true and a non-null root, the inflated layout is added to that parent; with
   * false, the parent is used only for layout parameters.
   */
  @NonNull
  public static ActivityMvCardetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMvCardetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMvCardetailBinding>inflateInternal(inflater, R.layout.activity_mv_cardetail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMvCardetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMvCardetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent means the XML root's layout parameters are not resolved against any
    // container, and the view is left unattached.
    return ViewDataBinding.<ActivityMvCardetailBinding>inflateInternal(inflater, R.layout.activity_mv_cardetail, null, false, component);
  }

  /**
   * The view must be the root of an already inflated activity_mv_cardetail layout.
   */
  public static ActivityMvCardetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMvCardetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding built for this layout id is this class.
    return (ActivityMvCardetailBinding)bind(component, view, R.layout.activity_mv_cardetail);
  }
}
