/*
 * Bundles a translation type, the list of available languages and the default language, all fixed
 * by the constructor and exposed only through getters.
 */
package com.zoho.creator.framework.model;

import java.util.ArrayList;
import java.util.List;

public class ZCTranslation {
	
	private String translationType = "";
	/**
	 * The constructor replaces these defaults, so a null argument leaves the field null. The list
	 * is stored as given, so the caller's later changes show through getLanguagesList.
	 */
	private List<String> languagesList = new ArrayList<>();
	private String defaultLanguage = "";
	
	public ZCTranslation(String translationType, List<String> languagesList, String defaultLanguage) {
		this.translationType = translationType;
		this.languagesList = languagesList;
		this.defaultLanguage = defaultLanguage;
	}

	public String getTranslationType() {
		return this.translationType;
	}
	
	public List<String> getLanguagesList() {
		return this.languagesList;
	}
	
	public String getDefaultLanguage() {
		return this.defaultLanguage;
	}

}
