package com.obrotia.common;

import android.content.Context;

public class Utils {

	/**
	 * Sizes under 1 KB are shown in bytes, larger ones in KB or MB with one decimal.
	 */
	public static String formatSize(long size) {
		// Thresholds are powers of 1024: 1536 gives "1.5 KB" and 1048576 gives "1.0 MB", formatted
		// in the default locale.
		if (size < 1024)
			return size + " B";
		if (size < 1024 * 1024)
			return String.format("%.1f KB", size / 1024.0);
		return String.format("%.1f MB", size / (1024.0 * 1024.0));
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
