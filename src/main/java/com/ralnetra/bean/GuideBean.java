/*
 * Holds four text-and-URL pairs for travel, hotel, transportation and venue. Every getter and
 * setter goes through the inherited data object, so the fields of the outer instance stay
 * untouched, and each accessor throws a NullPointerException while data is null.
 */
package com.ralnetra.bean;

public class GuideBean extends BaseBean<GuideBean> {
	/**
	 * These fields are reached only through data; on the outer bean they keep their default null.
	 */
	String travelInfo;
	String hotelInfo;
	String transportationInfo;
	String hotelInfo_url;
	String transportationInfo_url;
	String venueInfo;
	String venueInfo_url;
	String travelInfo_url;

	public String getHotelInfo_url() {
		return this.data.hotelInfo_url;
	}

	public void setHotelInfo_url(String hotelInfo_url) {
		this.data.hotelInfo_url = hotelInfo_url;
	}

	public String getTransportationInfo_url() {
		return this.data.transportationInfo_url;
	}

	public void setTransportationInfo_url(String transportationInfo_url) {
		this.data.transportationInfo_url = transportationInfo_url;
	}

	public String getVenueInfo_url() {
		return this.data.venueInfo_url;
	}

	public void setVenueInfo_url(String venueInfo_url) {
		this.data.venueInfo_url = venueInfo_url;
	}

	public String getTravelInfo_url() {
		return this.data.travelInfo_url;
	}

	public void setTravelInfo_url(String travelInfo_url) {
		this.data.travelInfo_url = travelInfo_url;
	}

	public String getVenueInfo() {
		return this.data.venueInfo;
	}

	public void setVenueInfo(String venueInfo) {
		this.data.venueInfo = venueInfo;
	}

	public String getTravelInfo() {
		return this.data.travelInfo;
	}

	public void setTravelInfo(String travelInfo) {
		this.data.travelInfo = travelInfo;
	}

	public String getHotelInfo() {
		return this.data.hotelInfo;
	}

	public void setHotelInfo(String hotelInfo) {
		this.data.hotelInfo = hotelInfo;
	}

	public String getTransportationInfo() {
		return this.data.transportationInfo;
	}

	public void setTransportationInfo(String transportationInfo) {
		this.data.transportationInfo = transportationInfo;
	}

}
