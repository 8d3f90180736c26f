/*
 * Conference information bean whose accessors all work on the inherited data object. Several
 * getters reshape values for display. Dates drop any text after the first space, and getTime joins
 * both dates after turning their dashes into slashes. The name, URL and detail-address getters
 * substitute a fallback when the stored value is missing.
 */
package com.ralnetra.bean;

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
	 * These initializers run for every instance, but the getters read data's fields, so the
	 * defaults show only when data is itself a newly built InfoBean.
	 */
	String defaultLanguage = "zh";
	String name;
	String backgroundUrl = "";
	String logoImageUrl = "";
	String detailAddress;
	int informationCount = 0;

	public int getInformationCount() {
		return this.data.informationCount;
	}

	public void setInformationCount(int informationCount) {
		this.data.informationCount = informationCount;
	}

	public String getId() {
		return this.data.id;
	}

	public void setId(String orgId) {
		this.data.id = orgId;
	}

	public String getConfId() {
		return this.data.confId;
	}

	public void setConfId(String confId) {
		this.data.confId = confId;
	}

	public String getDomain() {
		return this.data.domain;
	}

	public void setDomain(String domain) {
		this.data.domain = domain;
	}

	public String getConferenceName() {
		return this.data.conferenceName;
	}

	public void setConferenceName(String confName) {
		this.data.conferenceName = confName;
	}

	public String getDefaultLanguage() {
		return this.data.defaultLanguage;
	}

	public void setDefaultLanguage(String defaultLanguage) {
		this.data.defaultLanguage = defaultLanguage;
	}

	public String getDetailAddress(){
		// Maps null to "" in the return value only, unlike the URL getters, which store the "".
		return this.data.detailAddress == null ? "": this.data.detailAddress;
	}
	public void setDetailAddress(String address){
		this.data.detailAddress = address;
	}

	public String getTime() {
		// Returns "" unless both dates exist. For example, start "A-B-C x" and end "D-E-F" give
		// "A/B/C-D/E/F", where the dash between them is the only one left.
		if (getStartDate() == null || getEndDate() == null) {
			return "";
		}
		return getStartDate().replace("-", "/") + "-"
				+ getEndDate().replace("-", "/");
	}

	public String getName() {
		// A name of only whitespace counts as missing; the fallback conferenceName may itself be
		// null.
		if (this.data.name == null
				|| "".equals(this.data.name.trim())) {
			return this.data.conferenceName;
		}
		return this.data.name;
	}

	public void setName(String name) {
		this.data.name = name;
	}

	public String getLogoImageUrl() {
		// Null is replaced by "" in data's field, not just in the return value.
		if (this.data.logoImageUrl == null)
			this.data.logoImageUrl = "";
		return this.data.logoImageUrl;
	}

	public void setLogoImageUrl(String logoImageUrl) {
		this.data.logoImageUrl = logoImageUrl;
	}

	public String getBackgroundUrl() {
		if (this.data.backgroundUrl == null)
			this.data.backgroundUrl = "";
		return this.data.backgroundUrl;
	}

	public void setBackgroundUrl(String backgroundUrl) {
		this.data.backgroundUrl = backgroundUrl;
	}

	public String getEndDate() {
		if(this.data.endDate == null){
			return null;
		}else{
			// Keeps only the part before the first space, so a date-time value loses its time, and
			// a value with no space is returned whole.
			return this.data.endDate.split(" ")[0];
		}
	}

	public void setEndDate(String endDate) {
		this.data.endDate = endDate;
	}

	public String getStartDate() {
		if(this.data.startDate == null){
			return null;
		}else{
			return this.data.startDate.split(" ")[0];
		}
	}

	public void setStartDate(String startDate) {
		this.data.startDate = startDate;
	}

	public String getAddress() {
		return this.data.address;
	}

	public void setAddress(String address) {
		this.data.address = address;
	}

	public String getDescribe() {
		return this.data.describe;
	}

	public void setDescribe(String describe) {
		this.data.describe = describe;
	}

}
