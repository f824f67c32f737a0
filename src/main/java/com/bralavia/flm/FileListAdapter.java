/*
 * Adapter for the file list that keeps ArrayAdapter's text row and also shows or hides a per-row
 * image according to whether the entry is marked deleted.
 */
package com.bralavia.flm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bralavia.flm.model.FileItem;

import java.util.List;

class FileListAdapter extends ArrayAdapter {
	final AllFilesActivity activity;
	
	public FileListAdapter(AllFilesActivity activity, android.content.Context context, int resource,
			int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
		
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileItem entry = (FileItem) super.getItem(position);

		// Lookup view for data population
		View retVal = super.getView(position, convertView, parent);
		ImageView isDeletedImg = retVal.findViewById(R.id.ac_list_view_frequent);

		// Both branches set visibility because recycled row views keep whatever state they had
		// before.
		if (entry.isDeleted()) {
			isDeletedImg.setVisibility(View.VISIBLE);
		} else {
			isDeletedImg.setVisibility(View.INVISIBLE);
		}

		return retVal;

	}
}
