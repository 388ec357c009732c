package com.quariria.dk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A vehicle command button with two states (open/closed, shown as selected) that can be greyed
 * out while the car is not connected.
 */
public class CmdBtn extends AppCompatTextView {
    private boolean open;
    private boolean hide;

    public CmdBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open() {
        open = true;
        setSelected(true);
    }

    public void close() {
        open = false;
        setSelected(false);
    }

    public boolean isOpen() {
        return open;
    }

    public void hide(boolean hide) {
        this.hide = hide;
        setAlpha(hide ? 0.4f : 1f);
    }

    public boolean isHide() {
        return hide;
    }
}
