/*
 * A RecyclerView with a default item animator that, while a finger drags across it, asks a
 * TimeAdapter for its currently open EditLayout row and edit flag, and calls openLeft on that row
 * when editing is on.
 */
package cn.renletor.starlink.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import cn.renletor.starlink.vehicle.view.EditLayout;

/**
 * 可编辑的RecyclerView
 */
public class EditRecyclerView  extends RecyclerView {
    /**
     * Both fields are cached from the last move event; if the adapter is not a TimeAdapter, the
     * values from an earlier TimeAdapter stay in use.
     */
    private EditLayout rightOpenItem;
    private boolean isEdit;

    public EditRecyclerView(Context context) {
        this(context, null);
    }

    public EditRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (getAdapter() instanceof TimeAdapter) {

                    TimeAdapter adapter = (TimeAdapter) getAdapter();
                    rightOpenItem = adapter.getRightOpenItem();
                    isEdit = adapter.isEdit();
                }

                if (isEdit) {
                    if (rightOpenItem != null) {
                        rightOpenItem.openLeft();
                    }
                }
                break;
        }
        // The event is always passed on, so normal scrolling still happens after the open call.
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
    }
}
