package com.obdera.times.basset2.all.main;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the pet when the screen is flung left or right, as a touch starts an animation, once the
 * pet is ready for touches.
 */
public class GlideScreen extends GestureDetector.SimpleOnGestureListener {

	public static GestureDetector mDetector;
	private final MySurfaceView view;

	GlideScreen(Context context, MySurfaceView view) {
		this.view = view;
		mDetector = new GestureDetector(context, this);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (Math.abs(velocityX) <= Math.abs(velocityY)) {
			return false;
		}
		synchronized (view) {
			if (!view.isFirstComing) {
				return false;
			}
			view.stopAnimation();
			if (velocityX < 0) {
				view.petAni_trunl.start();
				view.mStatus = State.TURN_LEFT;
			} else {
				view.petAni_trunr.start();
				view.mStatus = State.TURN_RIGHT;
			}
			view.gThread.setStopFlag();
			view.mcontext.stopRecord();
		}
		return true;
	}
}
