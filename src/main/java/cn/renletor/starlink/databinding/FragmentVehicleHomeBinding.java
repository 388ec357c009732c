/*
 * Declares the home-screen binding type: final references to its views and to two included-layout
 * bindings, plus a click listener and view model that a subclass stores. The constructor only
 * copies the views its subclass unpacked from the layout. The static inflate and bind methods
 * create or attach a binding for R.layout.fragment_vehicle_home and return it as this type. The
 * overloads without a component parameter pass DataBindingUtil's default component.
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
import cn.renletor.starlink.vehicle.ui.home.VehicleHomeViewModel;
import cn.renletor.starlink.vehicle.view.RollingTextLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class FragmentVehicleHomeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCustomerService;

  @NonNull
  public final ImageView ivMessage;

  @NonNull
  public final ImageView ivPhevResidue;

  @NonNull
  public final ImageView ivPhevResidueOil;

  @NonNull
  public final ImageView ivResidue;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final ImageView ivVehicle;

  /**
   * Child binding of an included layout rather than a plain view; that layout's views are reached
   * through it.
   */
  @NonNull
  public final LayoutVehicleEntranceBinding layoutEntrance;

  /**
   * Also an included-layout binding; the subclass rebinds it together with layoutEntrance.
   */
  @NonNull
  public final LayoutVehicleDetailBinding layoutVehicleDetail;

  @NonNull
  public final LinearLayout linResidue;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout relCustomerService;

  @NonNull
  public final RelativeLayout relMessage;

  @NonNull
  public final RelativeLayout relParent;

  @NonNull
  public final LinearLayout relPhevEv;

  @NonNull
  public final LinearLayout relPhevOil;

  @NonNull
  public final RelativeLayout relResiduePart;

  @NonNull
  public final RelativeLayout relRight;

  @NonNull
  public final RelativeLayout relVehicleHeader;

  @NonNull
  public final LinearLayout relativePhevVehicle;

  @NonNull
  public final RelativeLayout relativeSinglepowerVehicle;

  @NonNull
  public final RelativeLayout relativeVehicleIcon;

  @NonNull
  public final RollingTextLayout rollingTextLayout;

  @NonNull
  public final RecyclerView rvShortcut;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvEnduranceMileage;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvPhevEnduranceMileage;

  @NonNull
  public final TextView tvPhevResiduePercentage;

  @NonNull
  public final TextView tvPhevResiduePercentageOil;

  @NonNull
  public final TextView tvPhevResidueType;

  @NonNull
  public final TextView tvPhevResidueTypeOil;

  @NonNull
  public final TextView tvPhevTotalMileage;

  @NonNull
  public final TextView tvResidueMessage;

  @NonNull
  public final TextView tvResiduePercentage;

  @NonNull
  public final TextView tvResidueType;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdateTime;

  @NonNull
  public final TextView tvVehiclePosition;

  /**
   * Bindable, so notifyPropertyChanged for this property can reach observers;
   * FragmentVehicleHomeBindingImpl assigns it in setOnClickListener.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Assigned only through setViewModel; null until the first call.
   */
  @Bindable
  protected VehicleHomeViewModel mViewModel;

  /**
   * _localFieldCount is handed to ViewDataBinding and counts the fields the subclass observes;
   * every other argument is stored unchanged in the field of the same name.
   */
  protected FragmentVehicleHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCustomerService, ImageView ivMessage, ImageView ivPhevResidue,
      ImageView ivPhevResidueOil, ImageView ivResidue, ImageView ivScan, ImageView ivVehicle,
      LayoutVehicleEntranceBinding layoutEntrance,
      LayoutVehicleDetailBinding layoutVehicleDetail, LinearLayout linResidue,
      SmartRefreshLayout refreshLayout, RelativeLayout relCustomerService, RelativeLayout relMessage,
      RelativeLayout relParent, LinearLayout relPhevEv, LinearLayout relPhevOil,
      RelativeLayout relResiduePart, RelativeLayout relRight, RelativeLayout relVehicleHeader,
      LinearLayout relativePhevVehicle, RelativeLayout relativeSinglepowerVehicle,
      RelativeLayout relativeVehicleIcon, RollingTextLayout rollingTextLayout,
      RecyclerView rvShortcut, ScrollView scrollView, TextView tvEnduranceMileage,
      TextView tvMessage, TextView tvPhevEnduranceMileage, TextView tvPhevResiduePercentage,
      TextView tvPhevResiduePercentageOil, TextView tvPhevResidueType, TextView tvPhevResidueTypeOil,
      TextView tvPhevTotalMileage, TextView tvResidueMessage, TextView tvResiduePercentage,
      TextView tvResidueType, TextView tvTitle, TextView tvUpdateTime, TextView tvVehiclePosition) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCustomerService = ivCustomerService;
    this.ivMessage = ivMessage;
    this.ivPhevResidue = ivPhevResidue;
    this.ivPhevResidueOil = ivPhevResidueOil;
    this.ivResidue = ivResidue;
    this.ivScan = ivScan;
    this.ivVehicle = ivVehicle;
    this.layoutEntrance = layoutEntrance;
    this.layoutVehicleDetail = layoutVehicleDetail;
    this.linResidue = linResidue;
    this.refreshLayout = refreshLayout;
    this.relCustomerService = relCustomerService;
    this.relMessage = relMessage;
    this.relParent = relParent;
    this.relPhevEv = relPhevEv;
    this.relPhevOil = relPhevOil;
    this.relResiduePart = relResiduePart;
    this.relRight = relRight;
    this.relVehicleHeader = relVehicleHeader;
    this.relativePhevVehicle = relativePhevVehicle;
    this.relativeSinglepowerVehicle = relativeSinglepowerVehicle;
    this.relativeVehicleIcon = relativeVehicleIcon;
    this.rollingTextLayout = rollingTextLayout;
    this.rvShortcut = rvShortcut;
    this.scrollView = scrollView;
    this.tvEnduranceMileage = tvEnduranceMileage;
    this.tvMessage = tvMessage;
    this.tvPhevEnduranceMileage = tvPhevEnduranceMileage;
    this.tvPhevResiduePercentage = tvPhevResiduePercentage;
    this.tvPhevResiduePercentageOil = tvPhevResiduePercentageOil;
    this.tvPhevResidueType = tvPhevResidueType;
    this.tvPhevResidueTypeOil = tvPhevResidueTypeOil;
    this.tvPhevTotalMileage = tvPhevTotalMileage;
    this.tvResidueMessage = tvResidueMessage;
    this.tvResiduePercentage = tvResiduePercentage;
    this.tvResidueType = tvResidueType;
    this.tvTitle = tvTitle;
    this.tvUpdateTime = tvUpdateTime;
    this.tvVehiclePosition = tvVehiclePosition;
  }

  /**
   * FragmentVehicleHomeBindingImpl stores the listener, marks it dirty and requests a rebind that
   * applies it to five views.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * FragmentVehicleHomeBindingImpl only stores the model and schedules no rebind.
   */
  public abstract void setViewModel(@Nullable VehicleHomeViewModel viewModel);

  @Nullable
  public VehicleHomeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentVehicleHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component. With attachToRoot false, root
    // only supplies layout parameters for the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVehicleHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_vehicle_home and returns the binding made for it, typed by
    // the explicit type argument.
    return ViewDataBinding.<FragmentVehicleHomeBinding>inflateInternal(inflater, R.layout.fragment_vehicle_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVehicleHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must add the returned root view to a hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVehicleHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false attach: the inflated view gets no parent layout parameters.
    return ViewDataBinding.<FragmentVehicleHomeBinding>inflateInternal(inflater, R.layout.fragment_vehicle_home, null, false, component);
  }

  /**
   * Binds to a view that is already inflated instead of inflating a new one.
   */
  public static FragmentVehicleHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVehicleHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding.bind which binding to create; the cast holds only when
    // the view is the root of fragment_vehicle_home.
    return (FragmentVehicleHomeBinding)bind(component, view, R.layout.fragment_vehicle_home);
  }
}
