/*
 * Handles the Yes button of the delete dialog by deleting the file from disk, then marking its
 * database row deleted and removing the row from the activity's adapter.
 */
package com.bralavia.flm;

import android.content.DialogInterface;
import android.widget.Toast;

import com.bralavia.flm.model.FileItem;

import java.io.File;

class DeleteClickListener implements DialogInterface.OnClickListener {
	final AllFilesActivity activity;
	final FileItem entry;
	final int position;
	
	DeleteClickListener(AllFilesActivity activity, FileItem entry, int position) {
		this.activity = activity;
		this.entry = entry;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		File file = new File(entry.getPath());
		// The database is changed only after the disk delete succeeds; if marking then fails, the
		// file is gone but its row stays in the list.
		if (file.delete()) {
			if (activity.database.markDeleted(entry.getPath()) > 0) {
				Toast.makeText(activity.getApplicationContext(), "File is successfully deleted",
						Toast.LENGTH_SHORT).show();
				// Uses the position captured when the menu opened, so it relies on the list not
				// changing before the click.
				activity.adapter.remove(activity.adapter.getItem(position));
				activity.adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(activity.getApplicationContext(), "An error occurred while deleting file",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity.getApplicationContext(), "An error occurred while deleting file",
					Toast.LENGTH_SHORT).show();
		}
	}
}
