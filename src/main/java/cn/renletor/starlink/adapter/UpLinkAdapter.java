/*
 * Shows a RecyclerView list of link buttons, one per UplinkDetailBean, each labelled with its link
 * name. Tapping a button passes that item's URL to the UplinktItemListener given to the
 * constructor. The adapter reads the caller's list directly, so it shows whatever that list holds
 * when RecyclerView asks for rows.
 */
package cn.renletor.starlink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.UplinkDetailBean;

import java.util.List;

public class UpLinkAdapter extends RecyclerView.Adapter<UpLinkAdapter.ViewHolder> {

    private final UplinktItemListener itemListener;
    private final LayoutInflater inflate;
    /**
     * Held by reference, not copied, and may be null; getItemCount then reports zero rows.
     */
    private final List<UplinkDetailBean> list;

    public UpLinkAdapter(Context context, List<UplinkDetailBean> list,UplinktItemListener itemListener){
        this.itemListener = itemListener;
        inflate = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate1 = inflate.inflate(R.layout.item_recycler_uplink, parent,false);
        return new ViewHolder(inflate1);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final UplinkDetailBean detailBean = list.get(position);
        holder.linkBtn.setText(detailBean.getLinkName());
        // A new listener is set on every bind, so a recycled holder reports the bean now at this
        // position rather than the one it showed before.
        holder.linkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = detailBean.getLinkUrl();
                // Null or empty URLs are dropped, so the listener only receives a non-empty
                // string.
                if(s!=null && !s.equals("")){
                    itemListener.onItemListener(s);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list!=null? list.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView linkBtn;
        public ViewHolder(View itemView) {
            super(itemView);
            linkBtn = itemView.findViewById(R.id.btn_link);
            
        }
    }
    
    public interface UplinktItemListener{
        void onItemListener(String url);
    }
    
}
