/*
 * Shows an order's status-change history as one text row per entry, each made of a local time and
 * the action text. The first row is drawn in a fixed highlight colour and the others use the
 * TextView's own colours. The list passed to the constructor is used as is, so changes to it
 * appear after notifyDataSetChanged.
 */
package cn.renletor.starlink.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.skbjsonbean.SkbUpdataServiceBean;
import cn.renletor.starlink.util.skb.LocationAndUTC;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * List adapter over the status-change beans; the item at position 0 is the one highlighted.
 */
public class OrderStatusChangeAdapter extends BaseAdapter {

    private Context context;
    private List<SkbUpdataServiceBean.DataBeanX.DataBean.OrderStatusChangeListBean> list = new ArrayList<>();

    public OrderStatusChangeAdapter(List<SkbUpdataServiceBean.DataBeanX.DataBean.OrderStatusChangeListBean>  list, Context context){
        this.list = list;
        this.context = context;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.chang_item_layout, null);
            viewHolder.item_tv = view.findViewById(R.id.item_tv);
            // Saves the layout's original colours once per inflated view so recycled rows can be
            // restored after showing the highlight.
            viewHolder.defaultColors = viewHolder.item_tv.getTextColors();
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        /**是否第一个*/
        if (position == 0){
            viewHolder.item_tv.setTextColor(context.getColor(R.color.color_skb_2a2a2a));
        } else {
            // Restoring the saved colours is needed because a recycled view may have been the
            // highlighted first row.
            viewHolder.item_tv.setTextColor(viewHolder.defaultColors);
        }
        // The action time is converted from UTC to local time, formatted as 16 characters of
        // year-month-day hour:minute, and the action text is appended with no separator.
        Date time = LocationAndUTC.utcToLocal(list.get(position).getActionTime());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        viewHolder.item_tv.setText(formatter.format(time) + list.get(position).getAction());

        return view;
    }

    class ViewHolder {
        private TextView item_tv;
        private ColorStateList defaultColors;

    }
}
