/*
 * Exposes five views of layout_vehicle_title_bar: a back ImageView, left and right
 * RelativeLayouts, and title and right-side TextViews. It also holds one bindable
 * View.OnClickListener, set through the abstract setter and read through the getter. Static
 * factories inflate the layout or bind an existing view, and overloads without a component use
 * DataBindingUtil's default component. A concrete subclass provides the views through the
 * constructor and applies the listener when it rebinds.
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

public abstract class LayoutVehicleTitleBarBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final RelativeLayout relLeft;

    @NonNull
    public final RelativeLayout relRight;

    @NonNull
    public final TextView tvRight;

    @NonNull
    public final TextView tvTitle;

    /**
     * Single bindable variable, written by the subclass's setter and read by the getter and during
     * binding.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * Views are stored in alphabetical field order. relLeft and relRight share a type, and so do
     * tvRight and tvTitle, so swapping either pair compiles but mixes up the fields.
     */
    protected LayoutVehicleTitleBarBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView ivBack, RelativeLayout relLeft, RelativeLayout relRight,
            TextView tvRight, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.relLeft = relLeft;
        this.relRight = relRight;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
    }

    /**
     * In the subclass this stores the listener, sets a dirty bit, notifies id 20 and requests a
     * rebind. The views pick up the listener on the next binding pass.
     */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        // Returns the last listener given to the setter, or null if none has been set.
        return mOnClickListener;
    }

    public static LayoutVehicleTitleBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutVehicleTitleBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root gives layout parameters, and when attachToRoot is true the inflated view is also
        // added to root.
        return ViewDataBinding.<LayoutVehicleTitleBarBinding>inflateInternal(inflater, R.layout.layout_vehicle_title_bar, root, attachToRoot, component);
    }

    public static LayoutVehicleTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutVehicleTitleBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates detached, so the caller must attach getRoot() itself.
        return ViewDataBinding.<LayoutVehicleTitleBarBinding>inflateInternal(inflater, R.layout.layout_vehicle_title_bar, null, false, component);
    }

    public static LayoutVehicleTitleBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutVehicleTitleBarBinding bind(@NonNull View view, @Nullable Object component) {
        // view must be the root of a layout_vehicle_title_bar layout, since the binding is looked
        // up by that layout id.
        return (LayoutVehicleTitleBarBinding)bind(component, view, R.layout.layout_vehicle_title_bar);
    }
}
