/*
 * Spaces bound-car rows. Every row gets a 10 dp gap below it, and the first row also gets a 20 dp
 * gap above it; both are converted to pixels once in the constructor through PtrLocalDisplay.
 */
package cn.renletor.starlink.vehicle.ui.profile.boundvehicles.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

/**
 * 绑定车辆Item间距
 */
public class BoundVehiclesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int topSpace;

    public BoundVehiclesItemDecoration(Context context){
        PtrLocalDisplay.init(context);
        space = PtrLocalDisplay.dp2px(10);
        topSpace = PtrLocalDisplay.dp2px(20);
    }
    @Override
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        rect.bottom = space;
        // Only position 0 gets the top gap, so it appears once above the list rather than between
        // rows.
        if (parent.getChildAdapterPosition(view) == 0 ) {
            rect.top = topSpace;
        }
    }
}
