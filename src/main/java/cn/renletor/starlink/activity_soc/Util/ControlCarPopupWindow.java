/*
 * Shows a focusable popup menu of three text entries inflated from layout_pop_controlcar, 163dp
 * wide with a wrapped height. Once a listener is set, tapping an entry dismisses the popup and
 * then reports a fixed code of 1, 2 or 3 to that listener. A positive type passed to the
 * constructor reveals an extra point image.
 */
package cn.renletor.starlink.activity_soc.Util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renletor.starlink.R;

public class ControlCarPopupWindow extends PopupWindow implements View.OnClickListener {
    private OnControlCarMenuClickListener listener;
    /**
     * Codes handed to OnMenuClick: 1 for the scan entry, 2 for service and 3 for info.
     */
    public static final int TYEP_MENU_BTN_1 = 1;
    public static final int TYEP_MENU_BTN_2 = 2;
    public static final int TYEP_MENU_BTN_3 = 3;

    public ControlCarPopupWindow(Context context, int type) {
        super(context);
        init(context, type);
    }

    private void init(Context context, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pop_controlcar, null);
        TextView mTvScan = view.findViewById(R.id.text_control_pop_scan);
        TextView mTvService = view.findViewById(R.id.text_control_pop_service);
        TextView mTvInfo = view.findViewById(R.id.text_control_pop_info);
        ImageView imgPoint = view.findViewById(R.id.img_control_pop_point);
        // Any type above zero shows the point image; zero or a negative type hides it and frees
        // its space.
        if (type > 0) {
            imgPoint.setVisibility(View.VISIBLE);
        } else {
            imgPoint.setVisibility(View.GONE);
        }
        mTvScan.setOnClickListener(this);
        mTvService.setOnClickListener(this);
        mTvInfo.setOnClickListener(this);
        setContentView(view);
        // Converts 163 dp to pixels with the screen density, e.g. a density of 2.75 gives 448.25,
        // which the int cast truncates to 448 px.
        setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 163, context.getResources().getDisplayMetrics()));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A fully transparent ColorDrawable, so only the inflated layout is drawn.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(false);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored and the popup stays open.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.text_control_pop_scan:
                    dismiss();
                    listener.OnMenuClick(TYEP_MENU_BTN_1);
                    break;
                case R.id.text_control_pop_service:
                    dismiss();
                    listener.OnMenuClick(TYEP_MENU_BTN_2);
                    break;
                case R.id.text_control_pop_info:
                    dismiss();
                    listener.OnMenuClick(TYEP_MENU_BTN_3);
                    break;
            }
        }
    }

    public void setOnControlCarMenuClickListener(OnControlCarMenuClickListener listener) {
        this.listener = listener;
    }

    public interface OnControlCarMenuClickListener {
        void OnMenuClick(int type);
    }
}
