/*
 * An ImageView that plays a GIF by decoding every frame up front with GifDecoder and then swapping
 * frames from a main-looper Handler. setImageBytes and setSrc load the decoder. startAnimation
 * posts the first tick after the decoder's delay times delta. Each tick advances currentFrame,
 * wraps to 0 past the last frame, shows that bitmap and posts the next tick. Attaching to a window
 * starts playback, detaching stops it, and the back key releases the bitmap and decoder. The
 * isFromNet flag decides whether setImageBitmap leaves playback running.
 */
package com.dorrodor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.dorrodor.util.LogUtils;
import com.ads.core.AdUtils;
import com.ads.core.GifDecoder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class GifView extends ImageView {
	/**
	 * A static count shared by all instances. It rises on each setImageBytes call and falls on the
	 * back key only when isFromNet is true.
	 */
	private static int gifCount = 0;
	/**
	 * Guards startAnimation so that a second call while playing does not post a second chain of
	 * ticks.
	 */
	private boolean playing = false;
	private FrameHandler frameHandler = null;
	protected Bitmap currentBitmap;
	public boolean frameChanged = false;
	GifDecoder gifDecoder;
	/**
	 * Multiplier on the decoder's delay: 1 plays at the GIF's own speed, and 2 plays at half
	 * speed.
	 */
	long delta = 1L;

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		frameHandler = new FrameHandler(this);
	}

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifView(Context context) {
		this(context, null);
	}

	private void stopAnimation() {
		LogUtils.getNewInstance(this).debug("stop " + playing);
		playing = false;
		// Message 0 is the only message used, so removing it ends the tick chain.
		if (null != frameHandler)
			frameHandler.removeMessages(0);
	}

	private void startAnimation() {
		if (!playing) {
			LogUtils.getNewInstance(this).debug("start " + playing);
			playing = true;
			// Without a decoder, playing becomes true but nothing is posted. setImageBytes stops
			// playback first, so its startAnimation call still posts.
			if (null != frameHandler && null != gifDecoder)
				frameHandler.sendEmptyMessageDelayed(0, gifDecoder.getDelay()
						* delta);
		}
	}

	/**
	 * Unlike setImageBytes, this neither starts playback nor displays the frame. Ticks begin at
	 * the next startAnimation, such as on attach.
	 */
	public void setSrc(int resId) {
		gifDecoder = new GifDecoder();
		gifDecoder.read(getResources().openRawResource(resId));
		currentBitmap = gifDecoder.getFrame(0);
	}

	public void setImageBytes(byte[] bytes, boolean isGif) {
		// Stopping first clears playing, so startAnimation below posts a fresh tick instead of
		// returning early.
		if (playing)
			stopAnimation();

		gifCount++;
		LogUtils.getNewInstance(this).debug("gifSizeUnCount:" + gifCount + "创建");
		ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
		// Set before decoding, so that setImageBitmap calls from frame ticks do not stop playback.
		isFromNet = true;
		gifDecoder = new GifDecoder();
		try {
			gifDecoder.read(stream);
			currentBitmap = gifDecoder.getFrame(0);
			startAnimation();
		} catch (OutOfMemoryError e) {
			// Builds a fresh stream over the same bytes, because the first stream may already be
			// partly read.
			fallbackToBitmap(new ByteArrayInputStream(bytes), e);
		} catch (Exception e) {
			stopAnimation();
			fallbackToBitmap(new ByteArrayInputStream(bytes), e);
		}

	}

	private void fallbackToBitmap(InputStream stream, Throwable e) {
		e.printStackTrace();
		// Clearing isFromNet makes the following setImageBitmap stop playback and show a single
		// still image. The decoder has no frames, so it goes too: a later attach starts nothing.
		System.gc();
		isFromNet = false;
		gifDecoder = null;
		setImageBitmap(AdUtils.decodeBitmap(AdUtils.readStream(stream)));
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// currentBitmap tracks what is shown, so subclasses and the back key handler see the same
		// bitmap.
		currentBitmap = bm;
		// Still images stop playback. Frames from the handler arrive with isFromNet true and leave
		// the tick chain running.
		if (!isFromNet)
			stopAnimation();
		super.setImageBitmap(bm);
	}

	private boolean isFromNet = false;

	/**
	 * Lets callers mark content as animated so that setImageBitmap does not stop playback.
	 */
	public void setIsGif(boolean isGif) {
		isFromNet = isGif;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("开始", "开始重新请求" + null);
		}
	}

	public void setDelta(int delta) {
		this.delta = delta;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAnimation();
	}

	/**
	 * Frames stop while the view is off the window; onAttachedToWindow starts them again.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAnimation();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode ==KeyEvent.KEYCODE_BACK){
			LogUtils.getNewInstance(this).debug("开始回收gif图片");
			this.stopAnimation();
			if(isFromNet){
				gifCount--;
				LogUtils.getNewInstance(this).debug("gifSizeUnCount:" + gifCount + "销毁");
			}
			if (currentBitmap != null) {
				currentBitmap.recycle();
				currentBitmap = null;
			}
			// With frameHandler null, the null checks in startAnimation and stopAnimation skip it
			// from now on.
			gifDecoder = null;
			frameHandler=null;
			System.gc();
		}
		return super.onKeyDown(keyCode, event);
	}

	static final class FrameHandler extends Handler {
		private GifView v;

		public FrameHandler(GifView v) {
			// Bound to the main looper, so frame changes run on the UI thread whatever thread
			// built the view.
			super(Looper.getMainLooper());
			this.v = v;
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (v != null) {
				GifDecoder gifDecoder = v.gifDecoder;
				// With 3 frames, currentFrame goes 0, 1, 2; then 3 exceeds size - 1 = 2 and wraps
				// to 0.
				gifDecoder.currentFrame++;
				if (gifDecoder.currentFrame > gifDecoder.frames.size() - 1) {
					gifDecoder.currentFrame = 0;
				}
				v.currentBitmap = gifDecoder.frames
						.elementAt(gifDecoder.currentFrame).image;
				v.frameChanged = true;
				// On the setImageBytes path isFromNet is true, so this call keeps the chain going.
				v.setImageBitmap(v.currentBitmap);
				// 按帧延时乘以delta重复刷新
				sendEmptyMessageDelayed(0, v.gifDecoder.getDelay() * v.delta);
			}
		}
	}
}
