/*
 * Shows library files in a ListView backed by a FileListAdapter, and sends each context-menu
 * choice to a dialog, a repository call or another activity. onCreate fills the adapter from
 * loadItems, which subclasses override to show another slice of the library. It then publishes the
 * adapter and list view through static fields on MainActivity, so MainActivity can append newly
 * picked files. The rename and delete dialogs hand off to listener classes that read the
 * package-visible database, adapter and newName fields directly, so onCreate must have run before
 * any menu choice reaches them.
 */
package com.bralavia.flm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.bralavia.flm.db.FileLibraryDbHelper;
import com.bralavia.flm.db.FileLibraryRepository;
import com.bralavia.flm.model.FileItem;

import java.util.List;

public class AllFilesActivity extends Activity {
	private ListView listView;
	/**
	 * Created in onCreate before the adapter is filled; the dialog listeners call it directly to
	 * change rows.
	 */
	FileLibraryRepository database;
	ArrayAdapter adapter;
	/**
	 * Written by RenameClickListener: the trimmed input with the old file's extension appended,
	 * then used as the new file name.
	 */
	String newName;

	/**
	 * The text box starts with the current name, extension included, and RenameClickListener
	 * appends the old extension to whatever text is confirmed.
	 */
	private void showRenameDialog(FileItem entry, int position) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Rename File");
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		input.setText(entry.getName());

		alertDialog.setView(input);
		alertDialog.setPositiveButton("OK", new RenameClickListener(this, input, entry, position));
		alertDialog.setNegativeButton("Cancel", new CancelClickListener(this));

		alertDialog.show();
	}

	/**
	 * Only the Yes button gets a listener; No passes null, so it just closes the dialog.
	 */
	private void showDeleteDialog(FileItem entry, int position) {
		new AlertDialog.Builder(this).setTitle("Delete File").setMessage("Do you want to completely remove file?")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(android.R.string.yes, new DeleteClickListener(this, entry, position))
				.setNegativeButton(android.R.string.no, null).show();
	}

	/**
	 * Called once from onCreate to fill the adapter; subclasses override it to show only favorite
	 * or deleted files.
	 */
	public List loadItems() {
		return database.getAllFiles();
	}

	/**
	 * Calls Activity's onCreateContextMenu, bypassing the menu inflated by this class.
	 */
	public void buildContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	protected void setItemClickListener(ListView listView) {
		listView.setOnItemClickListener(new FileClickListener(this));
	}

	/**
	 * Handles the context menu items shared by all tabs.
	 */
	protected boolean handleContextItem(MenuItem item) {
		boolean retVal = false;
		// The menu info's position picks the row's FileItem from the list's adapter; the same
		// position is later used to remove the row.
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		int position = info.position;
		FileItem entry = (FileItem) listView.getAdapter().getItem(position);
		switch (item.getItemId()) {
			case R.id.file_rename:
				showRenameDialog(entry, position);
				retVal = true;
				break;
			case R.id.file_deleted:
				showDeleteDialog(entry, position);
				retVal = true;
				break;
			case R.id.file_remove_from_list:
				// Drops only the database row matched by path, leaving the file on disk; the
				// adapter row is removed only when at least one database row was deleted.
				if (database.deleteByPath(entry.getPath()) > 0) {
					Toast.makeText(getApplicationContext(), "File is successfully removed from list",
							Toast.LENGTH_SHORT).show();
					adapter.remove(adapter.getItem(position));
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getApplicationContext(), "An error occurred while removing from list",
							Toast.LENGTH_SHORT).show();
				}
				retVal = true;
				break;
			case R.id.file_favorite:
				if (database.markFavorite(entry.getPath()) > 0) {
					Toast.makeText(getApplicationContext(), "File is successfully added to favorite list",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "An error occured when added to favorite list",
							Toast.LENGTH_SHORT).show();
				}
				retVal = true;
				break;
			case R.id.file_share:
				if (database.markShared(entry.getPath()) > 0) {
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType(entry.getMime());
					sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + entry.getPath()));
					startActivity(Intent.createChooser(sendIntent, "Share " + entry.getName()));
				} else {
					Toast.makeText(getApplicationContext(), "An error occurred while removing from list",
							Toast.LENGTH_SHORT).show();
				}

				retVal = true;
				break;
			case R.id.file_details:
				Intent detailedIntent = new Intent(this, DetailsActivity.class);
				// The extra key must match the one DetailsActivity reads back with
				// getSerializableExtra.
				detailedIntent.putExtra("fileLibraryTableRow", entry);
				startActivity(detailedIntent);
				retVal = true;
				break;
			default:
				// Unknown ids go to Activity's own handler, not to a subclass override, so
				// subclasses that delegate here do not loop back into themselves.
				retVal = super.onContextItemSelected(item);
				break;

		}

		return retVal;
	}

	public FileLibraryRepository getDatabase() {
		return database;
	}
	public ListView getListView() {
		return listView;
	}

	public ArrayAdapter getAdapter() {
		return adapter;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return handleContextItem(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_main);

		// Must be assigned before the adapter is built, because loadItems and its subclass
		// overrides read this repository.
		database = new FileLibraryRepository(getApplicationContext());

		listView = findViewById(R.id.listWords);

		// loadItems is dispatched virtually, so a subclass's override decides which rows this
		// adapter starts with.
		adapter = new FileListAdapter(this, this, R.layout.list_view_item, R.id.ac_list_view_txt_content, loadItems());

		registerForContextMenu(listView);
		listView.setAdapter(adapter);
		setItemClickListener(listView);

		// Each tab's onCreate runs this, so these statics point at whichever tab activity was
		// created most recently.
		MainActivity.allFilesAdapter = adapter;
		MainActivity.allFilesListView = listView;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		// Subclasses replace this override and call buildContextMenu instead, so the general menu
		// is inflated only for this class's own list.
		super.onCreateContextMenu(menu, v, menuInfo);
		if (v.getId() == R.id.listWords) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.file_general_operations, menu);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The helper is fetched through getInstance and closed when any of the tab activities is
		// destroyed.
		FileLibraryDbHelper dbHelper = FileLibraryDbHelper.getInstance(getApplicationContext());
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	@Override
	protected void onResume() {
		// Redraws rows from the adapter's in-memory list, such as an entry changed by a rename;
		// nothing is reloaded from the database.
		adapter.notifyDataSetChanged();
		super.onResume();
	}
}
