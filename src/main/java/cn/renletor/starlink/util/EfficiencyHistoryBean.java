/*
 * Holds a reply as nested plain data: the top level has a code, a return code, a last update date
 * and a Units object, plus MonthHistoryList entries. Each month holds a year, a month, a monthly
 * average and its own DayHistoryList entries. All values are strings, and every accessor just
 * reads or writes a field, so null lists pass through unchanged.
 */
package cn.renletor.starlink.util;

import java.util.List;

public class EfficiencyHistoryBean {

	private String code;
	private String ReturnCode;
	private String LastUpdateDate;
	private Units Units;
	private List<MonthHistoryList> MonthHistoryList;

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

	public Units getUnits() {
		return Units;
	}

	public void setUnits(Units Units) {
		this.Units = Units;
	}

	public List<MonthHistoryList> getMonthHistoryList() {
		return MonthHistoryList;
	}

	public void setMonthHistoryList(List<MonthHistoryList> MonthHistoryList) {
		this.MonthHistoryList = MonthHistoryList;
	}

	/**
	 * Same shape as EfficiencyDistributionBean.Units but a separate type, so one can't be assigned
	 * to the other.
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
	 * One month: TargetYear and TargetMonth identify it, and DayHistoryList holds its days.
	 */
	public static class MonthHistoryList {

		private String TargetYear;
		private String TargetMonth;
		private String MonthAverageFuelEfficiency;
		/**
		 * Null when not set; no empty list is created here.
		 */
		private List<DayHistoryList> DayHistoryList;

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

		public String getMonthAverageFuelEfficiency() {
			return MonthAverageFuelEfficiency;
		}

		public void setMonthAverageFuelEfficiency(String MonthAverageFuelEfficiency) {
			this.MonthAverageFuelEfficiency = MonthAverageFuelEfficiency;
		}

		public List<DayHistoryList> getDayHistoryList() {
			return DayHistoryList;
		}

		public void setDayHistoryList(List<DayHistoryList> DayHistoryList) {
			this.DayHistoryList = DayHistoryList;
		}

		/**
		 * One day: TargetDay, the day's average and the day's mileage, plus its own year and month
		 * fields.
		 */
		public static class DayHistoryList {

			private String TargetDay;
			private String DayAverageFuelEfficiency;
			private String DayMileage;
			/**
			 * year and month sit beside the parent's TargetYear and TargetMonth; nothing here
			 * copies them down, so they stay null unless set directly.
			 */
			private String year;
			private String month;

			public String getTargetDay() {
				return TargetDay;
			}

			public void setTargetDay(String TargetDay) {
				this.TargetDay = TargetDay;
			}

			public String getDayAverageFuelEfficiency() {
				return DayAverageFuelEfficiency;
			}

			public void setDayAverageFuelEfficiency(String DayAverageFuelEfficiency) {
				this.DayAverageFuelEfficiency = DayAverageFuelEfficiency;
			}

			public String getDayMileage() {
				return DayMileage;
			}

			public void setDayMileage(String DayMileage) {
				this.DayMileage = DayMileage;
			}

			public String getYear() {
				return year;
			}

			public void setYear(String year) {
				this.year = year;
			}

			public String getMonth() {
				return month;
			}

			public void setMonth(String month) {
				this.month = month;
			}
		}
	}
}
