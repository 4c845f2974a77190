package com.zoho.creator.a;

/**
 * A file handed to the system's download manager: which file of which record, and the id of its
 * place in the download queue (set once it is enqueued).
 */
public class DownloadQueueDetails {

	public final String fileName;
	public final String fileUrl;
	public final String recordId;
	public long downloadQueueId = -1;

	public DownloadQueueDetails(String fileName, String fileUrl, String recordId) {
		this.fileName = fileName;
		this.fileUrl = fileUrl;
		this.recordId = recordId;
	}
}
