/*
 * Adds a fixed gap below and to the right of every grid item: 6 dp at the bottom and 2 dp on the
 * right, converted to pixels through PtrLocalDisplay, which the constructor initialises.
 */
package cn.renletor.starlink.vehicle.ui.control.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public GridSpaceItemDecoration(Context context,int space) {
        PtrLocalDisplay.init(context);
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,RecyclerView.State state) {
        // At density 2 this gives about 12 px at the bottom and 4 px on the right.
        outRect.bottom = PtrLocalDisplay.dp2px(6);
        outRect.right = PtrLocalDisplay.dp2px(2);
    }
}
