/*
 * Holds four string settings (url, returnUrl, presentUrl, filter) with plain accessors, and a copy
 * constructor that takes each value from another instance through its getters, so later setter
 * calls on either object leave the other unchanged.
 */
package cn.renletor.starlink.lib;

class Pickup {

	private String url;
	private String returnUrl;
	private String presentUrl;
	private String filter;
	
	public Pickup(){};

	public Pickup(Pickup pickupBk){
		this.url		= pickupBk.getUrl();
		this.returnUrl	= pickupBk.getReturnUrl();
		this.presentUrl	= pickupBk.getPresentUrl();
		this.filter		= pickupBk.getFilter();
	};

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public String getReturnUrl() {
		return returnUrl;
	}
	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public String getPresentUrl() {
		return presentUrl;
	}
	public void setPresentUrl(String presentUrl) {
		this.presentUrl = presentUrl;
	}

	public String getFilter() {
		return filter;
	}
	public void setFilter(String filter) {
		this.filter = filter;
	}
}
