/*
 * One queued Runnable redraws the label every 500 ms. startAnimation begins the cycle and disables
 * the view; stopAnimation cancels it and enables the view again.
 */
package com.quariria.dk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A label that shows a working text with trailing dots while a task runs. */
public class LoadingTextView extends AppCompatTextView {
    private String loadingText;
    private int dots;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick already queued when stopAnimation ran finds null here and ends the chain.
            if (loadingText == null) {
                return;
            }
            // Cycles through 1, 2, 3 and 0 dots: "Sending" becomes "Sending.", "Sending..",
            // "Sending...", then "Sending" again.
            dots = (dots + 1) % 4;
            StringBuilder sb = new StringBuilder(loadingText);
            for (int i = 0; i < dots; i++) {
                sb.append('.');
            }
            setText(sb);
            postDelayed(this, 500);
        }
    };

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation(String text) {
        // Removing the callback first stops a restart from running two chains, which would advance
        // twice as fast.
        removeCallbacks(tick);
        loadingText = text;
        dots = 0;
        setText(text);
        setEnabled(false);
        postDelayed(tick, 500);
    }

    public void stopAnimation(String text) {
        removeCallbacks(tick);
        loadingText = null;
        setText(text);
        setEnabled(true);
    }
}
