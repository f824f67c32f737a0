/*
 * Resolves a URI to a path by its scheme alone, and asks the content resolver only for content:
 * URIs.
 */
package com.bralavia.flm.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked or shared URI into a file-system path.
 */
public class FileUriUtils {

	/**
	 * A file: URI gives its own path; a content: URI gives the resolver's _data value. Any other
	 * URI, or a content: URI without that value, gives null.
	 */
	public static String getPath(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			String[] projection = { MediaStore.MediaColumns.DATA };
			// The resolver may return null, which falls through to the null result.
			Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null) {
				try {
					int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					// A provider without the _data column gives -1, and an empty cursor fails
					// moveToFirst; both lead to null.
					if (column >= 0 && cursor.moveToFirst()) {
						return cursor.getString(column);
					}
				} finally {
					// Runs on the early return as well, so the cursor is always closed.
					cursor.close();
				}
			}
		}
		return null;
	}
}
