/*
 * Reacts only after each edit, through MainActivity's static adapter and search box, so both must
 * be set before the box takes any text.
 */
package com.bralavia.flm;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the most recently created tab's list by the typed text. While the box holds text it
 * shows the clear icon on its right, which SearchTouchListener looks for.
 */
class SearchTextWatcher implements TextWatcher {
	final MainActivity activity;

	SearchTextWatcher(MainActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// Filter.filter works off the main thread, so the adapter changes after this call returns,
		// not during it.
		MainActivity.allFilesAdapter.getFilter().filter(s);
		MainActivity.searchBox.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				s.length() > 0 ? R.drawable.ic_clear_search : 0, 0);
	}
}
