/*
 * Adds nothing to AppCompatImageView except the constructor that layout XML inflation calls.
 */
package com.quariria.dk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundCornerImageView extends AppCompatImageView {
    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
