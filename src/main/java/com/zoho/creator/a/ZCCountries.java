/*
 * Builds a read-only list once, when the class loads, from the phone library's supported regions,
 * pairing each region code with its display name and dial code and sorting by name.
 */
package com.zoho.creator.a;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Every country the phone number library knows, sorted by name, with its dial code.
 */
public class ZCCountries {

	public static final List<Country> COUNTRIES = buildCountries();

	private static List<Country> buildCountries() {
		PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
		List<Country> countries = new ArrayList<Country>();
		for (String regionCode : phoneNumberUtil.getSupportedRegions()) {
			// The name comes from the default locale at class load, so a later language change
			// leaves the names and their order unchanged.
			String name = new Locale("", regionCode).getDisplayCountry();
			// For region US the library gives country code 1, so the dial code is "+1".
			countries.add(new Country(regionCode, name, "+" + phoneNumberUtil.getCountryCodeForRegion(regionCode)));
		}
		Collections.sort(countries, new Comparator<Country>() {
			@Override
			public int compare(Country first, Country second) {
				return first.getName().compareToIgnoreCase(second.getName());
			}
		});
		return Collections.unmodifiableList(countries);
	}
}
