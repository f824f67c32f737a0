/*
 * Receives files shared from other apps through ACTION_SEND or ACTION_SEND_MULTIPLE intents. Each
 * stream URI is resolved to a file path and inserted as one library row, reading the name, size
 * and modified time from disk. Afterwards it starts MainActivity and finishes itself, so it shows
 * nothing but toasts.
 */
package com.bralavia.flm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.bralavia.flm.db.FileLibraryRepository;
import com.bralavia.flm.model.FileItem;
import com.bralavia.flm.util.FileUriUtils;
import com.bralavia.flm.util.MimeTypes;

import java.io.File;
import java.util.ArrayList;

public class CatchFilesActivity extends Activity {

	/**
	 * When the URI resolves to no path, a toast is shown and nothing is inserted for that file.
	 * Returns whether the file was inserted.
	 */
	private boolean importFile(Uri uri, FileLibraryRepository database) {
		FileItem entry = new FileItem();
		String path = FileUriUtils.getPath(getApplicationContext(), uri);
		if (path != null) {
			// The extension is the text after the last dot; with no dot, lastIndexOf gives -1 and
			// the whole path is passed, e.g. /a/b/readme gives /a/b/readme.
			String mime = MimeTypes.getMimeType(path.substring(path.lastIndexOf(".") + 1));
			File input = new File(path);

			entry.setMime(mime);
			entry.setName(input.getName());
			entry.setPath(path);
			// Size and modified time are a snapshot taken at import and stored with the row.
			entry.setSize(input.length());
			entry.setUpdatedDate(input.lastModified());

			database.insertFile(entry);
			return true;
		} else {
			Toast.makeText(getApplicationContext(), "Cannot find file", Toast.LENGTH_SHORT).show();
			return false;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		// Get action and extras
		String action = intent.getAction();
		Bundle data = intent.getExtras();

		FileLibraryRepository database = new FileLibraryRepository(getApplicationContext());
		// Becomes true if at least one URI resolved to a path; one summary toast covers all
		// imported files.
		boolean added = false;

		if (Intent.ACTION_SEND.equals(action)) {
			if (data.containsKey(Intent.EXTRA_STREAM)) {
				Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
				added = importFile(uri, database);
			}
		} else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
			if (data.containsKey(Intent.EXTRA_STREAM)) {
				ArrayList<Uri> fileUriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				for (Uri uri : fileUriList) {
					// The non-short-circuit OR still calls importFile for every remaining URI
					// after one succeeds.
					added |= importFile(uri, database);
				}
			}
		}
		

		if (added) {
			Toast.makeText(getApplicationContext(), "File(s) are successfully added", Toast.LENGTH_LONG).show();
		}

		// Returns to MainActivity whether or not anything was imported.
		Intent mainIntent = new Intent(this, MainActivity.class);
		startActivity(mainIntent);
		finish();
	}

}
