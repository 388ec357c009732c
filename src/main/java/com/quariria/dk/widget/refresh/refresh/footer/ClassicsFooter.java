package com.quariria.dk.widget.refresh.refresh.footer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Footer line of a SmartRefreshLayout list (the "load more" hint). */
public class ClassicsFooter extends AppCompatTextView {
    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
