/*
 * Shows a full-screen information panel that slides up from the bottom over 200 ms. Its close icon
 * is the only thing that dismisses it.
 */
package cn.renletor.starlink.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.renletor.starlink.R;

/**
 * Holds a PopupWindow instead of extending one, so callers only reach showPopupWindow.
 */
public class MapInfoPopupWindow {
    private Activity mContext;

    private PopupWindow mPopupWindow;
    private View mPopupView;

    /**
     * 动画移动效果
     */
    private TranslateAnimation mAnimation;

    public MapInfoPopupWindow(Activity context) {
        mContext = context;
        initPopupWindow();
    }

    private void initPopupWindow() {
        mPopupView = View.inflate(mContext, R.layout.popup_map_information, null);
        //创建PopupWindow对象
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        //popupWindow消失监听方法
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // The panel neither takes focus nor closes on outside touches, so the close icon is the
        // only way out.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        //动画位移从底部到顶部
        mAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f);
        //加速
        mAnimation.setInterpolator(new AccelerateInterpolator());
        mAnimation.setDuration(200);

        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        initListener();
    }

    private void initListener() {
        ImageView iv_close = mPopupView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    public void showPopupWindow() {
        // The same content view is reused on every call, and the animation replays each time it is
        // shown.
        mPopupWindow.showAtLocation(mPopupView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mPopupView.startAnimation(mAnimation);
    }
}
