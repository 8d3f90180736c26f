/*
 * Wraps a single confirmed flag, which is read and written through the inherited data object.
 */
package com.ralnetra.bean;

public class SignBean extends BaseBean<SignBean> {
	
	private boolean confirmed;

	public boolean isConfirmed() {
		return this.data.confirmed;
	}

	public void setConfirmed(boolean confirmed) {
		this.data.confirmed = confirmed;
	}

}
