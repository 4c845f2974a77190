package com.zoho.creator.a;

import android.app.Activity;

import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One queued job that writes a picked or recorded video into the form's video folder, for a video
 * field. FormFragment keeps the jobs in a queue and runs one at a time. This build ships no video
 * encoder, so the video is written as it is (the target bit rate of its VideoInfo is not applied);
 * the listener is told of the start, the progress and the end on the UI thread. A video written
 * whole becomes the record value's chosen file.
 */
public class VideoCompressionManager implements Runnable {

	/** Told when a job starts and when it ends. */
	public interface CompressionListener {
		void onCompressionStart(ZCRecordValue recordValue);

		void onCompressionComplete(boolean failed, int fieldPosition, File file, ZCRecordValue recordValue);
	}

	private final String sourcePath;
	private final File outputFile;
	private final Activity activity;
	private final ZCRecordValue recordValue;
	private ZCRecord subformRecord;
	private VideoCompressionListener videoCompressionListener;
	private volatile boolean isCompressionRunning = false;
	private volatile boolean isStopped = false;

	public VideoCompressionManager(int fieldPosition, String sourcePath, File outputFile, Activity activity, VideoInfo videoInfo, ZCRecordValue recordValue) {
		this.sourcePath = sourcePath;
		this.outputFile = outputFile;
		this.activity = activity;
		this.recordValue = recordValue;
	}

	public void setSubformRecord(ZCRecord subformRecord) {
		this.subformRecord = subformRecord;
	}

	public ZCRecord getSubformRecord() {
		return subformRecord;
	}

	public void setVideoCompressionListener(VideoCompressionListener videoCompressionListener) {
		this.videoCompressionListener = videoCompressionListener;
	}

	public boolean isCompressionRunning() {
		return isCompressionRunning;
	}

	public String getFieldLinkName() {
		return recordValue.getField().getFieldName();
	}

	/** Starts the job on its own thread. */
	public void initCompression() {
		if (isCompressionRunning) {
			return;
		}
		isCompressionRunning = true;
		isStopped = false;
		new Thread(this, "VideoCompression-" + getFieldLinkName()).start();
	}

	/** Stops a running job; the partly written file is deleted and the job ends as failed. */
	public void stopCompression() {
		isStopped = true;
	}

	@Override
	public void run() {
		postStart();
		String error = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			File source = new File(sourcePath);
			long total = source.length();
			long written = 0;
			int lastPercent = -1;
			in = new FileInputStream(source);
			out = new FileOutputStream(outputFile);
			byte[] buffer = new byte[64 * 1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				if (isStopped) {
					error = "stopped";
					break;
				}
				out.write(buffer, 0, read);
				written += read;
				if (total > 0) {
					int percent = (int) (written * 100 / total);
					if (percent != lastPercent) {
						lastPercent = percent;
						postProgress(percent);
					}
				}
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			error = e.getMessage() != null ? e.getMessage() : e.toString();
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
		if (error != null) {
			outputFile.delete();
		}
		isCompressionRunning = false;
		postEnd(error);
	}

	private void postStart() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (videoCompressionListener != null) {
					videoCompressionListener.onStartCompression();
				}
			}
		});
	}

	private void postProgress(final float percent) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (videoCompressionListener != null) {
					videoCompressionListener.onCompressionProgressUpdate(percent);
				}
			}
		});
	}

	private void postEnd(final String error) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					// the written video is the field's file now, uploaded under its own name
					recordValue.setFileSelected(true);
					recordValue.setFileName(outputFile.getName());
				}
				if (videoCompressionListener == null) {
					return;
				}
				if (error == null) {
					videoCompressionListener.onCompressionFinished();
				} else {
					videoCompressionListener.onCompressionFailed(error);
				}
			}
		});
	}

	private void runOnUiThread(Runnable runnable) {
		if (activity != null) {
			activity.runOnUiThread(runnable);
		} else {
			runnable.run();
		}
	}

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
