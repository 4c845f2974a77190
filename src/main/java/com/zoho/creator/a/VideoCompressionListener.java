package com.zoho.creator.a;

/**
 * Progress of one VideoCompressionManager job, reported on the UI thread.
 */
public interface VideoCompressionListener {

	void onStartCompression();

	/** Percent of the video written so far, 0 to 100. */
	void onCompressionProgressUpdate(float progressValue);

	void onCompressionFinished();

	void onCompressionFailed(String error);
}
