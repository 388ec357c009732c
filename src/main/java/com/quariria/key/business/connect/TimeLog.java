/*
 * Logs elapsed milliseconds between named points of a flow, using one static timestamp list shared
 * by every caller. start clears the list and records the first point. logLap logs the time since
 * the latest point and appends now, and logLapAndTotal also logs the time since the first point.
 */
package com.quariria.key.business.connect;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.DKString;

import java.util.ArrayList;

/**
 * 耗时打印工具
 */
public final class TimeLog {

    private static ArrayList<Long> timestamps = new ArrayList<>();

    /**
     * 启动打印 清空之前数据
     *
     * @param message 打印信息描述
     */
    public static void start(String message) {
        LogUtils.d("TimeLog", message);
        timestamps.clear();
        timestamps.add(System.currentTimeMillis());
    }

    /**
     * 打印
     *
     * @param message 打印信息描述
     */
    public static void logLap(String message) {
        long now = System.currentTimeMillis();
        long prev;
        // With no earlier start the previous point is 0, so the logged value equals the current
        // epoch time in milliseconds.
        if (timestamps.size() == 0) {
            prev = 0;
        } else {
            prev = timestamps.get(timestamps.size() - 1);
        }
        long seconds = now - prev;
        LogUtils.d("TimeLog", DKString.format(message + ", 上一阶段耗时时长:%d毫秒", seconds));
        timestamps.add(now);
    }

    /**
     * 打印,并统计总耗时时长
     *
     * @param message 打印信息描述
     */
    public static void logLapAndTotal(String message) {
        long now = System.currentTimeMillis();
        long prev;
        if (timestamps.size() == 0) {
            prev = 0;
        } else {
            prev = timestamps.get(timestamps.size() - 1);
        }
        long seconds = now - prev;
        LogUtils.d("TimeLog", DKString.format(message + ", 上一阶段耗时时长:%d毫秒", seconds));

        long firstTime;
        if (timestamps.size() == 0) {
            firstTime = 0;
        } else {
            firstTime = timestamps.get(0);
        }
        // Example: start at 1000 and a lap at 1250 logs 250; logLapAndTotal at 1400 then logs 150
        // and a total of 400.
        long seconds2 = now - firstTime;
        LogUtils.d("TimeLog", DKString.format(message + ", 总时长:%d毫秒", seconds2));

        timestamps.add(now);
    }
}
