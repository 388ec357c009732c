/*
 * A custom View whose constructors all chain to the three-argument form, which then calls init();
 * it adds no drawing beyond the base View.
 */
package cn.renletor.starlink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RemoteLinkView extends View {
    private float mCenterX, mCenterY;// 圆心坐标

    public RemoteLinkView(Context context) {
        this(context, null);
    }

    public RemoteLinkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemoteLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

}
