/*
 * Judges camera preview frames: detectLight reports a dark frame from sampled luma, and
 * detectCardState grades four card corners in order of distance, side ratio and rotation,
 * returning the first check that fails.
 */
package com.telnero.idcard.utils;

/**
 * 类描述：扫描预览帧的状态判断（光线、证件位置）
 */
public class DetectStateUtil {
    /** 平均亮度低于此值视为光线太暗 */
    private static final int DARK_LUMA = 40;

    /** NV21帧的Y分量隔点取样求平均亮度 */
    public boolean detectLight(byte[] data, int width, int height) {
        int count = width * height;
        // Needs at least the full Y plane, which NV21 places first; otherwise the frame is not
        // called dark.
        if (data == null || count <= 0 || data.length < count) {
            return false;
        }
        long sum = 0;
        int n = 0;
        for (int i = 0; i < count; i += 16) {
            sum += data[i] & 0xFF;
            n++;
        }
        // For 640x480, every 16th of 307200 bytes gives 19200 samples; an integer average below 40
        // means too dark.
        return sum / n < DARK_LUMA;
    }

    /**
     * 四个角点(x[i], y[i])判断证件状态：0 正常，1 太远，2 倾斜过大，3 旋转过大，-1 未检测到证件。
     */
    public int detectCardState(int width, int height, int[] x, int[] y) {
        // Corners 0 and 2 coinciding mean no card quadrilateral was found.
        if (x[0] == x[2] && y[0] == y[2]) {
            return -1;
        }
        double top = len(x, y, 0, 1), right = len(x, y, 1, 2), bottom = len(x, y, 2, 3), left = len(x, y, 3, 0);
        double area = Math.abs((x[0] * y[1] - x[1] * y[0]) + (x[1] * y[2] - x[2] * y[1])
                + (x[2] * y[3] - x[3] * y[2]) + (x[3] * y[0] - x[0] * y[3])) / 2.0;
        // The shoelace area must reach 30% of the frame: at 1280x720 the limit is 276480, so a
        // 600x400 card gives 240000 and returns 1.
        if (area < width * height * 0.3) {
            return 1;
        }
        // Opposite sides must match within 85%: top 500 with bottom 400 gives 0.8 and returns 2.
        if (Math.min(top, bottom) / Math.max(top, bottom) < 0.85 || Math.min(left, right) / Math.max(left, right) < 0.85) {
            return 2;
        }
        // The top edge's angle is reduced modulo 90 and compared with the nearest axis: 15 degrees
        // gives 15 and returns 3, while -170 gives -80, which is 10 from an axis and passes.
        double angle = Math.toDegrees(Math.atan2(y[1] - y[0], x[1] - x[0])) % 90;
        if (Math.min(Math.abs(angle), 90 - Math.abs(angle)) > 10) {
            return 3;
        }
        return 0;
    }

    private static double len(int[] x, int[] y, int a, int b) {
        return Math.hypot(x[a] - x[b], y[a] - y[b]);
    }
}
