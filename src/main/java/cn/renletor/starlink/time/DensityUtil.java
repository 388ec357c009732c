/*
 * Converts dp to pixels using the display density.
 */
package cn.renletor.starlink.time;

import android.content.Context;

/**
 * dp 转像素（四舍五入）。
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds: 10 dp at density 2.75 gives 27.5 + 0.5, which becomes
        // 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
