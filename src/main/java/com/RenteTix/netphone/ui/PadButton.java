/*
 * A keypad button that draws a second text, read from the altText attribute, on top of its normal
 * label. Its alternate paint starts as a copy of the button's own paint, then takes the letter
 * size and keypad colour resources. onDraw draws the alternate text after the normal label, so it
 * appears over it.
 */
package com.RenteTix.netphone.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import com.RenteTix.netphone.R;

public class PadButton extends Button
{
	private CharSequence mAltText;
	private Paint mAltPaint;
	private Paint mLongPressPaint;

	/**
	 * @return the alternate text drawn on the key.
	 */
	public CharSequence getAltText()
	{
		return mAltText;
	}

	public void setAltText(CharSequence text)
	{
		mAltText = text;
	}

	public PadButton(Context context) {
		super(context);
		init(context, null, 0);
	}

	public PadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public PadButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {

		// Copying getPaint keeps the button's typeface and flags while size, colour and alignment
		// are changed.
		mAltPaint = new Paint(getPaint());
		mAltPaint.setTextAlign(Paint.Align.LEFT);
		mAltPaint.setTextSize(getResources().getDimension(R.dimen.padbutton_letter));
		mAltPaint.setColor(getResources().getColor(R.color.keyboard_number));

		mLongPressPaint = new Paint(getPaint());
		mLongPressPaint.setTextAlign(Paint.Align.CENTER);

		// Load attributes
		final TypedArray a = context.obtainStyledAttributes(
				attrs, R.styleable.PadButton);
		mAltText = a.getString(R.styleable.PadButton_altText);
		// The TypedArray is recycled once the attribute has been read.
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas c)
	{
		super.onDraw(c);
		if (mAltText != null)
		{
			// With left alignment the alternate text starts at the horizontal centre and shares
			// the label's baseline.
			float x = (getWidth() / 2);
			float y = getBaseline();
			c.drawText(mAltText.toString(), x, y, mAltPaint);
		}
	}
}
