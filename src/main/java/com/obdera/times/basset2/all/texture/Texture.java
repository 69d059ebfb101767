package com.obdera.times.basset2.all.texture;

import android.graphics.Bitmap;

/**
 * A picture from the assets; TextureManager decodes its bitmap.
 */
public class Texture {

	public final String path;
	public Bitmap bitmap;

	public Texture(String path) {
		this.path = path;
	}
}
