/*
 * Gives typed, non-null access to the five views of the item_whole_control layout, and offers
 * static factories that either inflate that layout or attach to a view already inflated from it.
 * The overloads without a component argument fetch DataBindingUtil's default component and forward
 * to the overloads that take one. Those overloads hand R.layout.item_whole_control to
 * ViewDataBinding.inflateInternal or bind. A concrete subclass fills the final fields through the
 * protected constructor.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.renletor.starlink.R;

public abstract class ItemWholeControlBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivAdd;

    @NonNull
    public final ImageView ivControl;

    @NonNull
    public final ImageView relConfiguration;

    @NonNull
    public final RelativeLayout relItem;

    @NonNull
    public final TextView tvControl;

    /**
     * Only stores the views the subclass passes in. ivAdd, ivControl and relConfiguration are all
     * ImageView, so passing two of them in swapped order still compiles but leaves the wrong view
     * behind a field.
     */
    protected ItemWholeControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivAdd, ImageView ivControl, ImageView relConfiguration, RelativeLayout relItem,
            TextView tvControl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAdd = ivAdd;
        this.ivControl = ivControl;
        this.relConfiguration = relConfiguration;
        this.relItem = relItem;
        this.tvControl = tvControl;
    }

    public static ItemWholeControlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // root supplies layout parameters for the inflated view, and when attachToRoot is true the
        // view is also added to root, following LayoutInflater's rules.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemWholeControlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemWholeControlBinding>inflateInternal(inflater, R.layout.item_whole_control, root, attachToRoot, component);
    }

    public static ItemWholeControlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemWholeControlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes a null parent with attachToRoot false, so the inflated view gets no parent layout
        // parameters and is not attached; the caller must add getRoot() to a hierarchy itself.
        return ViewDataBinding.<ItemWholeControlBinding>inflateInternal(inflater, R.layout.item_whole_control, null, false, component);
    }

    public static ItemWholeControlBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemWholeControlBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view is the root of an item_whole_control layout, because the
        // binding is looked up by that layout id.
        return (ItemWholeControlBinding)bind(component, view, R.layout.item_whole_control);
    }
}
