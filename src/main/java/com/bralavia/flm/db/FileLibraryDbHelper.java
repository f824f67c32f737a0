/*
 * Defines the single files table and hands out one process-wide SQLiteOpenHelper for it.
 * FileLibraryRepository reads the column constants through a static import. The table is created
 * the first time the database is opened.
 */
package com.bralavia.flm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the library database. All screens share the one instance from getInstance; closing it
 * only closes the connection, and the next query opens it again.
 */
public class FileLibraryDbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "file_library.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Package-private so the repository in this package builds its queries from the same names the
	 * schema uses.
	 */
	static final String TABLE_FILES = "files";
	static final String COLUMN_ID = "id";
	static final String COLUMN_NAME = "name";
	static final String COLUMN_PATH = "path";
	static final String COLUMN_SIZE = "size";
	static final String COLUMN_UPDATED_DATE = "updated_date";
	static final String COLUMN_MIME = "mime";
	static final String COLUMN_FAVORITE = "favorite";
	static final String COLUMN_SHARED = "shared";
	static final String COLUMN_DELETED = "deleted";

	/**
	 * Guarded by the synchronized getInstance; the tests clear it through reflection so each test
	 * application gets a new helper.
	 */
	private static FileLibraryDbHelper instance;

	private FileLibraryDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The application context is kept, so no activity is held by the shared instance.
	 */
	public static synchronized FileLibraryDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new FileLibraryDbHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The three flags default to 0, so a row inserted without them is neither favorite, shared
		// nor deleted. Path has no unique constraint, so an update by path changes every row that
		// holds it.
		db.execSQL("CREATE TABLE " + TABLE_FILES + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ COLUMN_NAME + " TEXT, " + COLUMN_PATH + " TEXT, " + COLUMN_SIZE + " INTEGER, "
				+ COLUMN_UPDATED_DATE + " INTEGER, " + COLUMN_MIME + " TEXT, "
				+ COLUMN_FAVORITE + " INTEGER NOT NULL DEFAULT 0, " + COLUMN_SHARED + " INTEGER NOT NULL DEFAULT 0, "
				+ COLUMN_DELETED + " INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 is the only schema so far.
	}
}
