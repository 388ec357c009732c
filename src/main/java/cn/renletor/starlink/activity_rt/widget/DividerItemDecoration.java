/*
 * Adds nothing to the androidx divider; the constructor passes context and orientation straight to
 * it.
 */
package cn.renletor.starlink.activity_rt.widget;

import android.content.Context;

/**
 * 城市列表的分割线：与 androidx 的同名类相同（orientation 1 为竖直列表，setDrawable 换分割线图）。
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
