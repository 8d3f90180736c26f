package com.ralnetra.bean;

/**
 * Accessors delegate to the nested data instance, and a null data makes each of them throw
 * NullPointerException. The starting values below apply to whichever instance is data.
 */
public class InfoBean extends BaseBean<InfoBean> {
	String id;
	String confId;
	String domain;
	String conferenceName;
	String endDate;
	String startDate;
	String address;
	String describe;
	/**
	 * Starting values: language "zh", empty image URLs, zero information count.
	 */
	String defaultLanguage = "zh";
	String name;
	String backgroundUrl = "";
	String logoImageUrl = "";
	String detailAddress;
	int informationCount = 0;

	public int getInformationCount() {
		return ((InfoBean) this.data).informationCount;
	}

	public void setInformationCount(int informationCount) {
		((InfoBean) this.data).informationCount = informationCount;
	}

	public String getId() {
		return ((InfoBean) this.data).id;
	}

	public void setId(String orgId) {
		((InfoBean) this.data).id = orgId;
	}

	public String getConfId() {
		return ((InfoBean) this.data).confId;
	}

	public void setConfId(String confId) {
		((InfoBean) this.data).confId = confId;
	}

	public String getDomain() {
		return ((InfoBean) this.data).domain;
	}

	public void setDomain(String domain) {
		((InfoBean) this.data).domain = domain;
	}

	public String getConferenceName() {
		return ((InfoBean) this.data).conferenceName;
	}

	public void setConferenceName(String confName) {
		((InfoBean) this.data).conferenceName = confName;
	}

	public String getDefaultLanguage() {
		return ((InfoBean) this.data).defaultLanguage;
	}

	public void setDefaultLanguage(String defaultLanguage) {
		((InfoBean) this.data).defaultLanguage = defaultLanguage;
	}

	public String getDetailAddress(){
		// Never returns null; a missing address becomes "".
		return ((InfoBean) this.data).detailAddress == null ? "": ((InfoBean) this.data).detailAddress;
	}
	public void setDetailAddress(String address){
		((InfoBean) this.data).detailAddress = address;
	}

	public String getTime() {
		// Both ends are required, and if either is missing the range is "". Example: start "Y-M-D"
		// and end "Y-M-D" give "Y/M/D-Y/M/D".
		if (getStartDate() == null || getEndDate() == null) {
			return "";
		}
		return getStartDate().replace("-", "/") + "-"
				+ getEndDate().replace("-", "/");
	}

	public String getName() {
		// A blank name falls back to conferenceName, which may itself be null.
		if (((InfoBean) this.data).name == null
				|| "".equals(((InfoBean) this.data).name.trim())) {
			return ((InfoBean) this.data).conferenceName;
		}
		return ((InfoBean) this.data).name;
	}

	public void setName(String name) {
		((InfoBean) this.data).name = name;
	}

	public String getLogoImageUrl() {
		// Null is replaced by "" on the data instance, so this getter never returns null.
		if (((InfoBean) this.data).logoImageUrl == null)
			((InfoBean) this.data).logoImageUrl = "";
		return ((InfoBean) this.data).logoImageUrl;
	}

	public void setLogoImageUrl(String logoImageUrl) {
		((InfoBean) this.data).logoImageUrl = logoImageUrl;
	}

	public String getBackgroundUrl() {
		if (((InfoBean) this.data).backgroundUrl == null)
			((InfoBean) this.data).backgroundUrl = "";
		return ((InfoBean) this.data).backgroundUrl;
	}

	public void setBackgroundUrl(String backgroundUrl) {
		((InfoBean) this.data).backgroundUrl = backgroundUrl;
	}

	public String getEndDate() {
		if(((InfoBean) this.data).endDate == null){
			return null;
		}else{
			// Drops anything after the first space, such as a time of day. Null stays null.
			return ((InfoBean) this.data).endDate.split(" ")[0];
		}
	}

	public void setEndDate(String endDate) {
		((InfoBean) this.data).endDate = endDate;
	}

	public String getStartDate() {
		if(((InfoBean) this.data).startDate == null){
			return null;
		}else{
			return ((InfoBean) this.data).startDate.split(" ")[0];
		}
	}

	public void setStartDate(String startDate) {
		((InfoBean) this.data).startDate = startDate;
	}

	public String getAddress() {
		return ((InfoBean) this.data).address;
	}

	public void setAddress(String address) {
		((InfoBean) this.data).address = address;
	}

	public String getDescribe() {
		return ((InfoBean) this.data).describe;
	}

	public void setDescribe(String describe) {
		((InfoBean) this.data).describe = describe;
	}

}
