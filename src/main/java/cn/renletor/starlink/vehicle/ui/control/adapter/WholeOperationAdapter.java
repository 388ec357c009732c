/*
 * Binds the full list of vehicle operations into a RecyclerView through data binding, picking icon
 * and configuration badge from each item's id. In edit mode a tap asks the listener to add the
 * item by position, and the add icon is shown. Outside edit mode a tap opens the item's
 * configuration by id. Id "9" can never be added: it hides the add icon and ignores edit-mode
 * taps, but it still opens configuration and always shows the badge. setAirEnable stores a flag
 * that is read on the next bind.
 */
package cn.renletor.starlink.vehicle.ui.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.ItemWholeControlBinding;
import cn.renletor.starlink.vehicle.bean.VehicleControlBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class WholeOperationAdapter extends RecyclerView.Adapter<WholeOperationAdapter.ViewHolder>{

    private List<VehicleControlBean> mList;
    private Context mContext;
    private OnClickListener clickListener;
    private boolean isEditMode = false;
    /**
     * When true, ids "4" and "5" show the configuration badge; it is read only during binding.
     */
    private boolean isAirEnabl = false;

    public WholeOperationAdapter(Context context, List<VehicleControlBean> list, OnClickListener click) {
        mContext = context;
        mList = list;
        clickListener = click;
    }

    /**
     * Stores the given list reference and redraws every row.
     */
    public void setList(List<VehicleControlBean> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row so the add icons and the tap behaviour switch together.
     */
    public void setEditMode(boolean isEdit){
        this.isEditMode = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates through DataBindingUtil so the holder keeps the generated binding, using the
        // parent's context; icon loading uses mContext instead.
        ItemWholeControlBinding statisticsZipBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_whole_control, parent, false);
        return new ViewHolder(statisticsZipBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final VehicleControlBean vehicleControlBean = mList.get(position);
        // The cast is needed because the holder stores the base ViewDataBinding type; it holds
        // because onCreateViewHolder always inflates item_whole_control.
        ItemWholeControlBinding binding = (ItemWholeControlBinding) holder.binding;
        binding.relItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditMode){
                    // Id "9" cannot be added, so in edit mode a tap on it does nothing.
                    if (!"9".equals(vehicleControlBean.getId())) {
                        clickListener.addOperation(position);
                    }
                }else {
                    // Reads the id from mList at tap time; id "9" reaches this branch like any
                    // other item.
                    clickListener.gotoConfigure(mList.get(position).getId());
                }
            }
        });

        // Id "9" overrides the edit-mode rule and keeps its add icon hidden in both modes.
        if ("9".equals(vehicleControlBean.getId())) {
            binding.ivAdd.setVisibility(View.INVISIBLE);
        }else {
            binding.ivAdd.setVisibility(isEditMode ? View.VISIBLE : View.INVISIBLE);
        }

        binding.tvControl.setText(vehicleControlBean.getName());
        int resId = R.drawable.img_close_window;
        // Every case resets the badge because holders are recycled; a null id would throw
        // NullPointerException in this switch.
        switch (vehicleControlBean.getId()){
            case "2":
                resId = R.drawable.img_unlock_car;
                binding.relConfiguration.setVisibility(View.INVISIBLE);
                break;
            case "3":
                resId = R.drawable.img_lock_car;
                binding.relConfiguration.setVisibility(View.INVISIBLE);
                break;
            case "4":
                resId = R.drawable.img_turn_on_ac;
                // For example, after setAirEnable(true) and a rebind, ids "4" and "5" show the
                // badge; otherwise it is hidden.
                if (isAirEnabl) {
                    binding.relConfiguration.setVisibility(View.VISIBLE);
                } else {
                    binding.relConfiguration.setVisibility(View.INVISIBLE);
                }
                break;
            case "5":
                resId = R.drawable.img_turn_off_ac;
                if (isAirEnabl) {
                    binding.relConfiguration.setVisibility(View.VISIBLE);
                } else {
                    binding.relConfiguration.setVisibility(View.INVISIBLE);
                }
                break;
            case "6":
                resId = R.drawable.img_seek_car;
                binding.relConfiguration.setVisibility(View.VISIBLE);
                break;
            case "7":
                resId = R.drawable.img_turn_off_warning;
                binding.relConfiguration.setVisibility(View.INVISIBLE);
                break;
            case "8":
                resId = R.drawable.img_remote_charging;
                binding.relConfiguration.setVisibility(View.INVISIBLE);
                break;
            case "1":
                resId = R.drawable.img_close_window;
                binding.relConfiguration.setVisibility(View.INVISIBLE);
                break;
            // Id "9" gets the reservation icon and always shows the badge, whatever the air flag
            // is.
            case "9":
                resId = R.drawable.img_ac_reservation;
                binding.relConfiguration.setVisibility(View.VISIBLE);
                break;
            default:
                resId = R.drawable.img_close_window;
                binding.relConfiguration.setVisibility(View.INVISIBLE);
                break;
        }
        // Glide loads the chosen drawable into the bound icon view.
        Glide.with(mContext).load(resId).into(binding.ivControl);
    }

    public void setAirEnable(boolean enable) {
        isAirEnabl = enable;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero items.
        return mList != null ? mList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{


        /**
         * Kept as the base binding type; onBindViewHolder casts it to ItemWholeControlBinding.
         */
        ViewDataBinding binding;

        public ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

        }


    }

    /**
     * addOperation receives the adapter position, and gotoConfigure receives the item id.
     */
    public interface OnClickListener{
        void addOperation(int position);
        void gotoConfigure(String typeId);
    }
}
