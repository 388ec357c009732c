/*
 * Binds the fragment_soc_controlcar layout to fifteen typed view handles: four images, containers
 * for the list, refresh, scroll and location areas, and six text views. It also holds a bindable
 * View.OnClickListener slot. Its static factories inflate that layout or attach to an existing
 * view. Overloads without a component route through DataBindingUtil's default component into
 * ViewDataBinding with this layout id. The subclass implements setOnClickListener;
 * getOnClickListener returns the last value it stored.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import cn.renletor.starlink.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Typed view handles for fragment_soc_controlcar.
 */
public abstract class FragmentSocControlcarBinding extends ViewDataBinding {
  /**
   * Each handle below is final and assigned exactly once from the matching constructor argument.
   */
  @NonNull
  public final ImageView imgControlcarCar;

  @NonNull
  public final ImageView imgControlcarElectric;

  @NonNull
  public final ImageView imgControlcarMap;

  @NonNull
  public final ImageView imgControlcarMore;

  @NonNull
  public final LinearLayout linearControlcar;

  @NonNull
  public final RecyclerView recyclerControlcar;

  /**
   * A SmartRefreshLayout from the com.scwang.smartrefresh library, exposed here like the platform
   * views.
   */
  @NonNull
  public final SmartRefreshLayout refreshControlcar;

  @NonNull
  public final RelativeLayout relativeControlcarLocation;

  @NonNull
  public final ScrollView scrollControlcar;

  @NonNull
  public final TextView textControlcarAddress;

  @NonNull
  public final TextView textControlcarCartype;

  @NonNull
  public final TextView textControlcarDk;

  @NonNull
  public final TextView textControlcarKilometre;

  @NonNull
  public final TextView textControlcarPlatenum;

  @NonNull
  public final TextView textControlcarTime;

  /**
   * Shared click listener; the subclass applies this one instance to several views, and it is null
   * until set.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Arguments arrive in alphabetical order of field name, which the subclass must match when
   * passing its mapped slots.
   */
  protected FragmentSocControlcarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgControlcarCar,
      ImageView imgControlcarElectric,
      ImageView imgControlcarMap,
      ImageView imgControlcarMore,
      LinearLayout linearControlcar,
      RecyclerView recyclerControlcar,
      SmartRefreshLayout refreshControlcar,
      RelativeLayout relativeControlcarLocation,
      ScrollView scrollControlcar,
      TextView textControlcarAddress,
      TextView textControlcarCartype,
      TextView textControlcarDk,
      TextView textControlcarKilometre,
      TextView textControlcarPlatenum,
      TextView textControlcarTime) {
    // Only the component, root and local field count go to ViewDataBinding; the view handles are
    // kept here.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgControlcarCar = imgControlcarCar;
    this.imgControlcarElectric = imgControlcarElectric;
    this.imgControlcarMap = imgControlcarMap;
    this.imgControlcarMore = imgControlcarMore;
    this.linearControlcar = linearControlcar;
    this.recyclerControlcar = recyclerControlcar;
    this.refreshControlcar = refreshControlcar;
    this.relativeControlcarLocation = relativeControlcarLocation;
    this.scrollControlcar = scrollControlcar;
    this.textControlcarAddress = textControlcarAddress;
    this.textControlcarCartype = textControlcarCartype;
    this.textControlcarDk = textControlcarDk;
    this.textControlcarKilometre = textControlcarKilometre;
    this.textControlcarPlatenum = textControlcarPlatenum;
    this.textControlcarTime = textControlcarTime;
  }

  /**
   * Abstract so the subclass can mark the listener dirty and schedule a rebind when it changes.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    // Returns the stored listener, which may be null.
    return mOnClickListener;
  }

  @NonNull
  public static FragmentSocControlcarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Adds the default component; fragment_soc_controlcar is fixed in the overload it calls.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSocControlcarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root.
    return ViewDataBinding.<FragmentSocControlcarBinding>inflateInternal(inflater, R.layout.fragment_soc_controlcar, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSocControlcarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSocControlcarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the returned root is detached.
    return ViewDataBinding.<FragmentSocControlcarBinding>inflateInternal(inflater, R.layout.fragment_soc_controlcar, null, false, component);
  }

  public static FragmentSocControlcarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSocControlcarBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for view under fragment_soc_controlcar to this type.
    return (FragmentSocControlcarBinding)bind(component, view, R.layout.fragment_soc_controlcar);
  }
}
