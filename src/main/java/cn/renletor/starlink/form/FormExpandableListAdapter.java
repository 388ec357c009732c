/*
 * Feeds an ExpandableListView from a list of group items and a map from group pacid to that
 * group's children. Each group and child row is inflated fresh from a layout and filled from a
 * FormExpandableListItem: extra text picks a short state label or a longer summary, and the
 * editable, changed and set-value flags pick grey or red text. Group question icons send clicks to
 * the hosting context, which must be a View.OnClickListener. The helper methods scan children
 * through the same pacid lookup to report whether a group or the whole list holds changed or set
 * values.
 */
package cn.renletor.starlink.form;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * ExpandableListView显示使用的数据适配器类
 */
public class FormExpandableListAdapter extends BaseExpandableListAdapter {
    ArrayList<FormItem> mItems = null;
    // 分组数据
    private ArrayList<FormExpandableListItem> parentItems = null;
    // 子项数据
    private Map<String, ArrayList<FormExpandableListItem>> childrenItems = null;
    /**
     * Used for colour resources and as the click listener for group question icons.
     */
    Context context = null;

    /**
     * Taken once from the context in the constructor and reused for every row.
     */
    LayoutInflater mInflater = null;

    public FormExpandableListAdapter(Context context, ArrayList<FormExpandableListItem>parentItems,
                                   Map<String, ArrayList<FormExpandableListItem>> childrenItems) {
        this.context = context;
        this.parentItems = parentItems;
        this.childrenItems = childrenItems;
        // The inflater is fetched here, so the context must already be usable as a system-service
        // source.
        this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<FormExpandableListItem> childs = getChildItems(groupPosition);
        // Children come from getChildItems, keyed by the parent's pacid rather than by position.
        return childs.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // IDs are plain positions, unique only within one group.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<FormExpandableListItem> childItems = getChildItems(groupPosition);
        // A group whose pacid has no map entry reports zero children instead of failing.
        return childItems!=null ? childItems.size() : 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // 取得指定的子节点对象
        FormExpandableListItem item = getChildItems(groupPosition).get(childPosition);

        // A new row is inflated on every call and convertView is not reused.
        View v = mInflater.inflate(R.layout.formitem_listlabel_child, null);

        TextView text = (TextView)v.findViewById(R.id.itemText);
        //拿到summary tv
        TextView itemStateTv = (TextView)v.findViewById(R.id.itemState);
        TextView itemSummaryTv = (TextView)v.findViewById(R.id.itemSummary);

        text.setText(item.getValue());

        if(item.getExtra() != null && !item.getExtra().equals("")) // 如果存在
        {
            String strConfig = item.getExtra();
            // Short extras go to the state view and longer ones to the summary view; for example
            // "ON" (2 characters) shows as state, while "Auto mode" (9 characters) shows as
            // summary.
            if (strConfig.length() < 6) {
                itemStateTv.setVisibility(View.VISIBLE);
                itemSummaryTv.setVisibility(View.GONE);
                itemStateTv.setText(strConfig);
                itemSummaryTv.setText("");
            }else {
                itemStateTv.setVisibility(View.GONE);
                itemSummaryTv.setVisibility(View.VISIBLE);
                itemStateTv.setText("");
                itemSummaryTv.setText(strConfig);
            }

            // 如果不可编辑，字符串变为灰色
            if(!item.isEditable())
            {
                // Only the view chosen by the length rule is greyed, matching the one made visible
                // above.
                if (strConfig.length() < 6) {
                    itemStateTv.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.grey ,null));
                } else {
                    itemSummaryTv.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.grey , null));
                }

            }
            // 如果被改变，字符串变为红色
            if(item.isChanged() || item.isSetValue())
            {
                // Applied after the grey step, so a non-editable item that is also changed or set
                // ends up red.
                if (strConfig.length() < 6) {
                    itemStateTv.setTextColor(Color.RED);
                } else {
                    itemSummaryTv.setTextColor(Color.RED);
                }


            }
        }
        else
        {
            // With no extra, only the main text remains visible.
            itemSummaryTv.setVisibility(View.GONE);
            itemStateTv.setVisibility(View.GONE);
        }

        // Disabling the text views follows the selectable flag; the state view is left enabled.
        text.setEnabled(item.isSelectable());
        itemSummaryTv.setEnabled(item.isSelectable());

        return v;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentItems.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return parentItems.size();

    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FormExpandableListItem item = parentItems.get(groupPosition);

        // 取得布局文件中的对象以便显示指定内容
        View v = mInflater.inflate(R.layout.formitem_listlabel_parent, null);

        ImageView groupImage = (ImageView) v.findViewById(R.id.groupimage);
        // 根据是否展开设置箭头图标
        if(!isExpanded)
        {
            // A collapsed group shows the right arrow and an expanded one the up arrow.
            groupImage.setImageResource(R.drawable.me_arrow_rigth);
        }
        else
            groupImage.setImageResource(R.drawable.arrow_top_icon);

        TextView text = (TextView)v.findViewById(R.id.itemText);

        TextView summary = (TextView)v.findViewById(R.id.itemSummary);

        ImageView question = (ImageView)v.findViewById(R.id.itemQuestion);

        text.setText(item.getValue());
        // Only the group's own changed flag reddens its text; changes in its children are not
        // reflected here.
        if(item.isChanged())
            text.setTextColor(Color.RED);

        if(item.getExtra() != null && !item.getExtra().equals("")) // 如果存在
        {
            summary.setText(item.getExtra());
            if(item.isChanged())
                summary.setTextColor(Color.RED);
        }
        else
            summary.setVisibility(View.GONE);

        // The cast fails with ClassCastException unless the adapter's context implements
        // View.OnClickListener.
        question.setOnClickListener((View.OnClickListener) context);
        // The tag carries the group position so the shared click listener can tell which group's
        // question icon was pressed.
        question.setTag(new Integer(groupPosition));

        if(item.isSelectable())
        {
            // A non-selectable group disables its question icon, so clicks on it are not
            // delivered.
            question.setEnabled(true);
        }
        else
        {
            question.setEnabled(false);
        }

        summary.setEnabled(item.isSelectable());

        return v;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Selection of a child follows that child's own selectable flag, not its group's.
        FormExpandableListItem item = getChildItems(groupPosition).get(childPosition);
        return item.isSelectable();
    }

    public ArrayList<FormExpandableListItem> getChildItems(int groupPosing)
    {
        // Children are linked by the parent's pacid; groups sharing a pacid show the same child
        // list.
        FormExpandableListItem parentItem = parentItems.get(groupPosing);
        String pacid = parentItem.getPacId();

        // 没有子节点时返回null
        return childrenItems.get(pacid);
    }

    public boolean isGroupSetValueItem(int groupPosing){
        // Returns true as soon as one child has its set-value flag; a group with no children gives
        // false.
        boolean isSetValueFlg = false;
        FormExpandableListItem parentItem = parentItems.get(groupPosing);
        ArrayList<FormExpandableListItem> childItems = childrenItems.get(parentItem.getPacId());
        for (int i = 0; childItems != null && i < childItems.size(); i++) {
            if (childItems.get(i).isSetValue()) {
                isSetValueFlg = true;
                break;
            }
        }
        return isSetValueFlg;
    }

    public boolean isGroupChanged(int groupPosing)
    {
        // Same scan as isGroupSetValueItem but over the changed flag; the group item's own flag is
        // not consulted.
        boolean changeFlag = false;
        FormExpandableListItem parentItem = parentItems.get(groupPosing);
        ArrayList<FormExpandableListItem> childItems = childrenItems.get(parentItem.getPacId());
        for (int i = 0; childItems != null && i < childItems.size(); i++) {
            if (childItems.get(i).isChanged()) {
                changeFlag = true;
                break;
            }
        }
        return changeFlag;
    }

    public boolean isChanged() {
        // True if any group has a changed child, stopping at the first; an empty group list gives
        // false.
        boolean res = false;
        for(int i = 0; i < getGroupCount(); i++)
        {
            if(isGroupChanged(i)){
                res = true;
                break;
            }
        }
        return res;
    }
}
