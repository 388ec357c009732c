package cn.renletor.starlink.multiplevehicles.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.renletor.starlink.view.LoopView;

/** Wheel picker of the vehicle date popups: the app's LoopView under the name its layouts use. */
public class MvLoopLoopView extends LoopView {

    public MvLoopLoopView(Context context) {
        super(context);
    }

    public MvLoopLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MvLoopLoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
