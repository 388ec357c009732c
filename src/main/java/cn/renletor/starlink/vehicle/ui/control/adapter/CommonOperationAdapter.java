/*
 * Binds the user's common vehicle operations into a RecyclerView and picks each item's icon and
 * configuration badge from its id. The isEditMode flag switches what a tap does: in edit mode it
 * removes the item through cancelOperation with its position, otherwise it opens configuration
 * through gotoConfigure with its id. The same flag also shows the cancel icon. While the value
 * stored under "controlIsFirst" is true, binding position 2 shows a guide overlay on that item.
 * Dismissing the guide clears the flag in memory and in storage and notifies the listener.
 * setAirEnable only stores its value, which takes effect on the next bind.
 */
package cn.renletor.starlink.vehicle.ui.control.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.vehicle.bean.VehicleControlBean;
import cn.renletor.starlink.vehicle.guideview.ControlConfigurationComponent;
import cn.renletor.starlink.vehicle.guideview.Guide;
import cn.renletor.starlink.vehicle.guideview.GuideBuilder;
import cn.renletor.starlink.vehicle.utils.VehicleSpHelp;

import com.bumptech.glide.Glide;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.List;

public class CommonOperationAdapter extends RecyclerView.Adapter<CommonOperationAdapter.ViewHolder>{

    private Context mContext;
    private List<VehicleControlBean> mList;
    private OnClickListener clickListener;
    /**
     * When true, taps remove items and the cancel icon is visible.
     */
    private boolean isEditMode = false;
    /**
     * Decides whether ids "4" and "5" show the configuration badge; it is read only while binding.
     */
    private boolean isAirEnabl = false;
    /**
     * Read once in the constructor; while true, binding position 2 shows the guide.
     */
    private boolean isFirst;

    public CommonOperationAdapter(Context context, List<VehicleControlBean> list, OnClickListener click) {
        // Initialises PtrLocalDisplay so that SCREEN_DENSITY is set before the guide uses it for
        // the corner radius.
        PtrLocalDisplay.init(context);
        mContext = context;
        mList = list;
        clickListener = click;
        isFirst = VehicleSpHelp.getVehicleSp(context, "controlIsFirst");
    }

    /**
     * Keeps the given list instance itself, not a copy, and redraws every row.
     */
    public void setList(List<VehicleControlBean> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list instance the adapter reads from, so the caller sees the adapter's
     * current contents.
     */
    public List<VehicleControlBean> getList() {
        return mList;
    }

    /**
     * Redraws every row so the cancel icons and the tap behaviour switch together.
     */
    public void setEditMode(boolean isEdit){
        this.isEditMode = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_common_control,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VehicleControlBean bean = mList.get(position);
        // A new listener is set on every bind and replaces the one left from the view's previous
        // item.
        holder.rel_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditMode){
                    clickListener.cancelOperation(position);
                }else {
                    // Reads the id from mList when the tap happens, not from the bound bean.
                    clickListener.gotoConfigure(mList.get(position).getId());
                }
            }
        });

        // INVISIBLE keeps the icon's space, so the layout does not shift when edit mode toggles.
        holder.iv_cancel.setVisibility(isEditMode ? View.VISIBLE : View.INVISIBLE);

        holder.tv_control.setText(bean.getName());
        // Starting value only; every branch below assigns it again, and both "1" and unknown ids
        // get the close-window icon.
        int resId = R.drawable.img_close_window;
        // Each case sets the badge visibility explicitly because a recycled holder keeps the
        // previous item's state; a null id would throw NullPointerException here.
        switch (bean.getId()){
            case "2":
                resId = R.drawable.img_unlock_car;
                holder.rel_configuration.setVisibility(View.INVISIBLE);
                break;
            case "3":
                resId = R.drawable.img_lock_car;
                holder.rel_configuration.setVisibility(View.INVISIBLE);
                break;
            case "4":
                resId = R.drawable.img_turn_on_ac;
                // For example, after setAirEnable(true) and a rebind, the AC on and off items show
                // the badge; otherwise it stays hidden.
                if (isAirEnabl) {
                    holder.rel_configuration.setVisibility(View.VISIBLE);
                } else {
                    holder.rel_configuration.setVisibility(View.INVISIBLE);
                }
                break;
            case "5":
                resId = R.drawable.img_turn_off_ac;
                if (isAirEnabl) {
                    holder.rel_configuration.setVisibility(View.VISIBLE);
                } else {
                    holder.rel_configuration.setVisibility(View.INVISIBLE);
                }
                break;
            case "6":
                resId = R.drawable.img_seek_car;
                // Id "6" always shows the badge, whatever the air flag is.
                holder.rel_configuration.setVisibility(View.VISIBLE);
                break;
            case "7":
                resId = R.drawable.img_turn_off_warning;
                holder.rel_configuration.setVisibility(View.INVISIBLE);
                break;
            case "8":
                resId = R.drawable.img_remote_charging;
                holder.rel_configuration.setVisibility(View.INVISIBLE);
                break;
            case "1":
                resId = R.drawable.img_close_window;
                holder.rel_configuration.setVisibility(View.INVISIBLE);
                break;
            default:
                resId = R.drawable.img_close_window;
                holder.rel_configuration.setVisibility(View.INVISIBLE);
                break;
        }
        // Glide loads the drawable resource into the icon view.
        Glide.with(mContext).load(resId).into(holder.iv_control);

        if (position == 2 && isFirst) {
            View view = holder.rel_item;
            // post defers the guide until after layout, so the target view has its final size and
            // position for the highlight.
            holder.rel_item.post(new Runnable() {
                @Override
                public void run() {
                    GuideBuilder builder = new GuideBuilder();
                    builder.setTargetView(view)
                            .setAlpha(150)
                            .setHighTargetCorner((int) (5 * PtrLocalDisplay.SCREEN_DENSITY))
                            .setOverlayTarget(false)
                            .setOutsideTouchable(false);
                    builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                        @Override
                        public void onShown() {

                        }

                        @Override
                        public void onDismiss() {
                            // Clearing isFirst stops later binds of position 2 from showing the
                            // guide again, and the storage call records this under the same key.
                            isFirst = false;
                            VehicleSpHelp.setVehicleSp(mContext, "controlIsFirst");
                            clickListener.guideDismiss();
                        }
                    });
                    ControlConfigurationComponent component = new ControlConfigurationComponent();
                    builder.addComponent(component);
                    Guide guide = builder.createGuide();
                    guide.setShouldCheckLocInWindow(true);
                    // The cast requires the adapter to have been built with an Activity context.
                    guide.show((Activity) mContext);
                }
            });
        }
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

        public RelativeLayout rel_item;
        ImageView iv_control;
        ImageView iv_cancel;
        TextView tv_control;
        /**
         * The configuration badge, whose visibility onBindViewHolder sets per id.
         */
        ImageView rel_configuration;

        public ViewHolder(View itemView) {
            super(itemView);
            rel_item = itemView.findViewById(R.id.rel_item);
            iv_control = itemView.findViewById(R.id.iv_control);
            iv_cancel = itemView.findViewById(R.id.iv_cancel);
            tv_control = itemView.findViewById(R.id.tv_control);
            rel_configuration = itemView.findViewById(R.id.rel_configuration);
        }
    }

    /**
     * Host callbacks: cancelOperation gets the adapter position, gotoConfigure gets the item id,
     * and guideDismiss runs after the guide closes.
     */
    public interface OnClickListener{
        void cancelOperation(int position);
        void gotoConfigure(String typeId);
        void guideDismiss();
    }

}
