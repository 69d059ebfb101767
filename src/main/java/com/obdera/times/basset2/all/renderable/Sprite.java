/*
 * Draws a texture unscaled at a fixed spot and hit-tests points against its bitmap's area.
 */
package com.obdera.times.basset2.all.renderable;

import android.graphics.Canvas;

import com.obdera.times.basset2.all.texture.Texture;

/**
 * A texture drawn with its top left corner at (x, y).
 */
public class Sprite implements Renderable {

	private final Texture texture;
	private final int x;
	private final int y;

	public Sprite(Texture texture, int x, int y) {
		this.texture = texture;
		this.x = x;
		this.y = y;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(texture.bitmap, x, y, null);
	}

	public boolean pointOnSprite(int px, int py) {
		// Left and top edges count as inside, right and bottom do not: a 100-pixel-wide sprite at
		// x 10 covers 10 through 109.
		return px >= x && px < x + texture.bitmap.getWidth() && py >= y && py < y + texture.bitmap.getHeight();
	}
}
