/*
 * Adapter that feeds a list of FormItem objects to a ListView, inflating one checkbox row layout
 * for every position. getView masks each item's type with ITEM_TYPE_MASK and binds the checkbox,
 * item text and summary only for ITEM_CHECKBOX items. Checkbox changes go to the Context, which
 * must implement CompoundButton.OnCheckedChangeListener, and each checkbox carries its row
 * position as a tag. isEnabled uses each item's selectable flag, and isChecked reports whether any
 * item is checked.
 */
package cn.renletor.starlink.form;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.renletor.starlink.R;

import java.util.ArrayList;

/**
 * フォームのAdapter
 */
public class MyCarFormAdapter extends BaseAdapter {

    /**
     * コンテキスト
     */
    Context context;

    /**
     * 項目データ
     */
    ArrayList<FormItem> mItems;

    /**
     * Inflater
     */
    LayoutInflater mInflater;

    ArrayAdapter<String> arrAdapter;

    /**
     * コンストラクター
     * @param context コンテキスト
     * @param items 項目データ
     */
    public MyCarFormAdapter(Context context, ArrayList<FormItem> items) {
        this.context = context;
        this.mItems = items;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 変更されたデータセット
     * @param items 項目データ
     */
    public void updateItems(ArrayList<FormItem> items) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show up
        // on the next rebind.
        mItems = items;
        this.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item ID.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        FormItem fodata = mItems.get(position);
        // Masking drops the indent bit: 0x1006 & 0x0FFF is 0x0006, so an indented checkbox still
        // matches ITEM_CHECKBOX.
        int layoutType = fodata.getType() & FormItem.ITEM_TYPE_MASK;

        if( view == null)
        {
            // A recycled convertView is reused as it is. attachToRoot false leaves it to the
            // ListView to add the row.
            view = mInflater.inflate(R.layout.formitem_checkbox_medium, parent, false);
        }
        setPadding(view);
        CheckBox check;

        // For any other type, only the left padding is set before the view is returned.
        if(layoutType == FormItem.ITEM_CHECKBOX ){
            // This lookup and the cast below need the layout's form_check CheckBox and a Context
            // that implements CompoundButton.OnCheckedChangeListener; otherwise the cast throws
            // ClassCastException.
            check = (CheckBox)view.findViewById(R.id.form_check);
            // 画面の変更を検出するためのListenerをセットする
            check.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) context);
            // 後でリスト内の項目を判断するためのPositionを保存する
            check.setTag(new Integer(position));
            check.setEnabled(fodata.isEditable());
            // The listener is attached before this call, so when a recycled checkbox changes state
            // here, the listener fires for this position.
            check.setChecked(fodata.isChecked());
            TextView vt = (TextView) view.findViewById(R.id.itemText);
            // Only visible 0 shows the text; any other value hides it with GONE, so it takes no
            // layout space.
            if( fodata.visible==0){
                setPadding(vt);
                vt.setVisibility(View.VISIBLE);
                // fromHtml interprets markup in the value, and SPANNABLE lets the spans be changed
                // later.
                vt.setText(Html.fromHtml(fodata.getValue()), TextView.BufferType.SPANNABLE);
            }else
            {
                vt.setVisibility(View.GONE);
            }
            // The summary is shown only when the text is visible and extra is neither null nor
            // empty; otherwise it is hidden.
            if(fodata.visible == 0 && fodata.getExtra() != null && !(fodata.getExtra().equals("")) ){
                TextView vts =  (TextView)view.findViewById(R.id.itemSummary);
                // These null checks cover a layout that has no itemSummary view.
                if(vts != null){
                    setPadding(vts);
                    vts.setVisibility(View.VISIBLE);
                    vts.setText(Html.fromHtml(fodata.getExtra()), TextView.BufferType.SPANNABLE);
                }
            }
            else
            {
                TextView vt4 =  (TextView)view.findViewById(R.id.itemSummary);
                if(vt4 != null) {
                    vt4.setVisibility(View.GONE);
                }
            }
        }

        return view;
    }

    @Override
    public boolean isEnabled(int pos) {
        // Rows whose item is not selectable are disabled, so the ListView does not treat them as
        // clickable.
        return mItems.get(pos).isSelectable();
    }

    /**
     * いずっかの項目のchecked状態をチェックする
     * @return　true チェックされている状態　false: チェックされていない状態
     */
    public boolean isChecked(){
        // Stops at the first checked item; an empty or null list gives false.
        boolean ret = false;

        int count = getCount();
        for(int i = 0; i< count; i++){
            FormItem item = mItems.get(i);
            if(item.isChecked()){
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * viewの左側のpaddingを設定する
     * @param view
     */
    void setPadding(View view){
        int r = view.getPaddingRight();
        // Sets the left padding to 6 raw pixels and keeps the other three sides. Repeating this on
        // a recycled view gives the same result.
        view.setPadding(6,view.getPaddingTop(),r,view.getPaddingBottom());
    }

}
