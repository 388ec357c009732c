package cn.renletor.starlink.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * GridView as tall as its rows (no inner scrolling).
 */
public class AutoHeightGridView extends GridViewForScrollView {

    public AutoHeightGridView(Context context) {
        super(context);
    }

    public AutoHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
