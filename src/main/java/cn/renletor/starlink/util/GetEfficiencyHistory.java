/*
 * Holds fuel-efficiency history as a last-update date, a Units object, and a list of months. Each
 * month has its year, month, monthly average and a list of days; each day has its day, daily
 * average and daily mileage. Every value is kept as a String, and every accessor reads or writes a
 * field directly, with no parsing, copying or null checks.
 */
package cn.renletor.starlink.util;

import java.util.List;

/**
 * 获取历史油耗数据
 */
public class GetEfficiencyHistory {
    /**最终更新日期**/
    private String LastUpdateDate;
    /**Units**/
    private Units units;
    /**历史数据**/
    private List<MonthHistoryList> monthHistoryLists;

    public String getLastUpdateDate() {
        return LastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        LastUpdateDate = lastUpdateDate;
    }

    public Units getUnits() {
        return units;
    }

    public void setUnits(Units units) {
        this.units = units;
    }

    /**
     * Returns the list held by this object, not a copy, so a caller that modifies it changes this
     * history.
     */
    public List<MonthHistoryList> getMonthHistoryLists() {
        return monthHistoryLists;
    }

    /**
     * Stores the given reference as is; null is accepted and returned unchanged by the getter.
     */
    public void setMonthHistoryLists(List<MonthHistoryList> monthHistoryLists) {
        this.monthHistoryLists = monthHistoryLists;
    }

    /**
     * 单位
     */
    public static class Units {
        /**Mileage**/
        private String Mileage;
        /**Efficiency**/
        private String Efficiency;
    };


    /**
     * 历史数据
     */
    public static class MonthHistoryList {
        /**对象年**/
        private String TargetYear;
        /** 对象月**/
        private String TargetMonth;
        /**月平均油耗**/
        private String MonthAverageFuelEfficiency;
        /**日历史数据**/
        private List<DayHistoryList> dayHistoryLists;

        /**
         * Year and month arrive as separate strings; a caller that needs a date must combine and
         * parse them itself.
         */
        public String getTargetYear() {
            return TargetYear;
        }

        public void setTargetYear(String targetYear) {
            TargetYear = targetYear;
        }

        public String getTargetMonth() {
            return TargetMonth;
        }

        public void setTargetMonth(String targetMonth) {
            TargetMonth = targetMonth;
        }

        public String getMonthAverageFuelEfficiency() {
            return MonthAverageFuelEfficiency;
        }

        public void setMonthAverageFuelEfficiency(String monthAverageFuelEfficiency) {
            MonthAverageFuelEfficiency = monthAverageFuelEfficiency;
        }

        /**
         * Returns the day list itself; its entries belong to this month only.
         */
        public List<DayHistoryList> getDayHistoryLists() {
            return dayHistoryLists;
        }

        public void setDayHistoryLists(List<DayHistoryList> dayHistoryLists) {
            this.dayHistoryLists = dayHistoryLists;
        }

        /**
         * 日历史数据
         */
        public static class DayHistoryList{
            /** 对象日**/
            private String TargetDay;
            /**日平均油耗**/
            private String DayAverageFuelEfficiency;
            /**日行驶里程**/
            private String DayMileage;

            /**
             * Day values are strings too, so ordering days by TargetDay as text would put 10
             * before 9.
             */
            public String getTargetDay() {
                return TargetDay;
            }

            public void setTargetDay(String targetDay) {
                TargetDay = targetDay;
            }

            public String getDayAverageFuelEfficiency() {
                return DayAverageFuelEfficiency;
            }

            public void setDayAverageFuelEfficiency(String dayAverageFuelEfficiency) {
                DayAverageFuelEfficiency = dayAverageFuelEfficiency;
            }

            /**
             * Mileage is stored next to the daily average, so one DayHistoryList holds everything
             * known about that day.
             */
            public String getDayMileage() {
                return DayMileage;
            }

            public void setDayMileage(String dayMileage) {
                DayMileage = dayMileage;
            }
        }
    }
}
