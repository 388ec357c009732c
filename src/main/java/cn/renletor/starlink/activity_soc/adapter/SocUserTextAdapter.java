/*
 * Adapts a list of GroupUser entries into item_text_user_info4 rows, each showing up to four
 * texts: title, content, sub title and sub content. A text is hidden when it is null or empty;
 * otherwise its literal backslash-n sequences become line breaks before display. The constructor's
 * num and the isShow2 flag change only styling. A num of 1 gives titles another background, and
 * isShow2 false recolors the texts and sets a 16sp title.
 */
package cn.renletor.starlink.activity_soc.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.ViewHolder;
import cn.renletor.starlink.util.GroupUser;
import cn.renletor.starlink.util.Util;

import java.util.List;

public class SocUserTextAdapter extends BaseAdapter {
    private List<GroupUser> mainlist;
    private Context context;
    /**
     * Fixed at construction; only the value 1 has an effect, on the title background.
     */
    private int num;
    private boolean isShow2;

    public SocUserTextAdapter(Context context, int from2) {
        this.context = context;
        num = from2;
    }

    /**
     * Stores the list without notifying, so callers must call notifyDataSetChanged afterwards for
     * a shown list to update.
     */
    public void setList(List<GroupUser> mainlist) {
        this.mainlist = mainlist;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so no row views are requested in that case.
        if (mainlist != null && mainlist.size() > 0) {
            return mainlist.size();
        }
        return 0;
    }

    public void setShow2(boolean show2) {
        this.isShow2 = show2;
    }

    @Override
    public Object getItem(int position) {
        return mainlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Recycled rows are reused as they are; each call sets every text to GONE or VISIBLE, so
        // visibility never carries over from a previous item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_text_user_info4, parent, false);
        }
        final View wholeView = convertView;
        final TextView tv_title = (TextView) ViewHolder.get(wholeView, R.id.lexus_title);//标题
        final TextView tv_info = (TextView) ViewHolder.get(wholeView, R.id.lexus_info);//标题下面的内容
        final TextView tv_title_er = (TextView) ViewHolder.get(wholeView, R.id.lexus_title_er);
        final TextView tv_info_err = (TextView) ViewHolder.get(wholeView, R.id.lexus_info_er);
        if (mainlist.get(position).getTITLE() == null || "".equals(mainlist.get(position).getTITLE())) {
            tv_title.setVisibility(View.GONE);
        } else {
            if (num == 1) {
                tv_title.setBackgroundResource(R.drawable.me_lexus_title_bg2);
            }
            if (!isShow2) {
                tv_title.setTextColor(context.getResources().getColor(R.color.color_soc_words1, null));
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            // Turns each two-character backslash-n sequence into a newline, so a stored "A\nB"
            // shows on two lines.
            tv_title.setText(mainlist.get(position).getTITLE().replace("\\n", "\n"));
            tv_title.setVisibility(View.VISIBLE);
        }

        if (mainlist.get(position).getT_CONTENT() == null || "".equals(mainlist.get(position).getT_CONTENT())) {
            tv_info.setVisibility(View.GONE);
        } else {
            tv_info.setText(mainlist.get(position).getT_CONTENT().replace("\\n", "\n"));
            if (!isShow2) {
                tv_info.setTextColor(context.getResources().getColor(R.color.color_soc_words1, null));
            }
            tv_info.setVisibility(View.VISIBLE);
        }
        if (mainlist.get(position).getSUB_TITLE() == null || "".equals(mainlist.get(position).getSUB_TITLE())) {
            tv_title_er.setVisibility(View.GONE);
        } else {
            tv_title_er.setText(mainlist.get(position).getSUB_TITLE().replace("\\n", "\n"));
            tv_title_er.setVisibility(View.VISIBLE);
            if (!isShow2) {
                tv_title_er.setTextColor(context.getResources().getColor(R.color.color_soc_words1, null));
            }
        }

        if (mainlist.get(position).getS_CONTENT() == null || "".equals(mainlist.get(position).getS_CONTENT())) {
            tv_info_err.setVisibility(View.GONE);
        } else {
            tv_info_err.setText(mainlist.get(position).getS_CONTENT().replace("\\n", "\n"));
            tv_info_err.setVisibility(View.VISIBLE);
            // Sub content always gets a left padding of Util.dip2px(context, 4); when isShow2 is
            // true it is also sized 14sp.
            tv_info_err.setPadding(Util.dip2px(context, 4), 0, 0, 0);
            if (isShow2) {
                tv_info_err.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }
        return wholeView;
    }
}
