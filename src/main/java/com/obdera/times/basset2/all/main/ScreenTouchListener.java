/*
 * Passes every touch on the view it is attached to into the static detector held by GlideScreen.
 */
package com.obdera.times.basset2.all.main;

import android.view.MotionEvent;
import android.view.View;

class ScreenTouchListener implements View.OnTouchListener {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning the detector's result lets it decide whether the touch counts as consumed.
		return GlideScreen.mDetector.onTouchEvent(event);
	}
}
