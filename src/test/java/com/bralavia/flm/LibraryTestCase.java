/*
 * Every subclass runs under Robolectric and gets a new temporary folder and a repository on a
 * freshly reset database helper. Scenarios are built from the helpers below: real files, rows
 * stored the way an import stores them, MainActivity started and idled, tab switching, and
 * context-menu picks.
 */
package com.bralavia.flm;

import android.app.Application;
import android.os.Looper;
import android.view.ContextMenu.ContextMenuInfo;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ArrayAdapter;
import android.widget.TabHost;

import com.bralavia.flm.db.FileLibraryDbHelper;
import com.bralavia.flm.db.FileLibraryRepository;
import com.bralavia.flm.model.FileItem;
import com.bralavia.flm.util.MimeTypes;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: a fresh library and real files in a temporary folder for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LibraryTestCase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	Application app;
	FileLibraryRepository library;

	@Before
	public void freshLibrary() throws Exception {
		// MainActivity's statics and the shared database helper outlive a test's application.
		MainActivity.allFilesAdapter = null;
		MainActivity.allFilesListView = null;
		MainActivity.searchBox = null;
		// Clearing the private singleton by reflection makes the next getInstance bind to this
		// test's application.
		Field instance = FileLibraryDbHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		app = RuntimeEnvironment.getApplication();
		// Built after the reset, so it and every activity started later share the same new helper.
		library = new FileLibraryRepository(app);
	}

	@After
	public void closeLibrary() {
		library.close();
	}

	File file(String name, int size) throws Exception {
		File file = new File(folder.getRoot(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Writes size zero bytes, so the file's length equals size; an existing file is
			// overwritten.
			out.write(new byte[size]);
		}
		return file;
	}

	/** Stores a file in the library as the picker does. */
	FileItem add(String name) throws Exception {
		return add(file(name, 10));
	}

	FileItem add(File file) {
		String name = file.getName();
		FileItem entry = new FileItem();
		entry.setName(name);
		entry.setPath(file.getPath());
		entry.setSize(file.length());
		entry.setUpdatedDate(file.lastModified());
		// The extension is everything after the last dot: report.pdf gives pdf, and a name with no
		// dot is passed whole.
		entry.setMime(MimeTypes.getMimeType(name.substring(name.lastIndexOf(".") + 1)));
		// insertFile also sets the entry's id, so the returned entry matches its row.
		library.insertFile(entry);
		return entry;
	}

	MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/** The activity of the tab created last, which owns the published list. */
	AllFilesActivity tab() {
		// The tab's list view was inflated by the tab's activity, so its context is that activity.
		return (AllFilesActivity) MainActivity.allFilesListView.getContext();
	}

	/** Switches MainActivity to a tab and gives that tab's activity. */
	AllFilesActivity showTab(MainActivity main, int index) {
		((TabHost) main.findViewById(R.id.tabHost)).setCurrentTab(index);
		return tab();
	}

	/** Picks a context-menu item on a row, as the framework hands it to the tab. */
	boolean contextItem(AllFilesActivity tab, int itemId, int position) {
		// Both position and id hold the row position, and the target view is null.
		final ContextMenuInfo info = new AdapterContextMenuInfo(null, position, position);
		// getMenuInfo is overridden so the tab reads the row position as it would after a long
		// press.
		return tab.onContextItemSelected(new RoboMenuItem(itemId) {
			@Override
			public ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
	}

	static List<String> names(ArrayAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Reads the adapter's current, possibly filtered, items through toString, which
			// FileItem returns as its name.
			names.add(adapter.getItem(i).toString());
		}
		return names;
	}

	static List<String> names(List<FileItem> items) {
		List<String> names = new ArrayList<String>();
		for (FileItem item : items) {
			names.add(item.getName());
		}
		return names;
	}

	static void idle() {
		// Runs every task queued on the main looper, which Robolectric holds until it is asked to
		// run them.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
