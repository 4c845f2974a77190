package com.zoho.creator.a;

import java.text.DecimalFormat;

/**
 * File helpers for the screens that show downloaded files.
 */
public class FileUtil {

	/**
	 * A size in bytes as people read it: 0 gives "0 B", 1536 gives "1.5 KB", 5242880 gives "5 MB".
	 */
	public static String getReadableFileSize(long size) {
		if (size <= 0) {
			return "0 B";
		}
		String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		int unitIndex = (int) (Math.log10(size) / Math.log10(1024));
		if (unitIndex >= units.length) {
			unitIndex = units.length - 1;
		}
		return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, unitIndex)) + " " + units[unitIndex];
	}
}
