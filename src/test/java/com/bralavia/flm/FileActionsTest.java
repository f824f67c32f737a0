/*
 * Each test seeds the library directly, starts MainActivity, then drives a tab's list or context
 * menu. It then checks three things together: the file on disk, the stored rows and the adapter
 * that MainActivity publishes. Switching tabs republishes that adapter, so checks after showTab
 * read the newly shown tab's list.
 */
package com.bralavia.flm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralavia.flm.db.FileLibraryDbHelper;
import com.bralavia.flm.model.FileItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a library row offers: listing, opening, and each context-menu action of the three tabs.
 */
public class FileActionsTest extends LibraryTestCase {

	@Test
	public void listShowsEveryRowWithTheDeletedMarkOnlyOnDeletedRows() throws Exception {
		// The deleted row stays in All Files; only its mark view changes.
		add("kept.txt");
		FileItem gone = add("gone.txt");
		library.markDeleted(gone.getPath());
		startMain();
		assertEquals(Arrays.asList("kept.txt", "gone.txt"), names(MainActivity.allFilesAdapter));
		ListView list = MainActivity.allFilesListView;
		assertEquals(View.INVISIBLE, deletedMark(list, 0));
		assertEquals(View.VISIBLE, deletedMark(list, 1));
	}

	@Test
	public void tapOpensTheFileWithItsStoredType() throws Exception {
		FileItem entry = add("notes.txt");
		MainActivity main = startMain();
		ListView list = MainActivity.allFilesListView;
		list.performItemClick(null, 0, 0);
		// The type comes from the stored row, here text/plain for the .txt entry.
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(entry.getPath())), view.getData());
		assertEquals("text/plain", view.getType());

		// With activity checking on, the view intent resolves to nothing, so starting it fails and
		// the app shows a toast instead.
		shadowOf(app).checkActivities(true);
		list.performItemClick(null, 0, 0);
		assertEquals("Unable to find application to perform this action", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void renameKeepsTheExtensionAndCancelChangesNothing() throws Exception {
		FileItem entry = add("report.pdf");
		startMain();
		AllFilesActivity tab = tab();

		// contextItem returns what onContextItemSelected returns, which is true when the tab
		// handled the item.
		assertTrue(contextItem(tab, R.id.file_rename, 0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("ignored");
		// Cancel must leave both the file and the row untouched, even though text was typed.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(new File(entry.getPath()).exists());
		assertEquals(Collections.singletonList("report.pdf"), names(library.getAllFiles()));

		contextItem(tab, R.id.file_rename, 0);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(" q3 ");
		// Spaces are trimmed and the old extension is kept: " q3 " plus .pdf becomes q3.pdf in the
		// same folder.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle lets the dialog's queued main-looper work finish before the checks.
		idle();
		File renamed = new File(folder.getRoot(), "q3.pdf");
		assertTrue(renamed.exists());
		assertFalse(new File(entry.getPath()).exists());
		// Both the stored name and the stored path change, and the shown list follows.
		FileItem stored = library.getAllFiles().get(0);
		assertEquals("q3.pdf", stored.getName());
		assertEquals(renamed.getPath(), stored.getPath());
		assertEquals(Collections.singletonList("q3.pdf"), names(MainActivity.allFilesAdapter));
	}

	@Test
	public void deleteRemovesTheFileAndMovesTheRowToTheDeletedTab() throws Exception {
		FileItem entry = add("old.txt");
		MainActivity main = startMain();
		contextItem(tab(), R.id.file_deleted, 0);
		// Deleting asks for confirmation; only the positive button acts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(new File(entry.getPath()).exists());
		assertEquals(0, MainActivity.allFilesAdapter.getCount());

		// Tab index 2 is Deleted; showing it republishes the adapter, which now lists the deleted
		// row.
		assertEquals(DeletedFilesActivity.class, showTab(main, 2).getClass());
		assertEquals(Collections.singletonList("old.txt"), names(MainActivity.allFilesAdapter));
	}

	@Test
	public void removeFromListKeepsTheFile() throws Exception {
		FileItem entry = add("keep.txt");
		startMain();
		// Remove from list deletes the row but not the file.
		contextItem(tab(), R.id.file_remove_from_list, 0);
		assertTrue(library.getAllFiles().isEmpty());
		assertEquals(0, MainActivity.allFilesAdapter.getCount());
		assertTrue(new File(entry.getPath()).exists());
	}

	@Test
	public void favoriteShowsInTheFavoritesTab() throws Exception {
		add("plain.txt");
		add("loved.txt");
		MainActivity main = startMain();
		// Position 1 is loved.txt, since rows come back in insertion order.
		contextItem(tab(), R.id.file_favorite, 1);
		assertEquals(FavoriteFilesActivity.class, showTab(main, 1).getClass());
		assertEquals(Collections.singletonList("loved.txt"), names(MainActivity.allFilesAdapter));
	}

	@Test
	public void shareMarksTheRowAndOffersTheStream() throws Exception {
		FileItem entry = add("photo.png");
		MainActivity main = startMain();
		contextItem(tab(), R.id.file_share, 0);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		// The send intent is wrapped in a chooser under EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(Uri.parse("file:///" + entry.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// FileItem has no shared field, so the flag is read with raw SQL through the shared
		// helper.
		Cursor shared = FileLibraryDbHelper.getInstance(app).getReadableDatabase()
				.rawQuery("SELECT shared FROM files WHERE path = ?", new String[] { entry.getPath() });
		assertTrue(shared.moveToFirst());
		assertEquals(1, shared.getInt(0));
		shared.close();
	}

	@Test
	public void detailsShowNameSizeAndDateAndOkCloses() throws Exception {
		File file = file("data.bin", 2048);
		Calendar modified = Calendar.getInstance();
		modified.set(2024, Calendar.MARCH, 5, 9, 7, 0);
		// A fixed modification time lets the details screen's day/month/year hour:minute text be
		// compared exactly.
		file.setLastModified(modified.getTimeInMillis());
		add(file);
		MainActivity main = startMain();

		contextItem(tab(), R.id.file_details, 0);
		// Details opens as a new activity, so it is built here from the captured intent.
		Intent intent = shadowOf(main).getNextStartedActivity();
		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
		assertEquals("data.bin", text(details, R.id.txtName));
		// 2048 bytes gives 2048 / 1024 = 2.0 with exponent 1, so "2.0 KiB".
		assertEquals("2.0 KiB", text(details, R.id.txtSize));
		assertEquals("05/03/2024 09:07", text(details, R.id.txtLastModifiedTime));
		details.findViewById(R.id.act_details_btn_ok).performClick();
		assertTrue(details.isFinishing());
	}

	@Test
	public void favoritesTabRemovesFromFavoritesOnlyAndSharesTheOtherItems() throws Exception {
		add("plain.txt");
		FileItem first = add("first.txt");
		FileItem second = add("second.txt");
		library.markFavorite(first.getPath());
		library.markFavorite(second.getPath());
		MainActivity main = startMain();
		AllFilesActivity favorites = showTab(main, 1);
		assertEquals(Arrays.asList("first.txt", "second.txt"), names(MainActivity.allFilesAdapter));

		// Removing a favorite only clears the flag. The row leaves this tab's list and the
		// favorites query, but all three rows remain.
		contextItem(favorites, R.id.word_remove_favorite, 0);
		assertEquals(Collections.singletonList("second.txt"), names(MainActivity.allFilesAdapter));
		assertEquals(Collections.singletonList("second.txt"), names(library.getFavoriteFiles()));
		assertEquals(3, library.getAllFiles().size());

		// Position 0 is now second.txt, and the details item still works in this tab.
		contextItem(favorites, R.id.file_details, 0);
		assertEquals(DetailsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deletedTabRemovesTheRowForGoodAndSharesTheOtherItems() throws Exception {
		add("plain.txt");
		FileItem gone = add("gone.txt");
		library.markDeleted(gone.getPath());
		MainActivity main = startMain();
		AllFilesActivity deleted = showTab(main, 2);
		assertEquals(Collections.singletonList("gone.txt"), names(MainActivity.allFilesAdapter));

		contextItem(deleted, R.id.file_details, 0);
		assertEquals(DetailsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// In the Deleted tab the delete item removes the row itself, leaving only plain.txt in the
		// library.
		contextItem(deleted, R.id.file_deleted, 0);
		assertEquals(0, MainActivity.allFilesAdapter.getCount());
		assertEquals(Collections.singletonList("plain.txt"), names(library.getAllFiles()));
	}

	private static int deletedMark(ListView list, int position) {
		// Builds a new row view with no recycled view, so its visibility comes only from the item
		// at that position.
		return list.getAdapter().getView(position, null, list).findViewById(R.id.ac_list_view_frequent).getVisibility();
	}

	private static String text(DetailsActivity details, int id) {
		return ((TextView) details.findViewById(id)).getText().toString();
	}
}
