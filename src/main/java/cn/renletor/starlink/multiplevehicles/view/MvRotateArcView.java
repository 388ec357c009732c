/*
 * Adds nothing but the two-argument constructor that layout inflation calls; all behaviour is
 * inherited from RotateArcView.
 */
package cn.renletor.starlink.multiplevehicles.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.renletor.starlink.view.RotateArcView;

/**
 * 等待画面的旋转圆弧
 */
public class MvRotateArcView extends RotateArcView {
    public MvRotateArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
