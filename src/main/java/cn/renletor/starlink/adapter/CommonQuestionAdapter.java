/*
 * Feeds an ExpandableListView from two parallel lists: titleData[i] is the text of group i, and
 * contentData[i] holds its children. Both kinds of row are built by text(), which reuses
 * convertView when one is given and writes the string into android.R.id.text1.
 */
package cn.renletor.starlink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** FAQ list: one group per question title, its children are the answer texts. */
public class CommonQuestionAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private final ArrayList<String> titleData;
	/**
	 * Must have an entry for every title, and no entry may be null, or getChildrenCount and
	 * getChildView fail.
	 */
	private final ArrayList<ArrayList<String>> contentData;

	public CommonQuestionAdapter(Context context, ArrayList<String> titleData, ArrayList<ArrayList<String>> contentData) {
		this.context = context;
		this.titleData = titleData;
		this.contentData = contentData;
	}

	@Override public int getGroupCount() { return titleData.size(); }
	@Override public int getChildrenCount(int groupPosition) { return contentData.get(groupPosition).size(); }
	@Override public Object getGroup(int groupPosition) { return titleData.get(groupPosition); }
	@Override public Object getChild(int groupPosition, int childPosition) { return contentData.get(groupPosition).get(childPosition); }
	@Override public long getGroupId(int groupPosition) { return groupPosition; }
	@Override public long getChildId(int groupPosition, int childPosition) { return childPosition; }
	/**
	 * Ids are positions; with fixed lists they stay stable, which is what true promises.
	 */
	@Override public boolean hasStableIds() { return true; }
	/**
	 * Answer rows do not take clicks, so child click listeners are not invoked for them.
	 */
	@Override public boolean isChildSelectable(int groupPosition, int childPosition) { return false; }

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return text(convertView, parent, android.R.layout.simple_expandable_list_item_1, titleData.get(groupPosition));
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return text(convertView, parent, android.R.layout.simple_list_item_1, contentData.get(groupPosition).get(childPosition));
	}

	private View text(View convertView, ViewGroup parent, int layout, String s) {
		// Both platform layouts contain a TextView with id android.R.id.text1, which this lookup
		// relies on.
		View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
		((TextView) v.findViewById(android.R.id.text1)).setText(s);
		return v;
	}
}
