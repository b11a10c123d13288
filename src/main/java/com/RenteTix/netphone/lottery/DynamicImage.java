/*
 * Cycles an ImageView through drawable resource ids: startRotation shows the first at once and
 * schedules next, which advances the index and reschedules itself every millis until stopRotation
 * removes it.
 */
package com.RenteTix.netphone.lottery;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that cycles through the drawables it is given until it is stopped.
 */
public class DynamicImage extends ImageView {
	private Handler handler = new Handler();
	private int[] drawables;
	private int millis;
	private int index;

	private Runnable next = new Runnable() {
		public void run() {
			// Wraps around; e.g. with 3 drawables the index goes 0, 1, 2, 0.
			index = (index + 1) % drawables.length;
			setImageResource(drawables[index]);
			handler.postDelayed(this, millis);
		}
	};

	public DynamicImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startRotation(int[] drawables, int millis) {
		// Clearing any pending step first keeps two loops from running at once.
		stopRotation();
		this.drawables = drawables;
		this.millis = millis;
		index = 0;
		setImageResource(drawables[0]);
		handler.postDelayed(next, millis);
	}

	public void stopRotation() {
		handler.removeCallbacks(next);
	}
}
