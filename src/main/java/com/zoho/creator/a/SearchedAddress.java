/*
 * Holds one place's coordinates, its one-line address and the address parts, all set once in the
 * constructor and read through getters. getJSONValueOfAddress turns it into the JSON stored for
 * recent searches, and toString gives the one-line address.
 */
package com.zoho.creator.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place found by a search or picked on the map: its coordinates, the address as one line, and
 * its parts.
 */
public class SearchedAddress {

	private double lat;
	private double lon;
	private String displayAddress;
	private String name;
	private String addressLine1;
	private String addressLine2;
	private String city;
	private String state;
	private String postalcode;
	private String country;

	public SearchedAddress(double lat, double lon, String displayAddress, String name, String addressLine1, String addressLine2,
			String city, String state, String postalcode, String country) {
		this.lat = lat;
		this.lon = lon;
		this.displayAddress = displayAddress;
		this.name = name;
		this.addressLine1 = addressLine1;
		this.addressLine2 = addressLine2;
		this.city = city;
		this.state = state;
		this.postalcode = postalcode;
		this.country = country;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getDisplayAddress() {
		return displayAddress;
	}

	public String getName() {
		return name;
	}

	public String getAddressLine1() {
		return addressLine1;
	}

	public String getAddressLine2() {
		return addressLine2;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getPostalcode() {
		return postalcode;
	}

	public String getCountry() {
		return country;
	}

	/**
	 * The form the recent searches are stored in; MobileUtil reads it back with the same keys.
	 */
	public JSONObject getJSONValueOfAddress() {
		JSONObject address = new JSONObject();
		try {
			// org.json rejects NaN or infinite doubles with JSONException; the stack trace is then
			// printed and the object comes back without the keys after the failing put.
			address.put("lat", lat);
			address.put("lon", lon);
			address.put("display_address", displayAddress);
			address.put("name", name);
			address.put("address_line1", addressLine1);
			address.put("address_line2", addressLine2);
			address.put("city", city);
			address.put("state", state);
			// The key is "postal_code" although the field is postalcode, so readers must use the
			// key.
			address.put("postal_code", postalcode);
			address.put("country", country);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return address;
	}

	@Override
	public String toString() {
		// Lists and adapters that call toString show the one-line address.
		return displayAddress;
	}
}
