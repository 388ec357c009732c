/*
 * Shows a single-choice list of charging wallboxes by alias name, with a selection indicator per
 * row. Tapping a row stores its position as the selection and passes it to the ItemListener. The
 * indicator is recomputed from the stored position each time a row is bound.
 */
package cn.renletor.starlink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.PileListBean;

import java.util.List;

public class PileAdapter extends BaseAdapter {


    private Context mContext;
    private List<PileListBean.Data.Wallboxes> mList;
    private ItemListener mListener;
    /**
     * -1 means nothing is selected; otherwise the position of the row last tapped.
     */
    private int selectPosition = -1;

    public PileAdapter(Context context, List<PileListBean.Data.Wallboxes> list, ItemListener listener) {
        this.mContext = context;
        this.mList = list;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_pile, null);
            viewHolder = new ViewHolder();
            viewHolder.lin_pile = convertView.findViewById(R.id.lin_pile);
            viewHolder.iv_select = convertView.findViewById(R.id.iv_select);
            viewHolder.pile_name = convertView.findViewById(R.id.pile_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PileListBean.Data.Wallboxes wall = mList.get(position);
        viewHolder.pile_name.setText(wall.getAliasName());

        viewHolder.lin_pile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the stored position and the listener change here; the indicators redraw
                // when the rows are next bound, e.g. after notifyDataSetChanged.
                selectPosition = position;
                if (mListener != null) {
                    mListener.selectItem(selectPosition);
                }
            }
        });

        // Every branch sets the indicator, so a recycled view never keeps another row's selection;
        // with -1 all rows show unselected.
        if (this.selectPosition == -1) {
            viewHolder.iv_select.setSelected(false);
        } else {
            if (position == this.selectPosition) {
                viewHolder.iv_select.setSelected(true);

            } else {
                viewHolder.iv_select.setSelected(false);
            }
        }

        return convertView;
    }

    public class ViewHolder {
        private LinearLayout lin_pile;
        private TextView pile_name;
        private ImageView iv_select;

    }

    /**
     * Receives the position of the tapped row.
     */
    public interface ItemListener {
        void selectItem(int position);
    }

}
