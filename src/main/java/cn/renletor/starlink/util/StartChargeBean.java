/*
 * Holds a pile value, a refresh flag and a nested Data with a start-charge sequence, and renders
 * all of them as JSON-like text in toString.
 */
package cn.renletor.starlink.util;

public class StartChargeBean {

	/**
	 * PILE : 01 充电枪号
	 * DATA : {"STARTCHARGESEQ":"1234567890"}
	 */

	private String pile;
	private String refresh;//是否滚动刷新
	private Data data;

	public String getPile() {
		return pile;
	}

	public void setPile(String pile) {
		this.pile = pile;
	}

	public String getRefresh() {
		return refresh;
	}

	public void setRefresh(String refresh) {
		this.refresh = refresh;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// Values are inserted as they are: a null pile prints as "null" inside quotes, and DATA
		// uses Data.toString, or a bare null when data is unset. Example: pile "01", refresh "1"
		// and sequence "12" give {"PILE":"01", "REFRESH":"1", "DATA":{"STARTCHARGESEQ":"12"}}.
		return "{\"PILE\":\"" + pile + "\", " +
				"\"REFRESH\":\"" + refresh + "\", " +
				"\"DATA\":" + data + "}";
	}

	public static class Data {
		/**
		 * STARTCHARGESEQ : 1234567890
		 */

		private String startChargeSeq;

		public String getStartChargeSeq() {
			return startChargeSeq;
		}

		public void setStartChargeSeq(String startChargeSeq) {
			this.startChargeSeq = startChargeSeq;
		}

		@Override
		public String toString() {
			return "{\"STARTCHARGESEQ\":\"" + startChargeSeq + "\"}";
		}
	}
}
