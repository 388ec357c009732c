/*
 * An image view that adds nothing to AppCompatImageView beyond the constructor used for layout XML
 * inflation.
 */
package com.quariria.dk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class QuaririaCircleImageView extends AppCompatImageView {
    public QuaririaCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
