package com.obdera.times.basset2.all.renderable;

import android.graphics.Canvas;

/**
 * Anything the renderer draws on the screen's canvas.
 */
public interface Renderable {

	void draw(Canvas canvas);
}
