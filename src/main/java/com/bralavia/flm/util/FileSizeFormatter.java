/*
 * Formats byte counts as short readable sizes, using either a decimal or a binary unit.
 */
package com.bralavia.flm.util;

import java.util.Locale;

public class FileSizeFormatter {

	/**
	 * Below one unit the size is "N B"; above it, one decimal and the unit. si counts in 1000s
	 * (kB, MB, ...), otherwise in 1024s (KiB, MiB, ...). For example 1536 gives "1.5 KiB".
	 */
	public static String format(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;
		if (bytes < unit) {
			return bytes + " B";
		}
		double value = bytes;
		int exponent = 0;
		// Divides until the value drops below one unit: 1572864 / 1024 / 1024 = 1.5 with exponent
		// 2, so 'M' plus "i" gives MiB.
		while (value >= unit) {
			value /= unit;
			exponent++;
		}
		String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exponent - 1) + (si ? "" : "i");
		return String.format(Locale.US, "%.1f %sB", value, prefix);
	}
}
