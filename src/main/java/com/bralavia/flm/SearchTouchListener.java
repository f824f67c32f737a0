/*
 * Clears the shared search box when a touch ends over its right-hand compound drawable, and lets
 * every other touch through.
 */
package com.bralavia.flm;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
	final MainActivity activity;

	SearchTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// clears the search text when the right-hand drawable is tapped
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Index 2 of getCompoundDrawables is the right drawable, in the order left, top,
			// right, bottom.
			Drawable drawableRight = MainActivity.searchBox.getCompoundDrawables()[2];
			// The touch's raw X is compared with the box's right edge minus the drawable's width.
			if (drawableRight != null && event.getRawX() >= (MainActivity.searchBox.getRight() - drawableRight.getBounds().width())) {
				MainActivity.searchBox.setText(null);
				
				// Returning true consumes this touch so the box does not also handle it.
				return true;
			}
		}
		
		return false;        
	}
}
