/*
 * A RecyclerView for the AC reservation list. Each move event checks whether the adapter is in
 * edit mode and has a row with its delete button out. If so, that row goes back to the edit state
 * before the list handles the move as usual.
 */
package cn.renletor.starlink.vehicle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.vehicle.ui.airconditioner.reservation.adapter.ACReservationAdapter;

/**
 * RecyclerView of the AC reservations: scrolling in edit mode folds the row whose delete button
 * is out back to the edit state.
 */
public class EditRecyclerView extends RecyclerView {

    public EditRecyclerView(Context context) {
        this(context, null);
    }

    public EditRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A DefaultItemAnimator is set so inserts and removals are animated.
        setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_MOVE && getAdapter() instanceof ACReservationAdapter) {
            ACReservationAdapter adapter = (ACReservationAdapter) getAdapter();
            if (adapter.isEdit() && adapter.getRightOpenItem() != null) {
                // openLeft hides the delete button and notifies the row's listener. It is called
                // on every move while a row stays reported as right-open.
                adapter.getRightOpenItem().openLeft();
            }
        }
        // Always passed on, so scrolling works whether or not a row was folded.
        return super.onTouchEvent(e);
    }
}
