/*
 * Spaces items by a screen-scaled gap: every item gets it on its left, and only the last item also
 * gets it on its right, so the row is padded at both ends.
 */
package cn.renletor.starlink.vehicle.ui.home.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

public class VehicleControlItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public VehicleControlItemDecoration(Context mContext) {
        PtrLocalDisplay.init(mContext);
        // 20 units of a 375-unit-wide screen: a 1080-pixel-wide screen gives 57.6, cast to 57 px.
        space = (int) (PtrLocalDisplay.SCREEN_WIDTH_PIXELS / 375f * 20f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        int pos = parent.getChildAdapterPosition(view);
        if (pos == state.getItemCount() - 1) {
            outRect.right = space;
        }
    }
}
