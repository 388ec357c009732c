/*
 * Models a reservation-time result as a code plus three nested levels of lists: years, then day
 * entries within each year, then time slots within each day. Each level is a static nested class
 * with plain accessors, and every list is null until its setter is called.
 */
package cn.renletor.starlink.util;

import java.util.List;

public class NewReservationTimeBean {

    private String code;
    /**
     * Walk this list, then each YearTime's dayWeekTimeList, then each day's timesList, to reach a
     * slot.
     */
    private List<YearTime> yearTimeList;

    
    
    public String getCode() {
		return code;
	}



	public void setCode(String code) {
		this.code = code;
	}



	public List<YearTime> getYearTimeList() {
		return yearTimeList;
	}



	public void setYearTimeList(List<YearTime> yearTimeList) {
		this.yearTimeList = yearTimeList;
	}



	public static class YearTime {

        private List<DayWeekTime> dayWeekTimeList;


		public List<DayWeekTime> getDayWeekTimeList() {
			return dayWeekTimeList;
		}

		public void setDayWeekTimeList(List<DayWeekTime> dayWeekTimeList) {
			this.dayWeekTimeList = dayWeekTimeList;
		}

		/**
		 * A single day, with its year, month-day and weekday stored as separate strings and never
		 * combined or checked against each other.
		 */
		public static class DayWeekTime {

            private String MONTH_DAY_VALUE;
            private String YEAR_VALUE;
            private String DAY_OF_WEEK;
            private List<TIMES> timesList;

			public String getYEAR_VALUE() {
				return YEAR_VALUE;
			}

			public void setYEAR_VALUE(String yEARVALUE) {
				YEAR_VALUE = yEARVALUE;
			}

			public String getMONTH_DAY_VALUE() {
				return MONTH_DAY_VALUE;
			}

			public void setMONTH_DAY_VALUE(String mONTHDAYVALUE) {
				MONTH_DAY_VALUE = mONTHDAYVALUE;
			}

			public String getDAY_OF_WEEK() {
				return DAY_OF_WEEK;
			}

			public void setDAY_OF_WEEK(String dAYOFWEEK) {
				DAY_OF_WEEK = dAYOFWEEK;
			}

			public List<TIMES> getTimesList() {
				return timesList;
			}

			public void setTimesList(List<TIMES> timesList) {
				this.timesList = timesList;
			}

			/**
			 * One bookable slot; TIME is kept as unparsed text.
			 */
			public static class TIMES {

                private String TIME;
                // 如果值为“”则表示可以预约，如果不为空，取到是什么文案，就展示什么文案
                private String IS_RESERVED;
				public String getTIME() {
					return TIME;
				}
				public void setTIME(String tIME) {
					TIME = tIME;
				}
				public String getIS_RESERVED() {
					return IS_RESERVED;
				}
				public void setIS_RESERVED(String iSRESERVED) {
					IS_RESERVED = iSRESERVED;
				}

              
            }
        }
    }
}
