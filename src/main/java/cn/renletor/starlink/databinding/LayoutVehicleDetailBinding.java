/*
 * Exposes the root RelativeLayout and eight TextViews of layout_vehicle_detail as final, non-null
 * references, and offers static factories to inflate or bind that layout. The eight TextViews are
 * tvTl, tvTr, tvBl and tvBr, each paired by name with a Unit view. Calls without a component fetch
 * DataBindingUtil's default component and forward to the overloads that take one. Those pass
 * R.layout.layout_vehicle_detail to ViewDataBinding, and the concrete subclass supplies the views
 * through the constructor.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.renletor.starlink.R;

public abstract class LayoutVehicleDetailBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout relDetail;

    @NonNull
    public final TextView tvBl;

    @NonNull
    public final TextView tvBlUnit;

    @NonNull
    public final TextView tvBr;

    @NonNull
    public final TextView tvBrUnit;

    @NonNull
    public final TextView tvTl;

    @NonNull
    public final TextView tvTlUnit;

    @NonNull
    public final TextView tvTr;

    @NonNull
    public final TextView tvTrUnit;

    /**
     * Parameters follow alphabetical field order. All eight text parameters are TextView, so a
     * caller that swaps two of them compiles fine but shows data in the wrong place.
     */
    protected LayoutVehicleDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RelativeLayout relDetail, TextView tvBl, TextView tvBlUnit, TextView tvBr,
            TextView tvBrUnit, TextView tvTl, TextView tvTlUnit, TextView tvTr, TextView tvTrUnit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.relDetail = relDetail;
        this.tvBl = tvBl;
        this.tvBlUnit = tvBlUnit;
        this.tvBr = tvBr;
        this.tvBrUnit = tvBrUnit;
        this.tvTl = tvTl;
        this.tvTlUnit = tvTlUnit;
        this.tvTr = tvTr;
        this.tvTrUnit = tvTrUnit;
    }

    public static LayoutVehicleDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // root only provides layout parameters unless attachToRoot is true, in which case the
        // inflated view is also added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutVehicleDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutVehicleDetailBinding>inflateInternal(inflater, R.layout.layout_vehicle_detail, root, attachToRoot, component);
    }

    public static LayoutVehicleDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutVehicleDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the caller must attach getRoot()
        // itself and no parent layout parameters apply.
        return ViewDataBinding.<LayoutVehicleDetailBinding>inflateInternal(inflater, R.layout.layout_vehicle_detail, null, false, component);
    }

    public static LayoutVehicleDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutVehicleDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // view must be the root of a layout_vehicle_detail layout for the cast to succeed, since
        // the binding is resolved from that layout id.
        return (LayoutVehicleDetailBinding)bind(component, view, R.layout.layout_vehicle_detail);
    }
}
