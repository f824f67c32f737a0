/*
 * Covers MainActivity's own duties: building the three tabs and the search box, and logging start
 * and stop to the analytics tag. It also closes the shared database on destroy, imports a picked
 * file with its two error toasts, and filters through the search box with its clear icon.
 */
package com.bralavia.flm;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bralavia.flm.db.FileLibraryDbHelper;
import com.bralavia.flm.model.FileItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends LibraryTestCase {

	@Test
	public void startShowsThreeTabsAllFilesFirstAndTheSearchBox() {
		MainActivity main = startMain();
		TabHost tabHost = (TabHost) main.findViewById(R.id.tabHost);
		TabWidget tabs = tabHost.getTabWidget();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			// Tab titles are read from each indicator's R.id.title text view.
			labels.add(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.title)).getText().toString());
		}
		assertEquals(Arrays.asList("All Files", "Favorites", "Deleted"), labels);
		assertEquals(0, tabHost.getCurrentTab());
		View parent = MainActivity.allFilesListView;
		// Walks up from the list; reaching a parent that is not a View gives null, so the
		// assertion fails unless the tab content view is an ancestor.
		while (parent != null && parent != tabHost.getTabContentView()) {
			parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
		}
		assertNotNull("the All Files list sits under the tab content", parent);
		assertEquals(AllFilesActivity.class, tab().getClass());
		assertTrue(MainActivity.searchBox.isAttachedToWindow());
		assertEquals("Search...", MainActivity.searchBox.getHint().toString());
		// The first line under the analytics tag must report the activity start.
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").get(0).msg.contains("activity start"));
	}

	@Test
	public void closingStopsAndClosesTheDatabase() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Opening the connection first gives destroy something to close.
		SQLiteDatabase db = FileLibraryDbHelper.getInstance(app).getWritableDatabase();
		controller.pause().stop().destroy();
		assertFalse(db.isOpen());
		List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("GoogleAnalytics");
		// The last analytics line, not the first, must report the stop.
		assertTrue(reports.get(reports.size() - 1).msg.contains("activity stop"));
	}

	@Test
	public void pickedFileIsStoredAndListed() throws Exception {
		MainActivity main = startMain();
		File song = file("song.mp3", 3);
		// The picker item returns true and starts a chooser for a result.
		assertTrue(main.onOptionsItemSelected(new RoboMenuItem(R.id.item_file_chooser)));
		Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

		// Hands back a file URI as if the user had picked song.mp3, which triggers the import.
		shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));

		FileItem stored = library.getAllFiles().get(0);
		assertEquals("song.mp3", stored.getName());
		assertEquals(song.getPath(), stored.getPath());
		assertEquals(3, stored.getSize());
		assertEquals(song.lastModified(), stored.getUpdatedDate());
		// The .mp3 extension sets the stored type.
		assertEquals("audio/mpeg", stored.getMime());
		assertEquals(Collections.singletonList("song.mp3"), names(MainActivity.allFilesAdapter));
	}

	@Test
	public void pickerErrors() {
		MainActivity main = startMain();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.item_file_chooser));
		Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
		// A content URI that nothing answers gives no path, so nothing is stored and the list
		// stays empty.
		shadowOf(main).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://nothing.here/1")));
		assertEquals("Cannot find file", ShadowToast.getTextOfLatestToast());
		assertTrue(library.getAllFiles().isEmpty());
		assertEquals(0, MainActivity.allFilesAdapter.getCount());

		// With activity checking on, the chooser cannot start and a toast asks for a file manager.
		shadowOf(app).checkActivities(true);
		main.onOptionsItemSelected(new RoboMenuItem(R.id.item_file_chooser));
		assertEquals("Please install a File Manager.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchNarrowsTheListAndTheClearIconBringsItBack() throws Exception {
		add("alpha.txt");
		add("beta.txt");
		startMain();
		// "be" matches beta.txt only.
		MainActivity.searchBox.setText("be");
		// Filtering finishes asynchronously, so the test polls for the expected count.
		waitForCount(1);
		assertEquals(Collections.singletonList("beta.txt"), names(MainActivity.allFilesAdapter));
		// Index 2 of the compound drawables is the right-hand one, the clear icon.
		assertNotNull(MainActivity.searchBox.getCompoundDrawables()[2]);

		int right = MainActivity.searchBox.getRight();
		// An ACTION_UP just inside the box's right edge hits the clear icon.
		MainActivity.searchBox.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, right - 1, 5, 0));
		assertEquals("", MainActivity.searchBox.getText().toString());
		waitForCount(2);
		assertEquals(Arrays.asList("alpha.txt", "beta.txt"), names(MainActivity.allFilesAdapter));
		// Empty text also removes the icon again.
		assertNull(MainActivity.searchBox.getCompoundDrawables()[2]);
	}

	/** The adapter filters on a background thread and publishes on the main looper. */
	private static void waitForCount(int count) throws InterruptedException {
		// Up to 500 tries of 10 ms each, about five seconds; on timeout it returns quietly and the
		// next assertion fails.
		for (int i = 0; i < 500 && MainActivity.allFilesAdapter.getCount() != count; i++) {
			Thread.sleep(10);
			idle();
		}
	}
}
