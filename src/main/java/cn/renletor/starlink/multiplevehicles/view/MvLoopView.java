/*
 * Keeps its own item list and selected index beside the wheel's. currentItem follows the wheel's
 * select callback and setCurrentItem, and the outside listener hears index and text only when the
 * index lies inside the list. An unknown style gives an empty wheel, because createItemList
 * returns an empty list for it.
 */
package cn.renletor.starlink.multiplevehicles.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.renletor.starlink.view.LoopListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of MvDatePopupWindow: the vehicle date wheel (MvLoopLoopView) with its items chosen by a
 * style (3 years, 4 months, 5 days, see MvLoopViewStyle) and a listener that hears index and text.
 */
public class MvLoopView extends MvLoopLoopView {

    /**
     * The same list object is handed to the wheel and is never null; it starts empty so size
     * checks work before any style is set.
     */
    private List<String> items = new ArrayList<>();
    private int currentItem;
    private SelectListener selectListener;

    public MvLoopView(Context context) {
        this(context, null);
    }

    public MvLoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MvLoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All constructors chain here, so every instance relays wheel selections through this one
        // inner listener.
        setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                currentItem = item;
                // An index at or past the list's end is still stored in currentItem but is not
                // reported.
                if (selectListener != null && item < items.size()) {
                    selectListener.onSelect(item, items.get(item));
                }
            }
        });
    }

    public void setWheelStyle(int style) {
        setWheelItemList(MvLoopViewStyle.createItemList(style));
    }

    public void setWheelItemList(List<String> list) {
        // Null becomes an empty list, so getItemCount and the bounds check above stay valid.
        items = list == null ? new ArrayList<String>() : list;
        setArrayList(items);
    }

    public void setCurrentItem(int index) {
        // Negative indexes clamp to 0; there is no upper clamp, so an index past the end is passed
        // on unchanged.
        currentItem = Math.max(0, index);
        setPosition(currentItem);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public int getItemCount() {
        return items.size();
    }

    public void setOnSelectListener(SelectListener listener) {
        selectListener = listener;
    }

    public interface SelectListener {
        void onSelect(int index, String text);
    }
}
