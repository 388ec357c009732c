/*
 * Plain holder of nine string values for one service entry, all nullable and unvalidated, count
 * and interval included.
 */
package cn.renletor.starlink.lib;

/**
 * One ServiceKey entry of the service directory: its attributes and, as svc, its text.
 */
class ServiceInfo {
	private String url, count, interval, tel, val, value, sid, key, svc;

	public ServiceInfo() {}

	/**
	 * Copies each field of s; since Strings are immutable, later setters on either object do not
	 * affect the other.
	 */
	public ServiceInfo(ServiceInfo s) {
		url = s.url; count = s.count; interval = s.interval; tel = s.tel;
		val = s.val; value = s.value; sid = s.sid; key = s.key; svc = s.svc;
	}

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getCount() { return count; }
	public void setCount(String count) { this.count = count; }
	public String getInterval() { return interval; }
	public void setInterval(String interval) { this.interval = interval; }
	public String getTel() { return tel; }
	public void setTel(String tel) { this.tel = tel; }
	public String getVal() { return val; }
	public void setVal(String val) { this.val = val; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public String getSid() { return sid; }
	public void setSid(String sid) { this.sid = sid; }
	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }
	public String getSvc() { return svc; }
	public void setSvc(String svc) { this.svc = svc; }
}
