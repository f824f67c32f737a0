/*
 * Each failing action on a shown row must leave disk, library and list unchanged and show its own
 * toast. The tests then pin FileUriUtils and FileSizeFormatter to exact inputs, using a small
 * content provider for resolver lookups.
 */
package com.bralavia.flm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.bralavia.flm.model.FileItem;
import com.bralavia.flm.util.FileSizeFormatter;
import com.bralavia.flm.util.FileUriUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The error paths the screens check, and the rules of the helpers they rest on.
 */
public class RulesTest extends LibraryTestCase {

	@Test
	public void failuresOnDiskOrInTheLibraryLeaveTheListAsItWas() throws Exception {
		FileItem entry = add("lost.txt");
		startMain();
		// The row stays in the list while its file is gone, so the disk operations must fail.
		new File(entry.getPath()).delete();

		contextItem(tab(), R.id.file_rename, 0);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("new");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("An error occurred while changing file name", ShadowToast.getTextOfLatestToast());
		// A failed rename keeps the old row.
		assertEquals(Collections.singletonList("lost.txt"), names(library.getAllFiles()));

		contextItem(tab(), R.id.file_deleted, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("An error occurred while deleting file", ShadowToast.getTextOfLatestToast());
		// A failed delete must not mark the row deleted.
		assertTrue(library.getDeletedFiles().isEmpty());

		// With the row already gone, the remove action's delete counts 0 rows, which the screen
		// treats as a failure.
		library.deleteByPath(entry.getPath());
		contextItem(tab(), R.id.file_remove_from_list, 0);
		assertEquals("An error occurred while removing from list", ShadowToast.getTextOfLatestToast());
		// The shown list is left as it was, even though the row is gone.
		assertEquals(Collections.singletonList("lost.txt"), names(MainActivity.allFilesAdapter));
		// An update that matches no path returns 0 rather than failing.
		assertEquals(0, library.markFavorite(entry.getPath()));
	}

	@Test
	public void pathsComeFromFileUrisAndTheResolversDataColumnOnly() {
		Robolectric.setupContentProvider(DataProvider.class, "test.files");
		assertEquals("/storage/a.txt", FileUriUtils.getPath(app, Uri.parse("file:///storage/a.txt")));
		// The provider answers b.txt with /storage/b.txt in its _data column.
		assertEquals("/storage/b.txt", FileUriUtils.getPath(app, Uri.parse("content://test.files/b.txt")));
		// An empty cursor fails moveToFirst, so the result is null.
		assertNull(FileUriUtils.getPath(app, Uri.parse("content://test.files/none")));
		// Schemes other than file and content give null without any query.
		assertNull(FileUriUtils.getPath(app, Uri.parse("http://example.com/c.txt")));
	}

	@Test
	public void sizesSwitchUnitAtTheBoundary() {
		assertEquals("1023 B", FileSizeFormatter.format(1023, false));
		assertEquals("1.0 KiB", FileSizeFormatter.format(1024, false));
		// 1572864 bytes divided by 1024 twice is 1.5 with exponent 2, so MiB.
		assertEquals("1.5 MiB", FileSizeFormatter.format(1024 * 1536, false));
		assertEquals("999 B", FileSizeFormatter.format(999, true));
		assertEquals("1.0 kB", FileSizeFormatter.format(1000, true));
		// One billion divided by 1000 three times is 1.0 with exponent 3, so GB.
		assertEquals("1.0 GB", FileSizeFormatter.format(1000000000, true));
	}

	/** Answers the _data column with a path for each URI, and no row for ".../none". */
	public static class DataProvider extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor has only the _data column, which is the column FileUriUtils asks for.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
			if (!"none".equals(uri.getLastPathSegment())) {
				cursor.addRow(new Object[] { "/storage/" + uri.getLastPathSegment() });
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
