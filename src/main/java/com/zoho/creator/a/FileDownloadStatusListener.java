package com.zoho.creator.a;

/**
 * Tells a screen how a FileDownloader download ended. The calls come from the download's thread.
 */
public interface FileDownloadStatusListener {

	public void fileDownloadFailed(String error);

	/**
	 * The file is complete at filepath. downloadQueueId is the system download queue's id, or -1
	 * when the file was not downloaded through that queue.
	 */
	public void fileDownloadCompletedWithQueueId(String filepath, long downloadQueueId);

	public void fileDownloadCancelled();
}
