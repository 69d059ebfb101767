package com.obdera.times.basset2.all.renderer;

import android.graphics.Canvas;

import com.obdera.times.basset2.all.background.Background;
import com.obdera.times.basset2.all.renderable.Renderable;

import java.util.ArrayList;

/**
 * Draws the background, then each renderable in the order added, so later ones lie on top.
 */
public class SurfaceRenderer {

	private Background background;
	private final ArrayList<Renderable> renderables = new ArrayList<Renderable>();

	public void setBackground(Background background) {
		this.background = background;
	}

	public void addRenderable(Renderable renderable) {
		renderables.add(renderable);
	}

	public void draw(Canvas canvas) {
		if (background != null) {
			background.draw(canvas);
		}
		for (Renderable renderable : renderables) {
			renderable.draw(canvas);
		}
	}
}
