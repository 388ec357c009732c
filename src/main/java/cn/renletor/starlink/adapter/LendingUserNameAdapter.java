/*
 * Backs a list view with lending entries, one text row per entry showing its borrower, and
 * recycles row views through a ViewHolder kept in the tag.
 */
package cn.renletor.starlink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.skbjsonbean.SkbLendingListBean;

import java.util.ArrayList;
import java.util.List;

public class LendingUserNameAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount returns 0 and no rows are drawn until entries are
     * present.
     */
    private List<SkbLendingListBean.DataBeanX.DataBean> list = new ArrayList<SkbLendingListBean.DataBeanX.DataBean>();

    private Context context;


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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lendinguser_itemlayout, null);
            holder.itemTextName = (TextView) convertView.findViewById(R.id.useritemname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with an empty string turns the borrower into text, so a null borrower
        // displays as "null" instead of throwing.
        holder.itemTextName.setText("" + list.get(position).getBorrower());
        return convertView;
    }

    /**
     * Caches the name view so recycled rows skip the lookup.
     */
    class ViewHolder {
        private TextView itemTextName;
    }
}
