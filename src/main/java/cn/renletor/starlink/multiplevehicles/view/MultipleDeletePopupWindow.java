/*
 * Builds its only row in code as a padded TextView and shows it at its wrapped size. The listener
 * is read only when the row is clicked, so it may be set at any time before the tap.
 */
package cn.renletor.starlink.multiplevehicles.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renletor.starlink.R;

/**
 * The notice list's drop-down with its one choice, "multiple delete". A tap hands the choice to
 * the screen's OnMulDeleteListener and closes the window.
 */
public class MultipleDeletePopupWindow extends PopupWindow {

    public interface OnMulDeleteListener {
        void mulDeleteClick(View view);
    }

    private OnMulDeleteListener listener;

    public MultipleDeletePopupWindow(Context context) {
        super(context);
        TextView item = new TextView(context);
        item.setText(R.string.notice_multiple_delete);
        // 12dp in pixels: on a density of 3.0 this is 36 px, and the cast drops any fraction.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setBackgroundColor(0xFFFFFFFF);
        item.setTextColor(0xFF1A1A1A);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener, so the window is already closed when the
                // screen reacts to the choice.
                dismiss();
                // With no listener set, a tap only closes the window.
                if (listener != null) {
                    listener.mulDeleteClick(v);
                }
            }
        });
        setContentView(item);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background drawable, with focus and outside touches enabled, lets a tap
        // outside the window or the back key close it.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setOnMulDeleteListener(OnMulDeleteListener listener) {
        this.listener = listener;
    }
}
