/*
 * Each call to startDownload starts a new thread that runs download: it makes the directory if
 * needed, opens an HTTP connection with a User-Agent and an Authorization header, rejects any
 * non-2xx status, and copies the body into the file in 8 KB chunks. Streams and the connection are
 * released in a finally block on every path. Each setter overload fills its own listener field,
 * and the download reports its outcome to whichever of the two are set. onFailure deletes the file
 * before the listeners hear of the failure.
 */
package com.zoho.creator.a;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file of a record into the app's own storage (dirPath/fileName) on its own thread,
 * with the signed-in user's Authorization header, and tells the listener how it ended. A partly
 * written file is removed when the download fails.
 */
public class FileDownloader {

	/**
	 * The end of a download as report screens handle it: the file is complete, or the server
	 * answered with an error code (responseCode is -1 when no answer came).
	 */
	public interface FileDownloadStatusListener {

		public void onDownloadComplete();

		public void onError(int responseCode, String cause);
	}

	private final String downloadUrl;
	private final String dirPath;
	private final String fileName;
	/**
	 * The two listener fields are independent; both may be set, and each set one is notified of
	 * the same outcome.
	 */
	private FileDownloadStatusListener statusListener = null;
	private com.zoho.creator.a.FileDownloadStatusListener screenStatusListener = null;

	public FileDownloader(String downloadUrl, String dirPath, String fileName) {
		this.downloadUrl = downloadUrl;
		this.dirPath = dirPath;
		this.fileName = fileName;
	}

	public void setFileDownloadStatusListener(FileDownloadStatusListener statusListener) {
		this.statusListener = statusListener;
	}

	public void setFileDownloadStatusListener(com.zoho.creator.a.FileDownloadStatusListener statusListener) {
		this.screenStatusListener = statusListener;
	}

	/**
	 * Returns at once; the outcome reaches the listeners on the new thread, not on the caller's
	 * thread.
	 */
	public void startDownload() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	private void download() {
		File directory = new File(dirPath);
		// The result of mkdirs is unchecked; if the directory cannot be made, opening the
		// FileOutputStream later throws an IOException, which goes through onFailure.
		if (!directory.exists()) {
			directory.mkdirs();
		}
		File file = new File(directory, fileName);
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		// Starting at -1 means a failure before the server answers (connection error, token error)
		// reports -1.
		int responseCode = -1;
		try {
			ZOHOCreator.setCustomSocketFactoryIfRequired();
			connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
			connection.setUseCaches(false);
			connection.setRequestProperty("User-Agent", ZOHOCreator.getUserAgentString());
			// The OAuth token wins; otherwise the user's token is sent only when the portal ID is
			// non-zero and a user exists, and with neither no Authorization header is sent.
			if (ZOHOCreator.oAuthImplementationEnabled) {
				connection.setRequestProperty("Authorization", "Zoho-oauthtoken " + ZOHOCreator.getZCOAuthHelper().getAccessToken());
			} else if (ZOHOCreator.getPortalID() != 0 && ZOHOCreator.getZohoUser(true) != null) {
				connection.setRequestProperty("Authorization", ZOHOCreator.getZohoUser(true).getAuthToken());
			}
			responseCode = connection.getResponseCode();
			// For example, a 404 calls onFailure(file, 404, "Not Found"), which also deletes any
			// file already at that path.
			if (responseCode < 200 || responseCode >= 300) {
				onFailure(file, responseCode, connection.getResponseMessage());
				return;
			}
			inputStream = connection.getInputStream();
			outputStream = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			// read returns -1 at end of stream, and only `read` bytes are written because the last
			// chunk is usually short.
			while ((read = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);
			}
			outputStream.flush();
		} catch (IOException e) {
			onFailure(file, responseCode, e.getMessage());
			return;
		} catch (ZCException e) {
			onFailure(file, responseCode, e.getMessage());
			return;
		} finally {
			closeQuietly(inputStream);
			closeQuietly(outputStream);
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Reached only once the whole body is written; the screen listener gets -1 because the
		// system download queue was not used.
		if (statusListener != null) {
			statusListener.onDownloadComplete();
		}
		if (screenStatusListener != null) {
			screenStatusListener.fileDownloadCompletedWithQueueId(file.getPath(), -1);
		}
	}

	private void onFailure(File file, int responseCode, String cause) {
		if (file.exists()) {
			file.delete();
		}
		if (statusListener != null) {
			statusListener.onError(responseCode, cause);
		}
		if (screenStatusListener != null) {
			screenStatusListener.fileDownloadFailed(cause);
		}
	}

	/**
	 * Close errors are only printed, so they never change an outcome already reported.
	 */
	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
