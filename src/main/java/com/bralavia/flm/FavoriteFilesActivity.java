/*
 * Favorites tab that reuses AllFilesActivity but loads only favorite rows and adds an unfavorite
 * item to its own context menu.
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

public class FavoriteFilesActivity extends AllFilesActivity {
	
	@Override
	public List loadItems() {
		return getDatabase().getFavoriteFiles();
	}	
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean retVal = false;
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		int position = info.position;
		// The row's FileItem comes from the position stored in the context-menu info.
		FileItem entry = (FileItem) getListView().getAdapter().getItem(position);
		
		switch(item.getItemId()) {
			case R.id.word_remove_favorite:
				// Unlike the other actions, unfavoriting matches the row by id rather than path;
				// the row leaves only this list, not the library.
				if (getDatabase().clearFavoriteById(entry.getId()) > 0) {
					Toast.makeText(getApplicationContext(), "File removed from favorites",
							Toast.LENGTH_SHORT).show();
					getAdapter().remove(getAdapter().getItem(position));
					getAdapter().notifyDataSetChanged();
				} else {
					Toast.makeText(getApplicationContext(), "Error occurred while removing from favorites",
							Toast.LENGTH_SHORT).show();
				}
				retVal = true;
				break;
			default:
				// Every other id goes to the shared handler in AllFilesActivity.
				retVal = handleContextItem(item);				
				break;
		}
		
		return retVal;
	}	
	

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		// buildContextMenu skips AllFilesActivity's general menu, so only the favorites menu is
		// inflated here.
		buildContextMenu(menu, v, menuInfo);
		if (v.getId() == R.id.listWords) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.file_favorite_operations, menu);
		}
	}
}
