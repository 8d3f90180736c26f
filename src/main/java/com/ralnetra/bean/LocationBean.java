/*
 * Address and city bean; both accessor pairs go through the inherited data object, so data must be
 * set before use.
 */
package com.ralnetra.bean;

public class LocationBean extends BaseBean<LocationBean> {
	private static final long serialVersionUID = 1622675997626640234L;
	String address;
	String city;

	public String getAddress() {
		return this.data.address;
	}

	public void setAddress(String address) {
		this.data.address = address;
	}

	public String getCity() {
		return this.data.city;
	}

	public void setCity(String city) {
		this.data.city = city;
	}

}
