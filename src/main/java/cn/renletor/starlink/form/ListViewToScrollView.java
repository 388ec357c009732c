/*
 * ListView that measures tall enough to show every row at once; only the height spec it passes on
 * differs from ListView.
 */
package cn.renletor.starlink.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ScrollView内で全項目を表示するListView
 */
public class ListViewToScrollView extends ListView {

    public ListViewToScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewToScrollView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, whose top two bits hold
        // the mode. With AT_MOST, ListView sums its rows' heights up to that limit.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
