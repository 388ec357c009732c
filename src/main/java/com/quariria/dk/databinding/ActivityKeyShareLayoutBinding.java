/*
 * Declares the view references and bindable variables for the key-share screen, along with the
 * static entry points that inflate or bind its layout. Subclasses supply the setters for the view
 * model, the vehicle and the chosen friend. This class stores the values those setters write and
 * exposes them through getters. Every inflate and bind overload resolves to the
 * activity_key_share_layout resource and uses the default binding component when none is given.
 */
package com.quariria.dk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quariria.dk.R;
import com.quariria.dk.activity.share.KeyShareViewModel;
import com.quariria.dk.http.response.friends.FriendBean;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.widget.QuaririaCircleImageView;

/**
 * Callers hold this type, while the concrete subclass decides how variable changes reach the
 * views.
 */
public abstract class ActivityKeyShareLayoutBinding extends ViewDataBinding {
    /**
     * Each view field is final and is set once, by the constructor, from the view array the
     * subclass maps.
     */
    @NonNull
    public final ImageView back;
    @NonNull
    public final QuaririaCircleImageView carImg;
    @NonNull
    public final ConstraintLayout carLayout;
    @NonNull
    public final TextView carPermissionTv;
    @NonNull
    public final TextView cmdDescTv;
    @NonNull
    public final TextView defaultTv;
    @NonNull
    public final TextView keyShareWarnTv;
    @NonNull
    public final TextView licenseTv;
    @NonNull
    public final View lineView;
    @NonNull
    public final View lineView1;
    @NonNull
    public final ConstraintLayout permissionLayout;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView shareBtn;
    @NonNull
    public final TextView shareEndTimeTv;
    @NonNull
    public final TextView shareToTv;
    @NonNull
    public final TextView shareWarnTv;
    @NonNull
    public final TextView startTimeLayout;
    @NonNull
    public final TextView startTimeTv;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final QuaririaCircleImageView userHeader;
    @NonNull
    public final ConstraintLayout userLayout;
    @NonNull
    public final TextView userNameTv;
    @NonNull
    public final TextView userPhoneTv;
    @NonNull
    public final TextView vehicleType;
    /**
     * These bindable holders are written by the subclass setters and read back through the
     * getters. Each may be null.
     */
    @Bindable
    protected KeyShareViewModel mViewModel;
    @Bindable
    protected VehicleBean mVehicleBean;
    @Bindable
    protected FriendBean mFriendBean;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks. The views arrive
     * already located in the inflated hierarchy.
     */
    protected ActivityKeyShareLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView back, QuaririaCircleImageView carImg, ConstraintLayout carLayout,
        TextView carPermissionTv, TextView cmdDescTv, TextView defaultTv, TextView keyShareWarnTv,
        TextView licenseTv, View lineView, View lineView1, ConstraintLayout permissionLayout,
        ConstraintLayout rootView, TextView shareBtn, TextView shareEndTimeTv, TextView shareToTv,
        TextView shareWarnTv, TextView startTimeLayout, TextView startTimeTv, TextView tvTitle,
        QuaririaCircleImageView userHeader, ConstraintLayout userLayout, TextView userNameTv,
        TextView userPhoneTv, TextView vehicleType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.carImg = carImg;
        this.carLayout = carLayout;
        this.carPermissionTv = carPermissionTv;
        this.cmdDescTv = cmdDescTv;
        this.defaultTv = defaultTv;
        this.keyShareWarnTv = keyShareWarnTv;
        this.licenseTv = licenseTv;
        this.lineView = lineView;
        this.lineView1 = lineView1;
        this.permissionLayout = permissionLayout;
        this.rootView = rootView;
        this.shareBtn = shareBtn;
        this.shareEndTimeTv = shareEndTimeTv;
        this.shareToTv = shareToTv;
        this.shareWarnTv = shareWarnTv;
        this.startTimeLayout = startTimeLayout;
        this.startTimeTv = startTimeTv;
        this.tvTitle = tvTitle;
        this.userHeader = userHeader;
        this.userLayout = userLayout;
        this.userNameTv = userNameTv;
        this.userPhoneTv = userPhoneTv;
        this.vehicleType = vehicleType;
    }

    /**
     * Implementations store the model and schedule a rebind rather than updating the views at
     * once.
     */
    public abstract void setViewModel(@Nullable KeyShareViewModel viewModel);

    @Nullable
    public KeyShareViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setVehicleBean(@Nullable VehicleBean vehicleBean);

    @Nullable
    public VehicleBean getVehicleBean() {
        return mVehicleBean;
    }

    /**
     * A null friend is a valid state: the subclass then shows the default hint instead of friend
     * details.
     */
    public abstract void setFriendBean(@Nullable FriendBean friendBean);

    @Nullable
    public FriendBean getFriendBean() {
        return mFriendBean;
    }

    /**
     * attachToRoot has its LayoutInflater meaning: when it is true and root is non-null, the new
     * hierarchy is added to root.
     */
    @NonNull
    public static ActivityKeyShareLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityKeyShareLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout through data binding and returns the binding for it,
        // typed as this class.
        return ViewDataBinding.<ActivityKeyShareLayoutBinding>inflateInternal(inflater, R.layout.activity_key_share_layout, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityKeyShareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the root view to a
        // hierarchy itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityKeyShareLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityKeyShareLayoutBinding>inflateInternal(inflater, R.layout.activity_key_share_layout, null, false, component);
    }

    /**
     * For a view already inflated from activity_key_share_layout, returns a binding for it that
     * uses the default component.
     */
    public static ActivityKeyShareLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityKeyShareLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the binder which binding to build. The result is cast to this type.
        return (ActivityKeyShareLayoutBinding)bind(component, view, R.layout.activity_key_share_layout);
    }
}
