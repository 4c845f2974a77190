/*
 * A single shared extractor whose style list is every ProximaNovaTextStyle constant, in
 * declaration order.
 */
package com.zoho.creator.a;

public class ProximaNovaTextStyleExtractor extends TextStyleExtractor {

	private static final ProximaNovaTextStyleExtractor instance = new ProximaNovaTextStyleExtractor();

	private ProximaNovaTextStyleExtractor() {
	}

	public static ProximaNovaTextStyleExtractor getInstance() {
		return instance;
	}

	@Override
	public TextStyle[] getTextStyles() {
		return ProximaNovaTextStyle.values();
	}
}
