package com.zoho.creator.a;

import android.media.MediaMetadataRetriever;

/**
 * What a video file holds: length, frame size, rotation and bit rate, read from the file itself,
 * with the bit rate it is to be brought down to.
 */
public class VideoInfo {

	private long videoDuration;
	private int width;
	private int height;
	private int rotation;
	private int bitrate;
	private int targetBitrate;

	/**
	 * Reads the video at path. Returns this object filled in, or null when the file can't be read
	 * as a video.
	 */
	public VideoInfo processVideo(String path, int targetBitrate) {
		if (path == null) {
			return null;
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if (duration == null) {
				return null;
			}
			videoDuration = Long.parseLong(duration);
			width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
			bitrate = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
			// A video already below the target keeps its own rate.
			this.targetBitrate = (bitrate > 0 && bitrate < targetBitrate) ? bitrate : targetBitrate;
			return this;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static int parseInt(String value) {
		try {
			return value == null ? 0 : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Length in milliseconds. */
	public long getVideoDuration() {
		return videoDuration;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getRotation() {
		return rotation;
	}

	public int getBitrate() {
		return bitrate;
	}

	public int getTargetBitrate() {
		return targetBitrate;
	}
}
