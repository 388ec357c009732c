package cn.renletor.starlink.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager for the health report cards, which are rebound with notifyItemChanged while
 * the list scrolls: a layout pass that meets the adapter mid-change is skipped instead of crashing.
 */
public class HealthLinearLayoutManager extends LinearLayoutManager {

    public HealthLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
