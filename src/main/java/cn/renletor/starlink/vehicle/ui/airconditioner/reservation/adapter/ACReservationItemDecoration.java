/*
 * Leaves a bottom gap under every item of the list, including any footer row, with nothing on the
 * other sides.
 */
package cn.renletor.starlink.vehicle.ui.airconditioner.reservation.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.vehicle.tools.ConversionTools;

/**
 * 间隔符
 */
public class ACReservationItemDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;
    private int mHeight;

    public ACReservationItemDecoration(Context context, int height) {
        super();
        mContext = context;
        mHeight = height;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Converts the height, given in dp, to pixels on each query, for example through
        // ConversionTools.dip2px(context, 10).
        outRect.set(0, 0, 0,ConversionTools.dip2px(mContext, mHeight));
    }
}
