/*
 * Holds reservation time choices: a year list plus day, month, time and reserved-state maps, each
 * mapping a string key to a list of strings.
 */
package cn.renletor.starlink.util;

import java.util.List;
import java.util.Map;

public class ReservationTimeBean {
    private String code;
    /**
     * Map.get returns null for a key that is not present, so check each lookup before iterating
     * its list.
     */
    private Map<String,List<String>> dayMap;
    private Map<String,List<String>> isReservedMap;
    private Map<String,List<String>> monthMap;
    private Map<String,List<String>> timeMap;
    /**
     * yearList stays null until setYearList runs.
     */
    private List<String> yearList;

    public void setCode(String code) { this.code = code; }
    public Map<String,List<String>> getDayMap() { return dayMap; }
    public void setDayMap(Map<String,List<String>> dayMap) { this.dayMap = dayMap; }
    public void setIsReservedMap(Map<String,List<String>> isReservedMap) { this.isReservedMap = isReservedMap; }
    public Map<String,List<String>> getMonthMap() { return monthMap; }
    public void setMonthMap(Map<String,List<String>> monthMap) { this.monthMap = monthMap; }
    public Map<String,List<String>> getTimeMap() { return timeMap; }
    public void setTimeMap(Map<String,List<String>> timeMap) { this.timeMap = timeMap; }
    public List<String> getYearList() { return yearList; }
    public void setYearList(List<String> yearList) { this.yearList = yearList; }
}
