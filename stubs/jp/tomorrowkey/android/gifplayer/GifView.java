// Replacement for jp.tomorrowkey.android.gifplayer.GifView (tomorrowkey's GifPlayer view, extended
// by this app), which no registry here serves. Shows a GIF file frame by frame: setGif decodes all
// frames on a decode thread (GifDecoder), then the view plays, pauses, stops and steps them.
package jp.tomorrowkey.android.gifplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class GifView extends View {

	/** Told from the decode thread when decoding of a file starts and when it has ended. */
	public interface decodeListener {
		void started();

		void completed();
	}

	// Browsers show frames that ask for 10 ms or less for 100 ms.
	private static final int DEFAULT_DELAY = 100;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect dst = new Rect();

	private decodeListener listener;
	private volatile Bitmap[] frames;
	private volatile int[] delays;
	private int current;
	private boolean paused = true;

	private final Runnable advance = new Runnable() {
		@Override
		public void run() {
			Bitmap[] f = frames;
			if (paused || f == null || f.length < 2)
				return;
			current = (current + 1) % f.length;
			invalidate();
			handler.postDelayed(this, delays[current]);
		}
	};

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDecodeListener(decodeListener listener) {
		this.listener = listener;
	}

	public void setGif(final String path) {
		final decodeListener l = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (l != null)
					l.started();
				Bitmap[] decoded = new Bitmap[0];
				int[] times = new int[0];
				try {
					GifDecoder decoder = new GifDecoder(path);
					decoded = decoder.frames.toArray(decoded);
					times = new int[decoded.length];
					for (int i = 0; i < times.length; i++) {
						int d = decoder.delays.get(i);
						times[i] = d > 10 ? d : DEFAULT_DELAY;
					}
				} catch (Exception e) {
					Log.e("GifView", "Cannot decode " + path, e);
				}
				delays = times;
				frames = decoded;
				handler.post(new Runnable() {
					@Override
					public void run() {
						current = 0;
						schedule();
						invalidate();
					}
				});
				if (l != null)
					l.completed();
			}
		}, "GifView decode").start();
	}

	private void schedule() {
		handler.removeCallbacks(advance);
		Bitmap[] f = frames;
		if (!paused && f != null && f.length > 1)
			handler.postDelayed(advance, delays[current]);
	}

	public void play() {
		paused = false;
		schedule();
	}

	public void pause() {
		paused = true;
		handler.removeCallbacks(advance);
	}

	public void stop() {
		pause();
		current = 0;
		invalidate();
	}

	public boolean isPaused() {
		return paused;
	}

	/** True when the decoded file has a single frame. */
	public boolean isStatic() {
		Bitmap[] f = frames;
		return f != null && f.length == 1;
	}

	public void nextFrame() {
		Bitmap[] f = frames;
		if (f == null || f.length == 0)
			return;
		current = (current + 1) % f.length;
		invalidate();
	}

	public void prevFrame() {
		Bitmap[] f = frames;
		if (f == null || f.length == 0)
			return;
		current = (current + f.length - 1) % f.length;
		invalidate();
	}

	/** Stops playback and frees the decoded frames. */
	public void cleanUp() {
		pause();
		Bitmap[] f = frames;
		frames = null;
		if (f != null)
			for (Bitmap b : f)
				b.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap[] f = frames;
		if (f == null || current >= f.length)
			return;
		Bitmap frame = f[current];
		// Fit the frame in the view, keeping its proportions, centred.
		int w = getWidth(), h = getHeight();
		float scale = Math.min(w / (float) frame.getWidth(), h / (float) frame.getHeight());
		int fw = Math.round(frame.getWidth() * scale), fh = Math.round(frame.getHeight() * scale);
		dst.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
		canvas.drawBitmap(frame, null, dst, paint);
	}
}
