package com.quariria.dk.widget.refresh.refresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatTextView;

import com.quariria.dk.widget.refresh.refresh.SmartRefreshLayout;

/** Header line of a SmartRefreshLayout; reports the refresh state of the layout it sits in. */
public class ClassicsHeader extends AppCompatTextView {
    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isRefreshing() {
        for (ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p instanceof SmartRefreshLayout) {
                return ((SmartRefreshLayout) p).isRefreshing();
            }
        }
        return false;
    }
}
