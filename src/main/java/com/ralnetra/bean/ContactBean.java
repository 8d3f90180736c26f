/*
 * Contact details bean whose accessors all read and write the fields of the inherited data object
 * rather than this instance's own fields, so data must be non-null before any call.
 */
package com.ralnetra.bean;

public class ContactBean extends BaseBean<ContactBean> {
	private static final long serialVersionUID = 1L;
	String name;
	String phone;
	String email;
	String address;

	public String getName() {
		return this.data.name;
	}

	public void setName(String name) {
		this.data.name = name;
	}

	public String getPhone() {
		return this.data.phone;
	}

	public void setPhone(String phone) {
		this.data.phone = phone;
	}

	public String getEmail() {
		return this.data.email;
	}

	public void setEmail(String email) {
		this.data.email = email;
	}

	public String getAddress() {
		return this.data.address;
	}

	public void setAddress(String address) {
		this.data.address = address;
	}

}
