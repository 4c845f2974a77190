package com.zoho.creator.framework.utils;

/**
 * One request parameter: a name and its value, as sent in a query string or a form body.
 */
public class BasicNameValuePair {

	private final String name;
	private final String value;

	public BasicNameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
