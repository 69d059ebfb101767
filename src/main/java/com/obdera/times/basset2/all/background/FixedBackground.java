/*
 * Stretches one texture over a full-screen rectangle taken from the display metrics, whatever the
 * texture's own size.
 */
package com.obdera.times.basset2.all.background;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.obdera.times.basset2.all.texture.Texture;

/**
 * One texture stretched over the whole screen.
 */
public class FixedBackground implements Background {

	private final Texture texture;
	private final Rect screen;

	public FixedBackground(Texture texture, DisplayMetrics dismetric) {
		this.texture = texture;
		screen = new Rect(0, 0, dismetric.widthPixels, dismetric.heightPixels);
	}

	@Override
	public void draw(Canvas canvas) {
		// A null source rectangle takes the whole bitmap, scaled into the screen rectangle.
		canvas.drawBitmap(texture.bitmap, null, screen, null);
	}
}
