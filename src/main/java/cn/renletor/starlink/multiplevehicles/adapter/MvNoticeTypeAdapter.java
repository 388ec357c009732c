/*
 * Shows notice categories in a RecyclerView, binding each NoticeTypeBean into a data-bound row and
 * forwarding row taps to an optional ItemClickListener. Two static binding adapters back layout
 * attributes: "myimage" loads a category icon with Glide, and "redhint" shows a red dot when its
 * count string parses above zero.
 */
package cn.renletor.starlink.multiplevehicles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.multiplevehicles.bean.NoticeTypeBean;
import cn.renletor.starlink.multiplevehicles.util.DataBindingViewHolder;

import com.bumptech.glide.Glide;

import java.util.List;

public class MvNoticeTypeAdapter extends RecyclerView.Adapter<DataBindingViewHolder> {
    private Context context;
    private List<NoticeTypeBean> beans;
    public interface ItemClickListener{
        void itemClick(View view, int position);
    }
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public MvNoticeTypeAdapter(Context context, List<NoticeTypeBean> beans) {
        this.beans=beans;
        this.context=context;
    }
    @Override
    public DataBindingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated without a binding; the binding is attached in onBindViewHolder.
        View noticeTypeView= LayoutInflater.from(context).inflate(R.layout.recycler_item_mv_msgtype,viewGroup,false);
        DataBindingViewHolder dataBindingViewHolder =new DataBindingViewHolder(noticeTypeView);
        return dataBindingViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull DataBindingViewHolder holder, int position) {
        ViewDataBinding binding =DataBindingUtil.bind(holder.itemView);
        NoticeTypeBean itemBean=beans.get(position);
        //点击事件
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.itemClick(holder.itemView, position);
                }
            });
        }
        if (binding != null){
            // Sets the row's bean by its generated variable id, then executePendingBindings
            // applies it at once instead of on the next frame.
            binding.setVariable(19,itemBean);
            binding.executePendingBindings();
        }
    }
    @BindingAdapter("myimage")
    public static void setImageResource(ImageView imageView, String uri) {
        // A null or empty uri shows the default icon directly; otherwise Glide loads it, showing
        // that same icon while loading and on error.
        if (uri == null || uri.equals("")) {
            imageView.setImageResource(R.drawable.mv_msg);
        } else {
            Glide.with(imageView.getContext()).load(uri).placeholder(R.drawable.mv_msg).error(R.drawable.mv_msg).into(imageView);
        }
    }
    @BindingAdapter("redhint")
    public static void setRedPoint(ImageView imageView,String num){
        // An empty string counts as "0", and anything else must be a whole number: "2" shows the
        // dot, while "0" or a negative value hides it.
        if (num.equals("")){
            num="0";
        }
        int numInt=Integer.parseInt(num);
        if(numInt>0){
            imageView.setVisibility(View.VISIBLE);
        }else {
            imageView.setVisibility(View.GONE);
        }

    }
    @Override
    public int getItemCount() {
        return beans.size();

    }

}
