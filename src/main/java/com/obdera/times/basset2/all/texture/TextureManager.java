package com.obdera.times.basset2.all.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdera.times.basset2.all.main.GameUtil;

import java.io.IOException;
import java.io.InputStream;

public class TextureManager {

	/**
	 * Decodes every texture of the atlas, scaled from the 480x800 design screen to this one.
	 */
	public static void load(Context context, TextureAtlas atlas) {
		for (Texture texture : atlas.textures) {
			Bitmap bitmap = decode(context, texture.path);
			texture.bitmap = Bitmap.createScaledBitmap(bitmap,
					(int) (bitmap.getWidth() * GameUtil.bitmpScaleX),
					(int) (bitmap.getHeight() * GameUtil.bitmpScaleY), true);
		}
	}

	/**
	 * Decodes a picture of the assets; a missing one is an error of the program.
	 */
	public static Bitmap decode(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException(path, e);
		}
	}
}
