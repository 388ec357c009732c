/*
 * Sets one layout dimension of a view from the other and a fixed aspect ratio, then reassigns the
 * params so the view lays out again. When the known side is MATCH_PARENT or 0, the default
 * display's width or height stands in for it.
 */
package cn.renletor.starlink.util.skb;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * 图片控件 长宽适配
 */

public class ImageSizeConversion {

    /**
     * 如果图片比例确定，控件需获得控件宽高的一方去计算另一方
     * double 是获得比例
     */
    public static <T extends ViewGroup.LayoutParams> void SizeAdapterHight(T layout, View view, double ratio) {
        // Mutates the view's own params in place, so the view must already have layout params;
        // getLayoutParams returns null when none were set.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            WindowManager windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Example: a 1080 px wide display with ratio 16/9 gives height (int)(1080/1.777…) =
            // 607.
            params.height = (int) (display.getWidth() / ratio);
        } else if (params.width == 0) {
            WindowManager windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            params.height = (int) (display.getWidth() / ratio);
        } else {
            // Otherwise the fixed width in pixels is used, e.g. width 600, ratio 2.0 gives height
            // 300; the cast truncates toward zero.
            params.height = (int) (params.width / ratio);
        }
        view.setLayoutParams(params);
    }

    /**
     * Mirror of SizeAdapterHight: width = height / ratio, with the display height standing in when
     * the height is MATCH_PARENT or 0, e.g. height 400, ratio 0.5f gives width 800.
     */
    public static <T extends ViewGroup.LayoutParams> void SizeAdapterWidth(View view, float ratio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params.height == RelativeLayout.LayoutParams.MATCH_PARENT) {
            WindowManager windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            params.width = (int) (display.getHeight() / ratio);
        } else if (params.height == 0) {
            WindowManager windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            params.width = (int) (display.getHeight() / ratio);
        } else {
            params.width = (int) (params.height / ratio);
        }
        view.setLayoutParams(params);
    }

}
