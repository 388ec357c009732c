/*
 * Exposes the fifteen LinearLayouts of layout_vehicle_entrance as final fields, and holds one
 * bindable variable, a View.OnClickListener. Callers set the listener through the abstract setter
 * and read it back with the getter. The concrete subclass stores the listener and copies it onto
 * the entry views during binding, so one listener handles clicks from all of them and must tell
 * them apart by view. Static factories inflate or bind the layout, and those without a component
 * fall back to DataBindingUtil's default component.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.renletor.starlink.R;

public abstract class LayoutVehicleEntranceBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout linCharging;

    @NonNull
    public final LinearLayout linChargingStationRetrieval;

    @NonNull
    public final LinearLayout linEnergyConsumptionResume;

    @NonNull
    public final LinearLayout linEntrance;

    @NonNull
    public final LinearLayout linHealthDiagnosisReport;

    @NonNull
    public final LinearLayout linHealthDiagnosisReportGuide;

    @NonNull
    public final LinearLayout linHomeInterconnection;

    @NonNull
    public final LinearLayout linIntelligentDrivingScore;

    @NonNull
    public final LinearLayout linRemoteCharging;

    @NonNull
    public final LinearLayout linRemoteParking;

    @NonNull
    public final LinearLayout linSafeDrivingScore;

    @NonNull
    public final LinearLayout linVehicleConditionConfirmation;

    @NonNull
    public final LinearLayout linVehicleControlSetting;

    @NonNull
    public final LinearLayout linVehicleSetting;

    @NonNull
    public final LinearLayout linWarningNotification;

    /**
     * The layout's only bindable variable. The setter in the subclass writes it, and both the
     * getter and executeBindings read it.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * Views are passed in alphabetical field order, and every parameter is a LinearLayout, so
     * argument order alone decides which view each field gets.
     */
    protected LayoutVehicleEntranceBinding(Object _bindingComponent, View _root,
            int _localFieldCount, LinearLayout linCharging, LinearLayout linChargingStationRetrieval,
            LinearLayout linEnergyConsumptionResume, LinearLayout linEntrance,
            LinearLayout linHealthDiagnosisReport, LinearLayout linHealthDiagnosisReportGuide,
            LinearLayout linHomeInterconnection, LinearLayout linIntelligentDrivingScore,
            LinearLayout linRemoteCharging, LinearLayout linRemoteParking,
            LinearLayout linSafeDrivingScore, LinearLayout linVehicleConditionConfirmation,
            LinearLayout linVehicleControlSetting, LinearLayout linVehicleSetting,
            LinearLayout linWarningNotification) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linCharging = linCharging;
        this.linChargingStationRetrieval = linChargingStationRetrieval;
        this.linEnergyConsumptionResume = linEnergyConsumptionResume;
        this.linEntrance = linEntrance;
        this.linHealthDiagnosisReport = linHealthDiagnosisReport;
        this.linHealthDiagnosisReportGuide = linHealthDiagnosisReportGuide;
        this.linHomeInterconnection = linHomeInterconnection;
        this.linIntelligentDrivingScore = linIntelligentDrivingScore;
        this.linRemoteCharging = linRemoteCharging;
        this.linRemoteParking = linRemoteParking;
        this.linSafeDrivingScore = linSafeDrivingScore;
        this.linVehicleConditionConfirmation = linVehicleConditionConfirmation;
        this.linVehicleControlSetting = linVehicleControlSetting;
        this.linVehicleSetting = linVehicleSetting;
        this.linWarningNotification = linWarningNotification;
    }

    /**
     * In the subclass this stores the listener, marks it dirty, notifies property listeners with
     * id 20 and requests a rebind, so views receive the listener on the next binding pass rather
     * than immediately.
     */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        // Returns the last value given to setOnClickListener, or null before any call. If a rebind
        // is still pending, the views may not hold this listener yet.
        return mOnClickListener;
    }

    public static LayoutVehicleEntranceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // root only contributes layout parameters unless attachToRoot is true, in which case the
        // inflated view is added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutVehicleEntranceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutVehicleEntranceBinding>inflateInternal(inflater, R.layout.layout_vehicle_entrance, root, attachToRoot, component);
    }

    public static LayoutVehicleEntranceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutVehicleEntranceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates detached with no parent layout parameters; the caller must add getRoot() to a
        // hierarchy.
        return ViewDataBinding.<LayoutVehicleEntranceBinding>inflateInternal(inflater, R.layout.layout_vehicle_entrance, null, false, component);
    }

    public static LayoutVehicleEntranceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutVehicleEntranceBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast requires view to be the root of a layout_vehicle_entrance layout, since the
        // binding is chosen by that layout id.
        return (LayoutVehicleEntranceBinding)bind(component, view, R.layout.layout_vehicle_entrance);
    }
}
