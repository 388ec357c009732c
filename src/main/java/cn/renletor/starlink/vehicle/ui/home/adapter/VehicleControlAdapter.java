/*
 * Renders vehicle-control buttons from a list of VehicleControlBean, picking each icon by the
 * bean's id and sizing it to the screen width. A click records the position, sets a shared request
 * flag and reports the position to OnClickListener. While that flag is set, every rebind disables
 * all items and shows a progress view on the clicked one, until resetRequestStatus clears it. When
 * the stored "homeIsFirst" preference is true, binds of positions 0, 1 and 3 feed one
 * GuideBuilder, which shows a guide overlay once. When that guide is dismissed, isFirst is cleared
 * and the listener's dismiss is called.
 */
package cn.renletor.starlink.vehicle.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.ItemVehicleControlBinding;
import cn.renletor.starlink.vehicle.bean.VehicleControlBean;
import cn.renletor.starlink.vehicle.guideview.Guide;
import cn.renletor.starlink.vehicle.guideview.GuideBuilder;
import cn.renletor.starlink.vehicle.utils.VehicleSpHelp;

import com.bumptech.glide.Glide;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.List;

public class VehicleControlAdapter extends RecyclerView.Adapter<VehicleControlAdapter.ViewHolder> {
    /**
     * Adapter position of the last clicked item; -1 until the first click. resetRequestStatus does
     * not reset it, so it is only read while requestStatus is true.
     */
    private int clickPosition = -1;
    /**
     * True from a click until resetRequestStatus; while set, onBindViewHolder puts every item into
     * either its busy or its disabled state.
     */
    private boolean requestStatus = false;
    private Context mContext;
    private List<VehicleControlBean> mList;
    private OnClickListener mListener;
    private Guide guide;
    private final GuideBuilder builder;
    /**
     * Read once in the constructor; while true, binds collect guide targets. It is cleared when
     * the guide is dismissed, so later binds skip that step.
     */
    private boolean isFirst;

    public VehicleControlAdapter(Context mContext, List<VehicleControlBean> mList, OnClickListener mListener) {
        // Initialises the screen metrics that onBindViewHolder scales the icon size from.
        PtrLocalDisplay.init(mContext);
        this.mContext = mContext;
        this.mList = mList;
        this.mListener = mListener;
        builder = new GuideBuilder();
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                // Stops later binds from posting guide setup; guide stays non-null, so position 3
                // would not create a second one anyway.
                isFirst = false;
                mListener.dismiss();
            }
        });
        isFirst = VehicleSpHelp.getVehicleSp(mContext, "homeIsFirst");
    }

    /**
     * Replaces the list reference and rebinds every row; requestStatus and clickPosition are kept
     * as they are.
     */
    public void setList(List<VehicleControlBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Called once a command has finished, so the next rebind re-enables every item and hides the
     * progress view.
     */
    public void resetRequestStatus() {
        requestStatus = false;
        notifyDataSetChanged();
    }

    /**
     * Hides the guide that was created and shown when position 3 first bound.
     */
    public void guideDismiss() {
        guide.dismiss();
    }

    public interface OnClickListener {
        void onItemListener(int position);

        void dismiss();

        void showGuide();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemVehicleControlBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_vehicle_control, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ItemVehicleControlBinding holderBinding = (ItemVehicleControlBinding) holder.binding;
        final VehicleControlBean controlBean = mList.get(position);
        final ViewGroup.LayoutParams params = holderBinding.ivControl.getLayoutParams();
        // Scales 70 units against a 375-unit-wide screen: a 1080-pixel-wide screen gives 1080 /
        // 375 * 70 = 201.6, cast to 201 px. The progress overlay reuses the same params, so it
        // covers exactly the icon.
        params.width = params.height = (int) (PtrLocalDisplay.SCREEN_WIDTH_PIXELS / 375f * 70f);
        holderBinding.ivControl.setLayoutParams(params);
        holderBinding.relProgress.setLayoutParams(params);
        holderBinding.tvControl.setText(controlBean.getName());

        int tempId;
        // Maps the bean's id to its selector drawable; id "1" and any unknown id fall back to
        // sel_close_window.
        switch (controlBean.getId()) {
            case "2":
                tempId = R.drawable.sel_unlock_car;
                break;
            case "3":
                tempId = R.drawable.sel_lock_car;
                break;
            case "4":
                tempId = R.drawable.sel_turn_on_ac;
                break;
            case "5":
                tempId = R.drawable.sel_turn_off_ac;
                break;
            case "6":
                tempId = R.drawable.sel_seek_car;
                break;
            case "7":
                tempId = R.drawable.sel_turn_off_warning;
                break;
            case "8":
                tempId = R.drawable.sel_remote_charging;
                break;
            case "1":
            default:
                tempId = R.drawable.sel_close_window;
                break;
        }
        // The drawable chosen above is handed to Glide as the error image for ivControl.
        Glide.with(mContext).load("").error(tempId).into(holderBinding.ivControl);
        if (isFirst) {
            // Posted so the setup runs after the view is laid out, when it can serve as a guide
            // target.
            holderBinding.ivControl.post(new Runnable() {
                @Override
                public void run() {
                    // Only positions 0, 1 and 3 feed the guide, and it is created and shown only
                    // the first time position 3 binds. A list with fewer than four items never shows it.
                    if (position == 0) {
                        builder.setTargetView(holderBinding.ivControl)
                                .setAlpha(150)
                                .setHighTargetCorner((int) (PtrLocalDisplay.SCREEN_DENSITY * 5f))
                                .setHighTargetPadding(0)
                                .setHighTargetGraphStyle(2);
                    } else if (position == 1) {
                        builder.setOtherView(holderBinding.ivControl);
                    } else if (position == 3 && guide == null) {
                        builder.setLastView(holderBinding.ivControl);
                        guide = builder.createGuide();
                        guide.show((Activity) mContext);
                        mListener.showGuide();
                    }
                }
            });
        }
        holderBinding.relItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For id "2" the state is set without notifyDataSetChanged, so other rows keep
                // their current look until a later rebind, such as one from setList or
                // resetRequestStatus.
                if (!"2".equals(controlBean.getId())) {
                    requestStatus = true;
                    mListener.onItemListener(position);
                    clickPosition = position;
                    notifyDataSetChanged();
                } else {
                    requestStatus = true;
                    mListener.onItemListener(position);
                    clickPosition = position;
                }
            }
        });
        if (requestStatus) {
            // The clicked row shows progress, keeps its icon and label enabled, blocks further
            // clicks and replaces the name with a fixed in-progress text. Every other row is fully
            // disabled.
            if (position == clickPosition) {
                holderBinding.relProgress.setVisibility(View.VISIBLE);
                holderBinding.ivControl.setEnabled(true);
                holderBinding.tvControl.setEnabled(true);
                holderBinding.relItem.setEnabled(false);
                holderBinding.tvControl.setText("执行中");
            } else {
                holderBinding.relProgress.setVisibility(View.GONE);
                holderBinding.ivControl.setEnabled(false);
                holderBinding.tvControl.setEnabled(false);
                holderBinding.relItem.setEnabled(false);
            }
        } else {
            holderBinding.relProgress.setVisibility(View.GONE);
            holderBinding.relItem.setEnabled(true);
            if ("2".equals(controlBean.getId())) {
                holderBinding.ivControl.setEnabled(true);
                holderBinding.tvControl.setEnabled(true);
            } else {
                holderBinding.ivControl.setEnabled(true);
                holderBinding.tvControl.setEnabled(true);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Holds the binding as the generic type; onBindViewHolder casts it back to
     * ItemVehicleControlBinding, which is the type onCreateViewHolder inflates.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewDataBinding binding;

        public ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
