package cn.renletor.starlink.vehicle.tools;

import android.content.Context;

/**
 * Small conversions shared by the vehicle screens.
 */
public class ConversionTools {

    /**
     * First model year of the cars served by the connected-car (G-series) screens.
     */
    private static final int CONNECTED_MODEL_YEAR = 2020;

    /**
     * Whether the DCM model year (starting with four digits, e.g. "2022" or "202206") is the
     * connected-car generation. An empty or unreadable year is not.
     */
    public static boolean compareResult(String dcmModelYear) {
        if (dcmModelYear == null || dcmModelYear.length() < 4) {
            return false;
        }
        try {
            return Integer.parseInt(dcmModelYear.substring(0, 4)) >= CONNECTED_MODEL_YEAR;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
