/*
 * Feeds a RecyclerView with bound-car rows. Each BindCar in the list becomes one data-bound item
 * showing its registration number, model name and picture. A tap on the row's unbind text reports
 * the row's position to the OnClickListener the caller supplied. The list can be swapped later
 * through setList, which redraws every row.
 */
package cn.renletor.starlink.vehicle.ui.profile.boundvehicles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.ItemBoundVehiclesBinding;
import cn.renletor.starlink.vehicle.bean.BindCar;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 绑定车辆Adapter
 */
public class BoundVehiclesAdapter extends RecyclerView.Adapter<BoundVehiclesAdapter.ViewHolder> {
    private Context mContext;
    private OnClickListener mListener;
    private List<BindCar> mList;

    public BoundVehiclesAdapter(Context mContext, List<BindCar> list,OnClickListener listener) {
        this.mContext = mContext;
        this.mList = list;
        this.mListener = listener;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row is rebound.
     * Passing null shows an empty list because getItemCount then returns 0.
     */
    public void setList(List<BindCar> list){
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * 绑定车辆Item监听
     */
    public interface OnClickListener{
         void onItemListener(int position);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        ItemBoundVehiclesBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),R.layout.item_bound_vehicles,parent,false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The holder keeps a generic ViewDataBinding, so it is cast back to the item binding that
        // onCreateViewHolder created.
        ItemBoundVehiclesBinding binding = (ItemBoundVehiclesBinding) holder.binding;
        BindCar bindCar = mList.get(position);
        binding.tvCarNumber.setText(bindCar.getCarRegNo());//车牌号
        binding.tvCarType.setText(bindCar.getCarName());//车型号

        if(bindCar.getMyCarPicture()!=null){
            Glide.with(mContext).load(bindCar.getMyCarPicture().getImageUrl()).into((binding.ivVehicle));//车辆图片
        } else {
            // Replaces any image or pending request left on a recycled row.
            Glide.with(mContext).load((String) null).into(binding.ivVehicle);
        }

        binding.tvUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position passed to this bind call, not a value re-read at click
                // time.
                mListener.onItemListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList !=null ? mList.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewDataBinding binding;

        public ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
