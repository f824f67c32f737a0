/*
 * Hosts three tab activities for all, favorite and deleted files inside a TabHost driven by a
 * LocalActivityManager, and adds an options menu with a file picker and a search box. A picked
 * file is resolved to a path, inserted into the library and appended to the static allFilesAdapter
 * that AllFilesActivity publishes. The static searchBox, adapter and list view fields are shared
 * with the tab activities and listeners, so they are set only after the options menu and a tab's
 * onCreate have run. Analytics are told about each start and stop of this activity.
 */
package com.bralavia.flm;

import android.app.LocalActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.bralavia.flm.db.FileLibraryRepository;
import com.bralavia.flm.model.FileItem;
import com.bralavia.flm.util.FileUriUtils;
import com.bralavia.flm.util.MimeTypes;

import java.io.File;

public class MainActivity extends AppCompatActivity {
	private TabHost tabHost;
	private final int defaultTab = 1;
	/**
	 * Set by AllFilesActivity.onCreate; onActivityResult appends picked files to it.
	 */
	public static ArrayAdapter allFilesAdapter;
	/**
	 * Set in onCreateOptionsMenu and read by SearchTouchListener and FileClickListener.
	 */
	public static EditText searchBox;
	public static ListView allFilesListView;

	/**
	 * Request code 0 must match the case handled in onActivityResult; the chooser wraps a
	 * GET_CONTENT request for any openable type.
	 */
	private void openFilePicker() {
		Intent chooseFile;
		Intent intent;
		chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
		chooseFile.setType("*/*");
		chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			intent = Intent.createChooser(chooseFile, "Select a File to Add");
			startActivityForResult(intent, 0);
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each tab's intent forwards the group, type and common extras from this activity's own
	 * intent; the tag joins a fixed prefix and the label, e.g. tab_wordsFavorites.
	 */
	private void addTab(TabHost tabHost, String label, int drawableId, Class act) {
		Drawable icon = getResources().getDrawable(drawableId);

		Intent intent = new Intent(this, act);
		intent.putExtra("group", getIntent().getSerializableExtra("group"));
		intent.putExtra("type", getIntent().getSerializableExtra("type"));
		intent.putExtra("common", getIntent().getSerializableExtra("common"));
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		TabHost.TabSpec spec = tabHost.newTabSpec("tab_words" + label);
		// The indicator is inflated without attaching to the tab widget, since addTab attaches it.
		View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tabhost_icon_text, tabHost.getTabWidget(), false);
		TextView title = tabIndicator.findViewById(R.id.title);
		title.setText(label);
		ImageView iconView = tabIndicator.findViewById(R.id.icon);
		iconView.setImageDrawable(icon);
		iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		spec.setIndicator(tabIndicator);
		spec.setContent(intent);
		tabHost.addTab(spec);
	}

	@Override
	public FragmentManager getSupportFragmentManager() {
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri uri;
		String path;
		FileItem entry;
		switch (requestCode) {
			case 0:
				if (resultCode == RESULT_OK) {
					// Only request 0 with RESULT_OK is handled; when the URI resolves to no path,
					// a toast is shown and nothing is inserted.
					uri = data.getData();
					entry = new FileItem();
					path = FileUriUtils.getPath(getApplicationContext(), uri);
					if (path != null) {
						// Same extension rule as CatchFilesActivity: the text after the last dot,
						// or the whole path when there is no dot.
						String ext = path.substring(path.lastIndexOf(".") + 1);
						String mime = MimeTypes.getMimeType(ext);
						File input = new File(path);

						entry.setName(input.getName());
						entry.setPath(path);
						entry.setSize(input.length());
						entry.setUpdatedDate(input.lastModified());
						entry.setMime(mime);

						FileLibraryRepository database = new FileLibraryRepository(getApplicationContext());
						database.insertFile(entry);
						// The new entry is appended to whichever tab last set allFilesAdapter,
						// with no reload from the database.
						allFilesAdapter.add(entry);
					} else {
						Toast.makeText(getApplicationContext(), "Cannot find file", Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
		// The base class is called for every request code after the local handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null) {
			actionBar.setLogo(R.drawable.ic_launcher);

			actionBar.setDisplayUseLogoEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setTitle("");
		}

		setContentView(R.layout.tab_main);

		tabHost = (TabHost) findViewById(R.id.tabHost);

		// TabHost needs this manager, fed the saved state, before setup so it can start the tab
		// activities from their intents.
		LocalActivityManager localActivityManager = new LocalActivityManager(this, false);
		localActivityManager.dispatchCreate(savedInstanceState);

		tabHost.setup(localActivityManager);

		TabWidget tabWidget = tabHost.getTabWidget();

		tabWidget.setStripEnabled(true);

		addTab(tabHost, "All Files", R.drawable.ic_action_home, AllFilesActivity.class);
		addTab(tabHost, "Favorites", R.drawable.ic_action_favorite, FavoriteFilesActivity.class);
		addTab(tabHost, "Deleted", R.drawable.ic_action_delete, DeletedFilesActivity.class);

		// Runs after all three addTab calls so every indicator gets the selector background.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {

			// add the background selector to each tab indicator
			View tab = tabWidget.getChildAt(i);

			tab.setBackgroundResource(R.drawable.apptheme_tab_indicator_holo);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_operations, menu);

		// The search box lives inside the search item's action view; if that view is missing,
		// false is returned and the menu is not shown.
		MenuItem searchViewMenuItem = menu.findItem(R.id.word_search);
		View searchView = MenuItemCompat.getActionView(searchViewMenuItem);
		if (searchView != null) {
			searchBox = searchView.findViewById(R.id.txt_search);
			searchBox.setOnTouchListener(new SearchTouchListener(this));

			// Clears all compound drawables, so SearchTouchListener's clear-on-tap check finds no
			// right drawable until one is set again.
			searchBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			searchBox.setHint("Search...");

			// add a listener for text change
			searchBox.addTextChangedListener(new SearchTextWatcher(this));

			return super.onCreateOptionsMenu(menu);
		}

		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		new FileLibraryRepository(getApplicationContext()).close();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = false;

		switch (item.getItemId()) {

			case R.id.item_file_chooser:
				openFilePicker();
				retVal = true;
				break;
			default:
				retVal = super.onOptionsItemSelected(item);
				break;
		}
		return retVal;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop so analytics see each visible period of this
		// activity.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
