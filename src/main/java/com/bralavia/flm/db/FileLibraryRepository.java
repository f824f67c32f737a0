/*
 * Maps FileItem objects to and from rows of the files table through the shared helper. Lists come
 * from one query helper with an optional WHERE clause. Flag changes and renames go through one
 * update helper that matches a single column by a bound argument. Each write opens the database on
 * demand, so calls still work after close.
 */
package com.bralavia.flm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bralavia.flm.model.FileItem;

import java.util.ArrayList;
import java.util.List;

import static com.bralavia.flm.db.FileLibraryDbHelper.*;

/**
 * Reads and changes the library rows. Every update returns how many rows it changed, and the
 * screens treat 0 as a failure.
 */
public class FileLibraryRepository {
	private final FileLibraryDbHelper dbHelper;

	public FileLibraryRepository(Context context) {
		dbHelper = FileLibraryDbHelper.getInstance(context);
	}

	/**
	 * Stores the entry and gives it the new row's id.
	 */
	public long insertFile(FileItem entry) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME, entry.getName());
		values.put(COLUMN_PATH, entry.getPath());
		values.put(COLUMN_SIZE, entry.getSize());
		values.put(COLUMN_UPDATED_DATE, entry.getUpdatedDate());
		values.put(COLUMN_MIME, entry.getMime());
		// insert returns -1 when the row cannot be written, and that value is then also stored as
		// the entry's id.
		long id = dbHelper.getWritableDatabase().insert(TABLE_FILES, null, values);
		entry.setId(id);
		return id;
	}

	public List<FileItem> getAllFiles() {
		return query(null);
	}

	public List<FileItem> getFavoriteFiles() {
		return query(COLUMN_FAVORITE + " = 1");
	}

	public List<FileItem> getDeletedFiles() {
		return query(COLUMN_DELETED + " = 1");
	}

	public int deleteByPath(String path) {
		// Removes every row with this path; the count is 0 when none matched.
		return dbHelper.getWritableDatabase().delete(TABLE_FILES, COLUMN_PATH + " = ?", new String[] { path });
	}

	public int markFavorite(String path) {
		return setFlagByPath(COLUMN_FAVORITE, path);
	}

	public int markShared(String path) {
		return setFlagByPath(COLUMN_SHARED, path);
	}

	public int markDeleted(String path) {
		return setFlagByPath(COLUMN_DELETED, path);
	}

	public int rename(String oldPath, String newPath, String newName) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_PATH, newPath);
		values.put(COLUMN_NAME, newName);
		// The row is found by its old path, so oldPath must be the stored path, not the file name.
		return updateWhere(values, COLUMN_PATH, oldPath);
	}

	public int clearFavoriteById(long id) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_FAVORITE, 0);
		return updateWhere(values, COLUMN_ID, String.valueOf(id));
	}

	public void close() {
		// Closes the helper that every screen shares, not only this repository's use of it.
		dbHelper.close();
	}

	private int setFlagByPath(String column, String path) {
		ContentValues values = new ContentValues();
		values.put(column, 1);
		return updateWhere(values, COLUMN_PATH, path);
	}

	private int updateWhere(ContentValues values, String column, String value) {
		// The value is bound as an argument, but the column name is concatenated, so column must
		// be one of the helper's constants.
		return dbHelper.getWritableDatabase().update(TABLE_FILES, values, column + " = ?", new String[] { value });
	}

	/**
	 * Rows come back in the order they were added, in a list the adapters may change.
	 */
	private List<FileItem> query(String selection) {
		List<FileItem> items = new ArrayList<FileItem>();
		// The order clause on the AUTOINCREMENT id is what keeps insertion order: three inserts
		// come back first, second, third.
		Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_FILES, null, selection, null, null, null,
				COLUMN_ID);
		try {
			while (cursor.moveToNext()) {
				FileItem entry = new FileItem();
				entry.setId(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID)));
				entry.setName(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME)));
				entry.setPath(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PATH)));
				entry.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_SIZE)));
				entry.setUpdatedDate(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_UPDATED_DATE)));
				entry.setMime(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MIME)));
				// Only the deleted flag is copied; favorite and shared reach callers only through
				// the filtered queries.
				entry.setDeleted(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_DELETED)) == 1);
				items.add(entry);
			}
		} finally {
			// Closed in finally so a failing column lookup does not leave the cursor open.
			cursor.close();
		}
		return items;
	}
}
