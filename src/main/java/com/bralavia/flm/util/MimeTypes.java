/*
 * Wraps the platform MimeTypeMap; callers pass the extension without its dot, as in "txt".
 */
package com.bralavia.flm.util;

import android.webkit.MimeTypeMap;

public class MimeTypes {

	/**
	 * The MIME type Android knows for an extension such as "pdf", or null when it knows none.
	 */
	public static String getMimeType(String extension) {
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	}
}
