package com.obdera.times.basset2.all.background;

import android.graphics.Canvas;

/**
 * Several backgrounds drawn in turn, the first at the bottom.
 */
public class MultibleBackground implements Background {

	private final Background[] backgrounds;

	public MultibleBackground(Background[] backgrounds) {
		this.backgrounds = backgrounds;
	}

	@Override
	public void draw(Canvas canvas) {
		for (Background background : backgrounds) {
			background.draw(canvas);
		}
	}
}
