package com.RenteTix.netphone.lottery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The lottery wheel: 8 sectors turning under a pointer at the top. Sector n (1 to 8) carries the
 * award that LotteryActivity pays for award number n. Once stopping is asked for, the wheel slows
 * down onto the chosen sector, turns its rotation off and tells the listener the sector's label.
 */
public class LotteryView extends SurfaceView implements SurfaceHolder.Callback {
	private static final String[] LABELS = { "0.3元", "谢谢参与", "谢谢参与", "0.1元", "再来一次", "谢谢参与",
			"0.1元", "0.3元" };
	private static final int[] COLORS = { Color.rgb(230, 80, 60), Color.rgb(250, 200, 60) };
	private static final long FRAME_MILLIS = 20;

	private SurfaceHolder holder;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RotateListener rotateListener;
	private volatile Thread thread;
	private boolean started;

	private volatile float angle;
	private volatile float speed;
	private volatile int group = 8;
	private volatile boolean rotateEnabled;
	private volatile boolean rotating;
	private volatile int awards = 1;
	/** Degrees left to turn once stopping has begun; negative until then. */
	private volatile float remaining = -1;

	public LotteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		holder = getHolder();
		holder.addCallback(this);
	}

	public void initAll() {
		angle = 0;
		speed = 0;
		rotateEnabled = false;
		rotating = false;
		remaining = -1;
	}

	public void setRotateListener(RotateListener rotateListener) {
		this.rotateListener = rotateListener;
	}

	/** Lets the wheel turn: its thread runs while the wheel is in a window, and ends when it leaves. */
	public synchronized void start() {
		started = true;
		if (isAttachedToWindow()) {
			startThread();
		}
	}

	private synchronized void startThread() {
		if (thread != null) {
			return;
		}
		thread = new Thread("LotteryView") {
			public void run() {
				while (thread == this) {
					step();
					draw();
					try {
						Thread.sleep(FRAME_MILLIS);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	public void setDirection(float speed, int group, boolean isRotating) {
		this.speed = speed;
		this.group = group;
		this.rotating = isRotating;
		this.remaining = -1;
	}

	public void rotateEnable() {
		rotateEnabled = true;
	}

	public void rotateDisable() {
		rotateEnabled = false;
	}

	public boolean isRotateEnabled() {
		return rotateEnabled;
	}

	public boolean isRotating() {
		return rotating;
	}

	public void setRotating(boolean rotating) {
		this.rotating = rotating;
	}

	public void setAwards(int awards) {
		this.awards = awards;
	}

	private void step() {
		if (!rotateEnabled) {
			return;
		}
		float sector = 360f / group;
		if (!rotating) {
			angle = (angle + speed) % 360;
			return;
		}
		if (remaining < 0) {
			// the pointer shows sector n when the wheel has turned so that its middle is at the top
			float target = 360 - ((awards - 1) * sector + sector / 2);
			remaining = 360 + ((target - angle) % 360 + 360) % 360;
		}
		float move = Math.max(1f, Math.min(speed, remaining * 0.05f));
		if (move >= remaining) {
			angle = (angle + remaining) % 360;
			remaining = -1;
			rotateEnabled = false;
			rotating = false;
			if (rotateListener != null) {
				rotateListener.showEndRotate(LABELS[(awards - 1) % LABELS.length]);
			}
		} else {
			angle = (angle + move) % 360;
			remaining -= move;
		}
	}

	private void draw() {
		Surface surface = holder.getSurface();
		if (surface == null || !surface.isValid()) {
			return;
		}
		Canvas canvas = holder.lockCanvas();
		if (canvas == null) {
			return;
		}
		try {
			canvas.drawColor(Color.WHITE);
			float size = Math.min(getWidth(), getHeight());
			float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f - 4;
			RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
			float sector = 360f / group;
			paint.setTextSize(r / 7);
			paint.setTextAlign(Paint.Align.CENTER);
			for (int i = 0; i < group; i++) {
				// sector i starts at the top (-90 degrees) turned by the wheel's angle
				float start = -90 + angle + i * sector;
				paint.setColor(COLORS[i % 2]);
				canvas.drawArc(oval, start, sector, true, paint);
				double mid = Math.toRadians(start + sector / 2);
				paint.setColor(Color.BLACK);
				canvas.drawText(LABELS[i % LABELS.length], cx + (float) Math.cos(mid) * r * 0.65f,
						cy + (float) Math.sin(mid) * r * 0.65f, paint);
			}
		} finally {
			holder.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (started) {
			startThread();
		}
	}

	@Override
	protected synchronized void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		thread = null;
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
