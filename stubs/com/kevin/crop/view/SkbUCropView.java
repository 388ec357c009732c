// Stand-in for com.kevin.crop's SkbUCropView: the same crop view as UCropView, used by the SKB crop screen.
package com.kevin.crop.view;

import android.content.Context;
import android.util.AttributeSet;

public class SkbUCropView extends UCropView {
    public SkbUCropView(Context context) {
        super(context);
    }

    public SkbUCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
