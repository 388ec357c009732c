/*
 * Sets item spacing for a RecyclerView, sized once from the screen density.
 */
package com.quariria.dk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Leaves a 1 dp gap under every row of a list. */
public class CustomerItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public CustomerItemDecoration(Context context) {
        // Truncates the density to whole pixels: 2.75 gives 2 px, and a density below 1, such as
        // 0.75, gives no gap at all.
        space = (int) context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, space);
    }
}
