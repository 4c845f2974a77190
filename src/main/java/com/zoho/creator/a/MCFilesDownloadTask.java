package com.zoho.creator.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.manageengine.creator.a.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Gets the files of a share ready below the external storage root (the shared text written, the
 * others downloaded), then sends the share intent with them. The shared text goes as a file only
 * to the apps that take content as files; the others get it as text. The list is emptied once
 * the share is sent.
 */
public class MCFilesDownloadTask extends AsyncTask<Void, Void, Void> {

	private final Activity activity;
	private final List<MCDownloadFilesTemplateForSharing> files;
	private Intent shareIntent;
	private int requestCode = -1;
	private boolean isShareContentAsFile;

	public MCFilesDownloadTask(Activity activity, List<MCDownloadFilesTemplateForSharing> files) {
		this.activity = activity;
		this.files = files;
	}

	/**
	 * The intent sent when the files are ready; a request code of 0 or more starts it for a
	 * result.
	 */
	public void setIntentForSharingAction(Intent shareIntent, int requestCode, boolean isShareContentAsFile) {
		this.shareIntent = shareIntent;
		this.requestCode = requestCode;
		this.isShareContentAsFile = isShareContentAsFile;
	}

	private static File getFile(MCDownloadFilesTemplateForSharing template) {
		return new File(Environment.getExternalStorageDirectory(), template.getLocalPathToStore());
	}

	@Override
	protected Void doInBackground(Void... params) {
		for (MCDownloadFilesTemplateForSharing template : new ArrayList<MCDownloadFilesTemplateForSharing>(files)) {
			File file = getFile(template);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			if (template.content != null) {
				writeContent(file, template.content);
			} else if (template.downloadUrl != null && !file.exists()) {
				download(template.downloadUrl, file);
			}
		}
		return null;
	}

	private static void writeContent(File file, String content) {
		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file);
			outputStream.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Downloads with the user's authorization and waits for the end of it.
	 */
	private static void download(String downloadUrl, File file) {
		final CountDownLatch latch = new CountDownLatch(1);
		FileDownloader downloader = new FileDownloader(downloadUrl, file.getParent(), file.getName());
		downloader.setFileDownloadStatusListener(new FileDownloader.FileDownloadStatusListener() {
			@Override
			public void onDownloadComplete() {
				latch.countDown();
			}

			@Override
			public void onError(int responseCode, String cause) {
				latch.countDown();
			}
		});
		downloader.startDownload();
		try {
			latch.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		if (shareIntent == null || activity == null || activity.isFinishing()) {
			files.clear();
			return;
		}
		ArrayList<Uri> fileUris = new ArrayList<Uri>();
		for (MCDownloadFilesTemplateForSharing template : files) {
			File file = getFile(template);
			if ((template.content != null && !isShareContentAsFile) || !file.exists()) {
				continue;
			}
			fileUris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file));
		}
		files.clear();
		if (fileUris.isEmpty()) {
			shareIntent.removeExtra(Intent.EXTRA_STREAM);
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
		} else {
			shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		try {
			if (requestCode >= 0) {
				activity.startActivityForResult(shareIntent, requestCode);
			} else {
				activity.startActivity(shareIntent);
			}
		} catch (ActivityNotFoundException e) {
			ZCToast.makeText(activity, activity.getString(R.string.recordlisting_action_chooserdialog_failuremessage_noshareclient), Toast.LENGTH_SHORT).show();
		}
	}
}
