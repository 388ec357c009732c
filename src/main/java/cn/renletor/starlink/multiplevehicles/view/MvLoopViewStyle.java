package cn.renletor.starlink.multiplevehicles.view;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Item lists of the MvLoopView styles: 3 years (ten back to ten ahead), 4 months, 5 days. */
public class MvLoopViewStyle {

    public static int minYear = Calendar.getInstance().get(Calendar.YEAR) - 10;

    static List<String> createItemList(int style) {
        Calendar now = Calendar.getInstance();
        switch (style) {
            case 3:
                return numbers(minYear, minYear + 20);
            case 4:
                return numbers(1, 12);
            case 5:
                return createDayString(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
            default:
                return new ArrayList<>();
        }
    }

    /** The days 1..n of month (1-12) in year; a month out of range gives 31 days. */
    public static List<String> createDayString(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Math.max(0, Math.min(11, month - 1)), 1);
        int days = month >= 1 && month <= 12 ? c.getActualMaximum(Calendar.DAY_OF_MONTH) : 31;
        return numbers(1, days);
    }

    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }
}
