package com.ralnetra.bean;

/**
 * All accessors go through the nested data instance, so this object's own fields stay unset. With
 * data null, every call throws NullPointerException. Fields pair a text with a matching _url for
 * travel, hotel, transportation and venue.
 */
public class GuideBean extends BaseBean<GuideBean> {
	String travelInfo;
	String hotelInfo;
	String transportationInfo;
	String hotelInfo_url;
	String transportationInfo_url;
	String venueInfo;
	String venueInfo_url;
	String travelInfo_url;

	public String getHotelInfo_url() {
		return ((GuideBean) this.data).hotelInfo_url;
	}

	public void setHotelInfo_url(String hotelInfo_url) {
		((GuideBean) this.data).hotelInfo_url = hotelInfo_url;
	}

	public String getTransportationInfo_url() {
		return ((GuideBean) this.data).transportationInfo_url;
	}

	public void setTransportationInfo_url(String transportationInfo_url) {
		((GuideBean) this.data).transportationInfo_url = transportationInfo_url;
	}

	public String getVenueInfo_url() {
		return ((GuideBean) this.data).venueInfo_url;
	}

	public void setVenueInfo_url(String venueInfo_url) {
		((GuideBean) this.data).venueInfo_url = venueInfo_url;
	}

	public String getTravelInfo_url() {
		return ((GuideBean) this.data).travelInfo_url;
	}

	public void setTravelInfo_url(String travelInfo_url) {
		((GuideBean) this.data).travelInfo_url = travelInfo_url;
	}

	public String getVenueInfo() {
		return ((GuideBean) this.data).venueInfo;
	}

	public void setVenueInfo(String venueInfo) {
		((GuideBean) this.data).venueInfo = venueInfo;
	}

	public String getTravelInfo() {
		return ((GuideBean) this.data).travelInfo;
	}

	public void setTravelInfo(String travelInfo) {
		((GuideBean) this.data).travelInfo = travelInfo;
	}

	public String getHotelInfo() {
		return ((GuideBean) this.data).hotelInfo;
	}

	public void setHotelInfo(String hotelInfo) {
		((GuideBean) this.data).hotelInfo = hotelInfo;
	}

	public String getTransportationInfo() {
		return ((GuideBean) this.data).transportationInfo;
	}

	public void setTransportationInfo(String transportationInfo) {
		((GuideBean) this.data).transportationInfo = transportationInfo;
	}

}
