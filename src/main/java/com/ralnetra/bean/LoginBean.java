package com.ralnetra.bean;

/**
 * The capitalised field names are the JSON keys Gson reads in AppConfig.getLoginInfo, so renaming
 * one drops that value from saved logins. Accessors go through data.
 */
public class LoginBean extends BaseBean<LoginBean> {

	String AccessToken;
	String Email;
	String RefreshToken;
	String DisplayName;

	public String getAccessToken() {
		return ((LoginBean) this.data).AccessToken;
	}

	public void setAccessToken(String accessToken) {
		((LoginBean) this.data).AccessToken = accessToken;
	}

	public String getEmail() {
		return ((LoginBean) this.data).Email;
	}

	public void setEmail(String email) {
		((LoginBean) this.data).Email = email;
	}

	public String getRefreshToken() {
		return ((LoginBean) this.data).RefreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		((LoginBean) this.data).RefreshToken = refreshToken;
	}

	public String getDisplayName() {
		return ((LoginBean) this.data).DisplayName;
	}

	public void setDisplayName(String displayName) {
		((LoginBean) this.data).DisplayName = displayName;
	}

}
