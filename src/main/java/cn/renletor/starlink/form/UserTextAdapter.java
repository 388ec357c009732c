/*
 * Turns a list of GroupUser records into list rows that show up to four text fields: title,
 * content, subtitle and sub-content. getView inflates one of two row layouts, looks up its
 * TextViews through ViewHolder.get, and hides each field whose value is null or empty. setList and
 * setShow2 only store state that getView reads on the next render.
 */
package cn.renletor.starlink.form;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.GroupUser;
import cn.renletor.starlink.util.Util;

import java.util.List;

public class UserTextAdapter extends BaseAdapter {

	private Context context;
	private List<GroupUser> mainlist;

	public UserTextAdapter(Context context, int num) {
		super();
		this.context = context;
		// num is only compared with 1, which swaps the title background to me_lexus_title_bg2.
		this.num = num;
	}

	private int num;

	public void setList(List<GroupUser> mainlist) {
		this.mainlist = mainlist;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give 0 rows.
		if (mainlist != null && mainlist.size() > 0) {
			return mainlist.size();
		} else {
			return 0;
		}
	}

	private boolean isShow2;

	public void setShow2(boolean isShow2) {
		this.isShow2 = isShow2;
	}

	@Override
	public Object getItem(int arg0) {
		return mainlist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {	
		if (arg1==null){
			// isShow2 picks the layout only when a fresh row is inflated; a recycled row passed in
			// as arg1 keeps the layout it was created with.
			if (isShow2) {
				arg1 = LayoutInflater.from(context).inflate(R.layout.item_text_user_info2, arg2,false);
			} else {
				arg1 = LayoutInflater.from(context).inflate(R.layout.item_text_user_info, arg2, false);
			}
		}

		TextView tv_title = ViewHolder.get(arg1, R.id.lexus_title);
		TextView tv_info = ViewHolder.get(arg1, R.id.lexus_info);
		TextView tv_title_er = ViewHolder.get(arg1, R.id.lexus_title_er);
		TextView tv_info_er = ViewHolder.get(arg1, R.id.lexus_info_er);

		if (mainlist.get(arg0).getTITLE() != null && !"".equals(mainlist.get(arg0).getTITLE())) {
			if (num == 1) {
				tv_title.setBackgroundResource(R.drawable.me_lexus_title_bg2);
			}
			// replace turns the two-character sequence backslash-n in the data into a real line
			// break, so text stored with escaped newlines wraps as written.
			tv_title.setText(mainlist.get(arg0).getTITLE().replace("\\n", "\n"));
			tv_title.setVisibility(View.VISIBLE);
		} else {
			tv_title.setVisibility(View.GONE);
		}
		if (mainlist.get(arg0).getT_CONTENT() != null && !"".equals(mainlist.get(arg0).getT_CONTENT())) {
			tv_info.setText(mainlist.get(arg0).getT_CONTENT().replace("\\n", "\n"));
			tv_info.setVisibility(View.VISIBLE);
		} else {
			tv_info.setVisibility(View.GONE);
		}
		if (mainlist.get(arg0).getSUB_TITLE() != null && !"".equals(mainlist.get(arg0).getSUB_TITLE())) {
			tv_title_er.setText(mainlist.get(arg0).getSUB_TITLE().replace("\\n", "\n"));
			tv_title_er.setVisibility(View.VISIBLE);
			// The subtitle colour and its 18sp size are applied every time the subtitle is shown,
			// replacing whatever the layout sets.
			tv_title_er.setTextColor(context.getResources().getColor(R.color.color_soc_words1, null));
			tv_title_er.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 18);
		} else {
			tv_title_er.setVisibility(View.GONE);
		}
		if (mainlist.get(arg0).getS_CONTENT() != null && !"".equals(mainlist.get(arg0).getS_CONTENT())) {
			tv_info_er.setText(mainlist.get(arg0).getS_CONTENT().replace("\\n", "\n"));
			tv_info_er.setVisibility(View.VISIBLE);
			// Whenever the sub-content is shown, it gets a left padding of Util.dip2px(context,
			// 4).
			tv_info_er.setPadding(Util.dip2px(context, 4), 0, 0, 0);
		} else {
			tv_info_er.setVisibility(View.GONE);
		}

		return arg1;
	}

}
