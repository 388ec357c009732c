/*
 * Offers a choice between two station types, public and private, in a popup that spans the screen
 * width and the visible window height less a 50-unit margin. The constructor routes both labels to
 * onClick. onClick closes the popup first and then passes the tapped view to the
 * OnStationTypeListener. The context must be an Activity, since both the height calculation and
 * background cast it.
 */
package cn.renletor.starlink.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.Util;

public class StationTypePopupWindow extends PopupWindow implements View.OnClickListener {
    private OnStationTypeListener listener;
    private Context context;

    public StationTypePopupWindow(Context mContext) {
        super(mContext);
        context = mContext;
        init(mContext);
    }

    private void init(Context context) {
        View mPopWindow = LayoutInflater.from(context).inflate(R.layout.layout_pop_stationtype, null);
        TextView publicText = (TextView) mPopWindow.findViewById(R.id.text_stationpop_public);
        TextView privateText = (TextView) mPopWindow.findViewById(R.id.text_stationpop_private);
        publicText.setOnClickListener(this);
        privateText.setOnClickListener(this);
        setContentView(mPopWindow);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        Rect rect = new Rect();
        Activity mActivity = (Activity) context;
        // The visible display frame is the part of the Activity window not covered by system bars;
        // the popup height is its height minus the pixel value Util.dip2px returns for 50.
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        setHeight(rect.height() - Util.dip2px(context, 50f));
        setFocusable(true);
        // The backdrop is transparent, so the screen behind is not tinted unless a caller uses
        // background.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
    }

    /**
     * Changes the host window's alpha. Nothing in this class calls it, so any dimming is up to the
     * caller.
     */
    public void background(float p) {
        Activity mActivity = (Activity) context;
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = p;
        mActivity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        // The popup closes on any tap, even with no listener set, before the choice is reported.
        dismiss();
        if (null != listener) {
            switch (view.getId()) {
                case R.id.text_stationpop_public:
                    listener.OnStationType(view);
                    break;
                case R.id.text_stationpop_private:
                    listener.OnStationType(view);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 设置监听事件
     *
     * @param listener
     */
    public void setOnStationTypeListener(OnStationTypeListener listener) {
        this.listener = listener;
    }

    /**
     * 选择充电类型监听器
     */
    public interface OnStationTypeListener {
        void OnStationType(View view);
    }

}
