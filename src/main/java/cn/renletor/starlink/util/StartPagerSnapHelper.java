/*
 * Changes PagerSnapHelper for horizontal LinearLayoutManager lists. findSnapView picks the page to
 * settle on, then calculateDistanceToFinalSnap scrolls so that page's start edge meets the padding
 * edge.
 */
package cn.renletor.starlink.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pager snapping that lines the page up with the list's start edge instead of its centre.
 */
public class StartPagerSnapHelper extends PagerSnapHelper {
    /**
     * Cached helper, rebuilt by helper() whenever a different layout manager is passed in.
     */
    private OrientationHelper horizontal;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = helper(layoutManager);
            // Example: an item starting at 120px with 16px start padding scrolls by 104px. out[1]
            // stays 0, so there is no vertical snap, and a manager that can't scroll horizontally
            // gets {0, 0}.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        int first = lm.findFirstVisibleItemPosition();
        // An empty list has no first position, so returning null means no snap takes place.
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        // When the last item is fully in view, the list is at its end, so the last item is chosen
        // instead of the first visible one.
        if (lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1) {
            return lm.findViewByPosition(lm.getItemCount() - 1);
        }
        View view = lm.findViewByPosition(first);
        OrientationHelper helper = helper(lm);
        // Snap back to this page if more than half of it is showing, else on to the next one.
        if (helper.getDecoratedEnd(view) >= helper.getDecoratedMeasurement(view) / 2 && helper.getDecoratedEnd(view) > 0) {
            return view;
        }
        // Example: a 300px item ending at 100px is under half shown (100 < 150), so the next item
        // is chosen. findViewByPosition returns null if that item is not laid out.
        return lm.findViewByPosition(first + 1);
    }

    private OrientationHelper helper(RecyclerView.LayoutManager lm) {
        if (horizontal == null || horizontal.getLayoutManager() != lm) {
            horizontal = OrientationHelper.createHorizontalHelper(lm);
        }
        return horizontal;
    }
}
