package com.zoho.creator.a;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Locale;
import java.util.List;

/**
 * The host's part: the device's geocoder (set for the app's tests in this package's
 * robolectric.properties). No network: it knows the few places below (name, locality, country,
 * latitude, longitude), finds them by name without regard to case, and at a point names the
 * nearest.
 */
@Implements(Geocoder.class)
public class GeocoderOnHost {

	private static final Object[][] PLACES = {
			{"Springfield", "Springfield", "USA", 39.7817, -89.6501},
			{"Shelbyville", "Shelbyville", "USA", 39.4064, -88.7901},
			{"Portland", "Portland", "USA", 45.5152, -122.6784},
			{"Salem", "Salem", "USA", 44.9429, -123.0351}};

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) {
		List<Address> found = new ArrayList<Address>();
		for (Object[] place : PLACES) {
			if (found.size() < maxResults && ((String) place[0]).toLowerCase(Locale.ROOT).contains(locationName.trim().toLowerCase(Locale.ROOT))) {
				found.add(address(place));
			}
		}
		return found;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		Object[] nearest = PLACES[0];
		for (Object[] place : PLACES) {
			if (distance(place, latitude, longitude) < distance(nearest, latitude, longitude)) {
				nearest = place;
			}
		}
		List<Address> found = new ArrayList<Address>();
		if (maxResults > 0) {
			found.add(address(nearest));
		}
		return found;
	}

	private static double distance(Object[] place, double latitude, double longitude) {
		return Math.hypot((Double) place[3] - latitude, (Double) place[4] - longitude);
	}

	private static Address address(Object[] place) {
		Address address = new Address(Locale.US);
		address.setFeatureName((String) place[0]);
		address.setLocality((String) place[1]);
		address.setCountryName((String) place[2]);
		address.setLatitude((Double) place[3]);
		address.setLongitude((Double) place[4]);
		return address;
	}
}
