/*
 * Closes the details activity when its OK button is tapped.
 */
package com.bralavia.flm;

import android.view.View;

class DetailsCloseListener implements View.OnClickListener {
	final DetailsActivity activity;
	
	DetailsCloseListener(DetailsActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.finish();
	}
}
