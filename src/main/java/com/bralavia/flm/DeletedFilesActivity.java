/*
 * Deleted-files tab that reuses AllFilesActivity but loads only rows marked deleted and shows its
 * own context menu.
 */
package com.bralavia.flm;

import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.Toast;

import com.bralavia.flm.model.FileItem;

import java.util.List;

public class DeletedFilesActivity extends AllFilesActivity {
	
	@Override
	public List loadItems() {
		return getDatabase().getDeletedFiles();
	}	
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean retVal = false;
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		int position = info.position;
		// The row's FileItem comes from the position stored in the context-menu info, as in the
		// shared handler.
		FileItem entry = (FileItem) getListView().getAdapter().getItem(position);
		
		switch(item.getItemId()) {
			// Here the delete item removes the database row by path, since the file is already
			// gone from disk; the row leaves the adapter only when a database row was deleted.
			case R.id.file_deleted:
				if (getDatabase().deleteByPath(entry.getPath()) > 0) {
					Toast.makeText(getApplicationContext(), "File is successfully removed from list",
							Toast.LENGTH_SHORT).show();
					getAdapter().remove(getAdapter().getItem(position));
					getAdapter().notifyDataSetChanged();
				} else {
					Toast.makeText(getApplicationContext(), "An error occurred while removing from list",
							Toast.LENGTH_SHORT).show();
				}
				retVal = true;
				break;
			default:
				// Every other id goes to the shared handler, which ends in Activity's own handler
				// for ids it does not know.
				retVal = handleContextItem(item);				
				break;
		}
		
		return retVal;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		// buildContextMenu goes straight to Activity's version, so AllFilesActivity's general menu
		// is not inflated and only the deleted-files menu appears.
		buildContextMenu(menu, v, menuInfo);
		if (v.getId() == R.id.listWords) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.file_deleted_operations, menu);
		}
	}
}
