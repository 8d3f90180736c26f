/*
 * Login record holding access and refresh tokens, email and display name, all accessed through the
 * inherited data object. AppConfig stores it as its toString() and restores it with Gson, so the
 * capitalized field names are the JSON keys Gson matches.
 */
package com.ralnetra.bean;

public class LoginBean extends BaseBean<LoginBean> {

	String AccessToken;
	String Email;
	String RefreshToken;
	String DisplayName;

	public String getAccessToken() {
		return this.data.AccessToken;
	}

	public void setAccessToken(String accessToken) {
		this.data.AccessToken = accessToken;
	}

	public String getEmail() {
		return this.data.Email;
	}

	public void setEmail(String email) {
		this.data.Email = email;
	}

	public String getRefreshToken() {
		return this.data.RefreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.data.RefreshToken = refreshToken;
	}

	public String getDisplayName() {
		return this.data.DisplayName;
	}

	public void setDisplayName(String displayName) {
		this.data.DisplayName = displayName;
	}

}
