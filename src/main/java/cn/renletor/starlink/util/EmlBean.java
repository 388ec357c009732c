/*
 * Wraps an SPML object that holds an e-ML value of any shape and a RESULT object with a CODE
 * string.
 */
package cn.renletor.starlink.util;

import com.google.gson.annotations.SerializedName;

public class EmlBean {

	private SPMLBean SPML;
	public SPMLBean getSPML() {
		return SPML;
	}
	public void setSPML(SPMLBean SPML) {
		this.SPML = SPML;
	}
	public static class SPMLBean {
		/**
		 * The key "e-ML" is not a valid Java name, so the annotation maps it to eML; typed as
		 * Object, Gson fills it with generic maps, lists, strings, numbers or booleans.
		 */
		@SerializedName("e-ML")
		private Object eML;
		private RESULTBean RESULT;

		public Object getEML() {
			return eML;
		}

		public void setEML(Object eML) {
			this.eML = eML;
		}

		public RESULTBean getRESULT() {
			return RESULT;
		}

		public void setRESULT(RESULTBean RESULT) {
			this.RESULT = RESULT;
		}
		public static class RESULTBean {
			private String CODE;
			public String getCODE() {
				return CODE;
			}
			public void setCODE(String CODE) {
				this.CODE = CODE;
			}
		}
	}
}
