/*
 * Keeps a state and the last progress value. Only state 0 leaves the button clickable.
 */
package com.quariria.dk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The firmware-install button while installing: shows the percentage done. */
public class ProgressButton extends AppCompatTextView {
    private int state;
    private int progress;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(int state) {
        this.state = state;
        setEnabled(state == 0);
    }

    public void setProgressText(String text, int progress) {
        this.progress = progress;
        // Appends the number and a percent sign: the text "Installing " with 42 shows "Installing
        // 42%".
        setText(text + progress + "%");
    }

    public int getProgress() {
        return progress;
    }
}
