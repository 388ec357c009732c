/*
 * Binds a List of AddressMoudle to an AdapterView through BaseAdapter; the list is held by
 * reference, so changes made by the caller show after notifyDataSetChanged.
 */
package cn.renletor.starlink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.moudle.AddressMoudle;

import java.util.List;

/**
 * Rows of saved addresses, one text line each.
 */
public class AddressAdapter extends BaseAdapter {
    private final Context context;
    private final List<AddressMoudle> list;

    public AddressAdapter(Context context, List<AddressMoudle> list) {
        this.context = context;
        this.list = list;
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
        // Ids are positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when no recycled view is offered; the text is set on every call,
        // so a reused row never keeps an old address.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.skb_address_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.skb_address_item_text)).setText(list.get(position).mAddress);
        return convertView;
    }
}
