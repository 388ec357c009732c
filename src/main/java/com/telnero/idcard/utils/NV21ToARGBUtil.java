/*
 * Converts an NV21 camera frame into opaque ARGB pixels, one int per pixel. The frame is a
 * full-size luma plane followed by interleaved V and U samples at half resolution. The loop walks
 * 2x2 blocks that share one chroma pair.
 */
package com.telnero.idcard.utils;

public class NV21ToARGBUtil {
    public int[] convertYUV420_NV21toARGB8888(byte[] data, int width, int height) {
        int size = width * height;
        int u, v, y1, y2, y3, y4;
        // 色度平面（VU交错）的读取位置
        int uvIndex = 0;

        int[] argb = new int[size];

        int i;
        // 每次处理一个2x2像素块，四个像素共用一组VU
        for (i = 0; i < size; i += 2) {
            y1 = data[i] & 0xff;
            y2 = data[i + 1] & 0xff;
            y3 = data[width + i] & 0xff;
            y4 = data[width + i + 1] & 0xff;

            v = data[size + uvIndex] & 0xff;
            u = data[size + uvIndex + 1] & 0xff;
            u = u - 128;
            v = v - 128;

            argb[i] = convertYUVtoARGB(y1, v, u);
            argb[i + 1] = convertYUVtoARGB(y2, v, u);
            argb[width + i] = convertYUVtoARGB(y3, v, u);
            argb[width + i + 1] = convertYUVtoARGB(y4, v, u);

            // After the last block of a row pair, skips the odd row already written as y3 and y4;
            // width and height are assumed even.
            if (i != 0 && (i + 2) % width == 0)
                i += width;
            uvIndex += 2;
        }
        return argb;
    }

    private int convertYUVtoARGB(int y, int v, int u) {
        int r = (int) (y + v * 1.402f);
        int g = y - (int) (u * 0.344f + v * 0.714f);
        int b = (int) (y + u * 1.772f);

        r = r > 255 ? 255 : r < 0 ? 0 : r;
        g = g > 255 ? 255 : g < 0 ? 0 : g;
        b = b > 255 ? 255 : b < 0 ? 0 : b;
        // Channels are clamped to 0 to 255 and alpha is 0xff, so y 128 with zero chroma gives
        // 0xff808080.
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }
}
