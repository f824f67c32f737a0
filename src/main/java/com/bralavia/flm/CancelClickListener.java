/*
 * Handles the Cancel button of the rename dialog by cancelling the dialog.
 */
package com.bralavia.flm;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final AllFilesActivity activity;
	
	CancelClickListener(AllFilesActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
