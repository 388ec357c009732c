package cn.renletor.starlink.vehicle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A list row with an edit state: its first child is the content, its last child the delete button.
 * Closed shows the content only; left-open is the edit mode (content, waiting for the delete
 * icon); right-open also shows the delete button.
 */
public class EditLayout extends LinearLayout {

    private static final int CLOSE = 0;
    private static final int LEFT_OPEN = 1;
    private static final int RIGHT_OPEN = 2;

    private int state = CLOSE;
    private boolean isEdit;
    private OnStateChangeListener listener;

    public EditLayout(Context context) {
        this(context, null);
    }

    public EditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showDelete(false);
    }

    private void showDelete(boolean show) {
        if (getChildCount() > 1) {
            getChildAt(getChildCount() - 1).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void openLeft() {
        state = LEFT_OPEN;
        showDelete(false);
        if (listener != null) {
            listener.onLeftOpen(this);
        }
    }

    public void openRight() {
        state = RIGHT_OPEN;
        showDelete(true);
        if (listener != null) {
            listener.onRightOpen(this);
        }
    }

    public void close() {
        state = CLOSE;
        showDelete(false);
        if (listener != null) {
            listener.onClose(this);
        }
    }

    /**
     * Whether the delete button is out.
     */
    public boolean isSpread() {
        return state == RIGHT_OPEN;
    }

    public void setOnDragStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public interface OnStateChangeListener {
        void onLeftOpen(EditLayout layout);

        void onRightOpen(EditLayout layout);

        void onClose(EditLayout layout);
    }
}
