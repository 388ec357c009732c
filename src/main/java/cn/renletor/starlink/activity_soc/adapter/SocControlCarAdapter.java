/*
 * Binds a RecyclerView of vehicle control entries, using a long settings row for id "10" and a
 * short icon-plus-name button for every other id. Clicks are forwarded to an
 * OnControlCarItemClickListener by adapter position. The requestStatus and clickPosition fields
 * hold a lock state shared by all rows. A click on most short buttons marks that row as in
 * progress and disables every other short row, until resetRequestStatus clears the flag and
 * rebinds.
 */
package cn.renletor.starlink.activity_soc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.ItemControlcar1Binding;
import cn.renletor.starlink.databinding.ItemControlcar2Binding;
import cn.renletor.starlink.vehicle.bean.VehicleControlBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class SocControlCarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_LONG = 0;
    private static final int VIEW_TYPE_SHORT = 1;
    private List<VehicleControlBean> list;
    private Context context;
    private OnControlCarItemClickListener itemClickListener;
    /**
     * True while a control command is running; short-row clicks set it and only resetRequestStatus
     * clears it.
     */
    private boolean requestStatus = false;

    /**
     * Position of the row whose command is running; it is -1 before any click and keeps its last
     * value after the flag is reset.
     */
    private int clickPosition = -1;

    public SocControlCarAdapter(Context context, List<VehicleControlBean> list, OnControlCarItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.itemClickListener = listener;
    }

    /**
     * Call once a command finishes: clears the lock and rebinds every row, so all short buttons
     * are enabled again.
     */
    public void resetRequestStatus() {
        requestStatus = false;
        notifyDataSetChanged();
    }

    /**
     * Replaces the backing list reference and rebinds all rows; clickPosition is left unchanged.
     */
    public void setList(List<VehicleControlBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Long rows use item_controlcar_2 and short rows use item_controlcar_1; an unknown view
        // type also gets the short layout.
        if (viewType == VIEW_TYPE_LONG) {//长的
            ItemControlcar2Binding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.item_controlcar_2, parent, false);
            return new ItemLongViewHolder(binding);
        } else if (viewType == VIEW_TYPE_SHORT) {//短的
            ItemControlcar1Binding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.item_controlcar_1, parent, false);
            return new ItemShortViewHolder(binding);
        } else {//默认短的
            ItemControlcar1Binding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.item_controlcar_1, parent, false);
            return new ItemShortViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Long rows bind only a click handler on the settings area; no text or icon is set for
        // them here.
        if (getItemViewType(position) == VIEW_TYPE_LONG) {
            ItemControlcar2Binding binding = (ItemControlcar2Binding) ((ItemLongViewHolder) holder).binding;
            binding.relativeItemControlcarSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onControlCarItemListener(position);
                }
            });
        } else if (getItemViewType(position) == VIEW_TYPE_SHORT) {
            ItemControlcar1Binding binding = (ItemControlcar1Binding) ((ItemShortViewHolder) holder).binding;
            // Defaults to sel_close_window, so any id without a case below keeps this icon.
            int icon = R.drawable.sel_close_window;
            final VehicleControlBean controlBean = list.get(position);
            binding.textItemControlcar.setText(controlBean.getName());
            switch (controlBean.getId()) {
                case "2":
                    icon = R.drawable.sel_unlock_car;
                    break;
                case "3":
                    icon = R.drawable.sel_lock_car;
                    break;
                case "4":
                    icon = R.drawable.sel_turn_on_ac;
                    break;
                case "5":
                    icon = R.drawable.sel_turn_off_ac;
                    break;
                case "6":
                    icon = R.drawable.sel_seek_car;
                    break;
                case "7":
                    icon = R.drawable.sel_turn_off_warning;
                    break;
                case "8":
                    icon = R.drawable.sel_remote_charging;
                    break;
                case "11":
                    icon = R.drawable.soc_remote_charging;
                    break;

                case "12":
                    icon = R.drawable.sel_remote_parking;

                    break;
            }
            Glide.with(context).load("").error(icon).into(binding.imgItemControlcar);

            binding.relativeItemControlcar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ids "11" and "12" only forward the click and never lock the list. Other ids
                    // set the lock and remember the row, and every id except "2" also rebinds at
                    // once.
                    if (!"11".equals(controlBean.getId())&&!"12".equals(controlBean.getId())) {
                        if (!"2".equals(controlBean.getId())) {
                            requestStatus = true;
                            itemClickListener.onControlCarItemListener(position);
                            clickPosition = position;
                            notifyDataSetChanged();
                        } else {
                            // Id "2" records the lock without a refresh, so its in-progress look
                            // appears on the next rebind.
                            requestStatus = true;
                            itemClickListener.onControlCarItemListener(position);
                            clickPosition = position;
                        }
                    } else {
                        itemClickListener.onControlCarItemListener(position);
                    }

                }
            });

            // Example with ids "2", "4" and "6" after tapping "4" at position 1: position 1 shows
            // the progress view and a fixed in-progress label with its row disabled, while
            // positions 0 and 2 have their image, text and row disabled.
            if (requestStatus == true) {
                if (position == clickPosition) {
                    binding.relProgress.setVisibility(View.VISIBLE);
                    // The clicked row keeps its image and text enabled but disables its container,
                    // so a second tap fires no click while the command runs.
                    binding.imgItemControlcar.setEnabled(true);
                    binding.textItemControlcar.setEnabled(true);
                    binding.relativeItemControlcar.setEnabled(false);
                    binding.textItemControlcar.setText("执行中");
                } else {
                    binding.relProgress.setVisibility(View.GONE);
                    binding.imgItemControlcar.setEnabled(false);
                    binding.textItemControlcar.setEnabled(false);
                    binding.relativeItemControlcar.setEnabled(false);
                }


            } else {
                // With no pending command, every short row is fully enabled and its progress view
                // hidden.
                binding.relProgress.setVisibility(View.GONE);
                binding.relativeItemControlcar.setEnabled(true);

                    if ("2".equals(controlBean.getId())) {
                        binding.imgItemControlcar.setEnabled(true);
                        binding.textItemControlcar.setEnabled(true);
                    } else {
                        binding.imgItemControlcar.setEnabled(true);
                        binding.textItemControlcar.setEnabled(true);
                    }

            }

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Only id "10" selects the long layout; equals is called on the id, so each bean needs a
        // non-null id.
        if (list.get(position).getId().equals("10")) {
            return VIEW_TYPE_LONG;
        } else {
            return VIEW_TYPE_SHORT;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnControlCarItemClickListener(OnControlCarItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnControlCarItemClickListener {
        void onControlCarItemListener(int position);
    }

    /**
     * The two holders differ only in type, which lets onBindViewHolder cast the stored binding to
     * the matching generated class.
     */
    public static class ItemShortViewHolder extends RecyclerView.ViewHolder {

        ViewDataBinding binding;

        public ItemShortViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class ItemLongViewHolder extends RecyclerView.ViewHolder {

        ViewDataBinding binding;

        public ItemLongViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }


}
