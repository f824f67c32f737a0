/*
 * Handles OK in the rename dialog by renaming the file on disk in the same folder while keeping
 * its extension, then updating the database row and replacing the adapter row with the updated
 * entry.
 */
package com.bralavia.flm;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.bralavia.flm.model.FileItem;

import java.io.File;

class RenameClickListener implements DialogInterface.OnClickListener {
	final AllFilesActivity activity;
	final EditText nameInput;
	final FileItem entry;
	final int position;

	RenameClickListener(AllFilesActivity activity, EditText nameInput, FileItem entry, int position) {
		this.activity = activity;
		this.nameInput = nameInput;
		this.entry = entry;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.newName = nameInput.getText().toString();
		// Only outer whitespace is trimmed; an empty input still goes on to the rename with just
		// the extension as the name.
		activity.newName = activity.newName.trim();
		String path = entry.getPath();
		File oldFile;
		File newFile;
		String fileExtension;

		renameBlock: {
			oldFile = new File(path);
			// keep the original extension, if there is one
			int dotIndex = path.lastIndexOf(".");
			// The extension includes the dot, e.g. /docs/a.txt with input b gives b.txt; a path
			// with no dot adds nothing.
			fileExtension = dotIndex >= 0 ? path.substring(dotIndex) : "";

			activity.newName = activity.newName + fileExtension;
			// The new file stays in the old file's parent directory.
			newFile = new File(oldFile.getParent(), activity.newName);

			if (oldFile.renameTo(newFile)) {
				// If the database update fails after the disk rename, the block exits with the
				// file renamed but the list left unchanged.
				if (activity.database.rename(entry.getPath(), newFile.getPath(), activity.newName) <= 0) {
					Toast.makeText(activity.getApplicationContext(), "An error occurred while changing file name",
							Toast.LENGTH_SHORT).show();
					break renameBlock;
				}

				Toast.makeText(activity.getApplicationContext(), "File is successfully renamed", Toast.LENGTH_SHORT)
						.show();
				// The old row is removed by position and the updated entry is appended at the end,
				// so the renamed item moves to the bottom of the list.
				activity.adapter.remove(activity.adapter.getItem(position));
				activity.adapter.notifyDataSetChanged();

				entry.setName(activity.newName);
				entry.setPath(newFile.getPath());
				activity.adapter.add(entry);
				activity.adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(activity.getApplicationContext(), "An error occurred while changing file name",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
