/*
 * Holds one month's fuel-efficiency ranking: return code, target year and month, last-update date,
 * units, the personal entry, a top-ranking count and the ranked list. Personal and RankingList
 * have the same five string fields: ranking, sort ranking, VIN, fuel efficiency and mileage.
 * Personal holds a single entry, while the list holds one RankingList per row. All values stay
 * strings, and every accessor reads or writes its field directly.
 */
package cn.renletor.starlink.util;

import java.util.List;

/**
 * 获取油耗排行数据
 */
public class GetEfficiencyRanking {

    /**返回码**/
    private String ReturnCode;
    /**年份**/
    private String TargetYear;
    /**月份**/
    private String TargetMonth;
    /**最终更新日期**/
    private String LastUpdateDate;
    /**
     * A second code string, separate from ReturnCode; nothing in this class links the two.
     */
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
    /**单位**/
    private Units Units;
    /***个人记录***/
    private Personal Personal;
    /**前标签颜色人数**/
    private String TopRankingCnt;
    /**排行榜**/
    private List<RankingList> RankingList;

    public String getReturnCode() {
        return ReturnCode;
    }

    /**
     * The parameter has the same name as the field, so this. is what makes the assignment reach
     * the field.
     */
    public void setReturnCode(String ReturnCode) {
        this.ReturnCode = ReturnCode;
    }

    public String getTargetYear() {
        return TargetYear;
    }

    public void setTargetYear(String TargetYear) {
        this.TargetYear = TargetYear;
    }

    public String getTargetMonth() {
        return TargetMonth;
    }

    public void setTargetMonth(String TargetMonth) {
        this.TargetMonth = TargetMonth;
    }

    public String getLastUpdateDate() {
        return LastUpdateDate;
    }

    public void setLastUpdateDate(String LastUpdateDate) {
        this.LastUpdateDate = LastUpdateDate;
    }

    /**
     * Inside this class, a bare Units in an expression means the field, not the nested type. Java
     * resolves a name that could be either as a variable first, and the same holds for Personal
     * and RankingList.
     */
    public Units getUnits() {
        return Units;
    }

    /**
     * The parameter Units shadows the field, while its declared type still resolves to the nested
     * class.
     */
    public void setUnits(Units Units) {
        this.Units = Units;
    }

    public Personal getPersonal() {
        return Personal;
    }

    public void setPersonal(Personal Personal) {
        this.Personal = Personal;
    }

    /**
     * The count is a String, so any numeric use needs parsing first.
     */
    public String getTopRankingCnt() {
        return TopRankingCnt;
    }

    public void setTopRankingCnt(String TopRankingCnt) {
        this.TopRankingCnt = TopRankingCnt;
    }

    /**
     * Returns the stored list itself, not a copy; each element is a single RankingList row.
     */
    public List<RankingList> getRankingList() {
        return RankingList;
    }

    public void setRankingList(List<RankingList> RankingList) {
        this.RankingList = RankingList;
    }

    /**
     * Unlike the Units class in GetEfficiencyHistory, this one has accessors for both of its
     * fields.
     */
    public static class Units {
        /**Mileage**/
        private String Mileage;
        /**Efficiency**/
        private String Efficiency;

        public String getMileage() {
            return Mileage;
        }

        public void setMileage(String Mileage) {
            this.Mileage = Mileage;
        }

        public String getEfficiency() {
            return Efficiency;
        }

        public void setEfficiency(String Efficiency) {
            this.Efficiency = Efficiency;
        }
    }

    /**
     * The personal entry. It has the same fields as RankingList but is a separate type, so an
     * object of one can't be assigned to the other.
     */
    public static class Personal {
        /***名次***/
        private String Ranking;
        /**排序用名次**/
        private String SortRanking;
        /**Vin**/
        private String Vin;
        /**油耗**/
        private String FuelEfficiency;
        /**行驶里程**/
        private String Mileage;

        public String getRanking() {
            return Ranking;
        }

        public void setRanking(String Ranking) {
            this.Ranking = Ranking;
        }

        /**
         * Ranking and SortRanking are both strings. Sorting by SortRanking as text puts 10 before
         * 9, because String comparison goes character by character.
         */
        public String getSortRanking() {
            return SortRanking;
        }

        public void setSortRanking(String SortRanking) {
            this.SortRanking = SortRanking;
        }

        public String getVin() {
            return Vin;
        }

        public void setVin(String Vin) {
            this.Vin = Vin;
        }

        public String getFuelEfficiency() {
            return FuelEfficiency;
        }

        public void setFuelEfficiency(String FuelEfficiency) {
            this.FuelEfficiency = FuelEfficiency;
        }

        public String getMileage() {
            return Mileage;
        }

        public void setMileage(String Mileage) {
            this.Mileage = Mileage;
        }
    }

    /**
     * Element type of the RankingList field; each instance is one ranked row.
     */
    public static class RankingList {

        /***名次***/
        private String Ranking;
        /**排序用名次**/
        private String SortRanking;
        /**Vin**/
        private String Vin;
        /**油耗**/
        private String FuelEfficiency;
        /**行驶里程**/
        private String Mileage;

        public String getRanking() {
            return Ranking;
        }

        public void setRanking(String Ranking) {
            this.Ranking = Ranking;
        }

        public String getSortRanking() {
            return SortRanking;
        }

        public void setSortRanking(String SortRanking) {
            this.SortRanking = SortRanking;
        }

        public String getVin() {
            return Vin;
        }

        public void setVin(String Vin) {
            this.Vin = Vin;
        }

        public String getFuelEfficiency() {
            return FuelEfficiency;
        }

        public void setFuelEfficiency(String FuelEfficiency) {
            this.FuelEfficiency = FuelEfficiency;
        }

        public String getMileage() {
            return Mileage;
        }

        public void setMileage(String Mileage) {
            this.Mileage = Mileage;
        }
    }
}
