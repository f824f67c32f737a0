/*
 * Plain data holder for one library row. FileLibraryRepository fills it from a cursor, or the
 * import code fills it before insertFile, which then sets its id.
 */
package com.bralavia.flm.model;

import java.io.Serializable;

/**
 * One row of the file library. It travels between activities as the intent extra
 * "fileLibraryTableRow", so it must stay Serializable.
 */
public class FileItem implements Serializable {
	/**
	 * Stays 0 until insertFile or a query sets it; a failed insert leaves -1.
	 */
	private long id;
	private String name;
	private String path;
	private long size;
	/**
	 * File.lastModified at import, in milliseconds since the epoch.
	 */
	private long updatedDate;
	private String mime;
	/**
	 * Mirrors the deleted column; the favorite and shared columns have no field here.
	 */
	private boolean deleted;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(long updatedDate) {
		this.updatedDate = updatedDate;
	}

	public String getMime() {
		return mime;
	}

	public void setMime(String mime) {
		this.mime = mime;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	/**
	 * The list rows and the search filter both show this text, so it is the file name.
	 */
	@Override
	public String toString() {
		// Gives null when no name was set.
		return name;
	}
}
