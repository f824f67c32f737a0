/*
 * Opens a tapped list item in another app through an ACTION_VIEW intent built from the item's
 * stored path and MIME type, or shows a toast when no app can open it.
 */
package com.bralavia.flm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bralavia.flm.model.FileItem;

import java.io.File;

class FileClickListener implements AdapterView.OnItemClickListener {
	final AllFilesActivity activity;

	FileClickListener(AllFilesActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView l, View v, int position, long id) {
		// Relies on MainActivity's options menu having set the static searchBox before any tap.
		MainActivity.searchBox.clearFocus();


		FileItem entry = (FileItem) l.getAdapter().getItem(position);
		File file;
		Intent intent;

		file = new File(entry.getPath());
		intent = new Intent();
		// A plain file URI from the stored path is used as the data, typed with the MIME type
		// stored at import.
		intent.setAction(android.content.Intent.ACTION_VIEW);


		// grab the MIME type
		String mimeType = entry.getMime();

		// apply the MIME type to it
		intent.setDataAndType(Uri.fromFile(file), mimeType);

		// startActivity throws ActivityNotFoundException when nothing matches the type, which is
		// turned into a toast.
		try {
			// launch the intent
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no application can handle this file type
			Toast.makeText(activity.getApplicationContext(), "Unable to find application to perform this action",
					Toast.LENGTH_LONG).show();
		}
	}

}
