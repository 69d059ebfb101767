package com.enjoymob.talkidewfewfew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.obdera.times.basset2.all.CandroidSurfaceView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: boots Robolectric (the host's stand-in) through JUnitCore, starts the manifest's
 * launcher activity, plays the system's part for its surface (the surface's callback, then one
 * frame of the engine drawn into a bitmap, as Robolectric gives a SurfaceView no canvas) and writes
 * that main screen to a PNG.
 */
public class Launch {
	public static void main(String[] args) {
		System.setProperty("launch.png", args.length > 0 ? args[0] : "target/screenshot.png");
		Result r = JUnitCore.runClasses(Run.class);
		for (Failure f : r.getFailures()) {
			System.err.println(f.getTrace());
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Run {
		@Test
		public void launch() throws Exception {
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
			Context ctx = RuntimeEnvironment.getApplication();
			Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
			String cls = intent.getComponent().getClassName();
			Activity a = Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), intent)
					.setup().get();
			ViewGroup content = a.findViewById(android.R.id.content);
			CandroidSurfaceView screen = (CandroidSurfaceView) content.getChildAt(0);
			screen.surfaceCreated(screen.getHolder());
			DisplayMetrics dm = a.getResources().getDisplayMetrics();
			Bitmap bm = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
			screen.drawFrame(new Canvas(bm));
			String out = System.getProperty("launch.png");
			try (FileOutputStream fos = new FileOutputStream(out)) {
				bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
			}
			System.out.println("Launched " + cls + " in " + a.getApplication().getClass().getName()
					+ "; wrote its main screen to " + out + " (" + bm.getWidth() + "x" + bm.getHeight() + ")");
		}
	}
}
