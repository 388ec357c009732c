package com.quariria.dk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A checklist row of the activation screen: ticked (selected) when its condition holds. */
public class StatusView extends AppCompatTextView {
    private boolean open;

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void changeStatus(Boolean open) {
        this.open = open != null && open;
        setSelected(this.open);
    }

    public boolean isOpen() {
        return open;
    }
}
