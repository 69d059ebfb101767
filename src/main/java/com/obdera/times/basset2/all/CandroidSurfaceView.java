package com.obdera.times.basset2.all;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdera.times.basset2.all.renderer.SurfaceRenderer;

/**
 * The engine's screen: a SurfaceView that is its own holder's callback. While the surface exists,
 * a drawing thread hands each locked canvas to drawFrame, one frame every FRAME_DELAY ms.
 */
public class CandroidSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	private static final long FRAME_DELAY = 20;

	private SurfaceRenderer renderer;
	private volatile Thread drawThread;

	public CandroidSurfaceView(Context context, DisplayMetrics dismetric) {
		super(context);
		getHolder().addCallback(this);
	}

	/**
	 * Keeps the renderer; frames are drawn from now on while the surface exists.
	 */
	public void setRendererAndStart(SurfaceRenderer renderer) {
		this.renderer = renderer;
	}

	/**
	 * Draws one whole frame on the canvas: the renderer's background and renderables.
	 */
	public void drawFrame(Canvas canvas) {
		renderer.draw(canvas);
	}

	public boolean isRunning() {
		return drawThread != null;
	}

	@Override
	public void run() {
		SurfaceHolder holder = getHolder();
		while (drawThread == Thread.currentThread()) {
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				try {
					drawFrame(canvas);
				} finally {
					holder.unlockCanvasAndPost(canvas);
				}
			}
			try {
				Thread.sleep(FRAME_DELAY);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Touches are serialized with the engine's other users of this view, which lock it too.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
			int index = event.getActionIndex();
			synchronized (this) {
				onTouchDown((int) event.getX(index), (int) event.getY(index), event.getPointerId(index));
			}
		}
		return true;
	}

	public void onTouchDown(int x, int y, int pointer) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		drawThread = new Thread(this);
		drawThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		onDestroy();
	}

	/**
	 * Ends the drawing; it returns once no frame is being drawn.
	 */
	public void onDestroy() {
		Thread thread = drawThread;
		drawThread = null;
		if (thread != null && thread != Thread.currentThread()) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
