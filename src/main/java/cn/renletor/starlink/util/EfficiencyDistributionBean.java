/*
 * Holds one reply as plain data: a code, a return code, a last update date, a target year and
 * month, a Units object and a list of DistributionList entries. Every value, numbers included, is
 * kept as a String, so callers parse them. There is no logic; getters return the stored objects,
 * the list itself included.
 */
package cn.renletor.starlink.util;

import java.util.List;

public class EfficiencyDistributionBean {

	private String code;
	private String ReturnCode;
	private String LastUpdateDate;
	private String TargetYear;
	private String TargetMonth;
	/**
	 * The field shares its name with the nested type Units; Java resolves each by context, so the
	 * declaration compiles.
	 */
	private Units Units;
	/**
	 * Null until set, since no default list is created.
	 */
	private List<DistributionList> DistributionList;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getReturnCode() {
		return ReturnCode;
	}

	public void setReturnCode(String ReturnCode) {
		this.ReturnCode = ReturnCode;
	}

	public String getLastUpdateDate() {
		return LastUpdateDate;
	}

	public void setLastUpdateDate(String LastUpdateDate) {
		this.LastUpdateDate = LastUpdateDate;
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

	public Units getUnits() {
		return Units;
	}

	public void setUnits(Units Units) {
		this.Units = Units;
	}

	public List<DistributionList> getDistributionList() {
		return DistributionList;
	}

	public void setDistributionList(List<DistributionList> DistributionList) {
		this.DistributionList = DistributionList;
	}

	/**
	 * Two unit strings, for mileage and efficiency; this type is separate from
	 * EfficiencyHistoryBean.Units, and one can't be assigned to the other.
	 */
	public static class Units {

		private String Mileage;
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
	 * One entry per range: a category number, RangeStart and RangeEnd bounds, a People value and
	 * MyselfFlg, all strings.
	 */
	public static class DistributionList {

		private String CategoryNo;
		private String RangeStart;
		private String RangeEnd;
		private String People;
		/**
		 * Kept as a string; nothing here turns it into a boolean.
		 */
		private String MyselfFlg;

		public String getCategoryNo() {
			return CategoryNo;
		}

		public void setCategoryNo(String CategoryNo) {
			this.CategoryNo = CategoryNo;
		}

		public String getRangeStart() {
			return RangeStart;
		}

		public void setRangeStart(String RangeStart) {
			this.RangeStart = RangeStart;
		}

		public String getRangeEnd() {
			return RangeEnd;
		}

		public void setRangeEnd(String RangeEnd) {
			this.RangeEnd = RangeEnd;
		}

		public String getPeople() {
			return People;
		}

		public void setPeople(String People) {
			this.People = People;
		}

		public String getMyselfFlg() {
			return MyselfFlg;
		}

		public void setMyselfFlg(String MyselfFlg) {
			this.MyselfFlg = MyselfFlg;
		}
	}
}
