package com.zoho.creator.a;

/**
 * One file a report share hands to the chosen app: where it comes from (a server url to download,
 * or text written on the device), and where it is kept below the external storage root until the
 * share is sent.
 */
public class MCDownloadFilesTemplateForSharing {

	final String downloadUrl;
	private final String localPathToStore;
	final String content;
	final String fileName;

	public MCDownloadFilesTemplateForSharing(String downloadUrl, String localPathToStore, String content, String fileName) {
		this.downloadUrl = downloadUrl;
		this.localPathToStore = localPathToStore;
		this.content = content;
		this.fileName = fileName;
	}

	public String getLocalPathToStore() {
		return localPathToStore;
	}
}
