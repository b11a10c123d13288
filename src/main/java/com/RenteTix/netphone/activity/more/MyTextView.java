/*
 * A TextView that draws its own text one character at a time with its own Paint. It wraps lines at
 * a width computed once from the screen width minus padding and margins. The constructor takes the
 * default text size, right padding and right margin from MyApplication.getTitleDisplayMode(), lets
 * custom attributes override them, and then derives textShowWidth. onDraw lays out the characters
 * against that width and sets the view height to fit the number of lines.
 */
package com.RenteTix.netphone.activity.more;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.RenteTix.netphone.MyApplication;

public class MyTextView extends TextView {

	private final String namespace = "http://attrs.example/";
	private final String names = "http://schemas.android.com/apk/res/android";
	
	private Paint  paint1 = new Paint();
	private String  text; 
	private float textShowWidth ;
	private float  textSize, paddingLeft, paddingRight, marginLeft, marginRight;
	private int textColor;
	private int paddingsize = 0;
	private int magrinsize = 0;
	/**
	 * Starts as 35 px converted by screen density, and the constructor replaces it when the
	 * display mode is 0, 1 or 2.
	 */
	private int sendtextsize = convertpxTodip(this.getContext(), 35);
	
	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		text = attrs.getAttributeValue(names, "text");
		
		switch (MyApplication.getTitleDisplayMode()) {
		case 0:
			sendtextsize = 25;
			paddingsize = 95;
			magrinsize = 95;
			break;
		case 1:
			sendtextsize = 18;
			paddingsize = 65;
			magrinsize = 65;
			break;
		case 2:
			sendtextsize = 16;
			paddingsize = 55;
			magrinsize = 55;
			break;
		}
		
		// The attributes are read as plain ints from the custom namespace and used directly as
		// pixel values.
		textSize = attrs.getAttributeIntValue(namespace, "textSize", sendtextsize);
		
		textColor = attrs.getAttributeIntValue(namespace, "textColor", 0x0000);
		paddingLeft = attrs.getAttributeIntValue(namespace, "paddingLeft", 0);
		paddingRight = attrs.getAttributeIntValue(namespace, "paddingRight", paddingsize);
		marginLeft = attrs.getAttributeIntValue(namespace, "marginLeft", 0);
		marginRight = attrs.getAttributeIntValue(namespace, "marginRight", magrinsize);
		
		paint1.setTextSize(textSize);
		paint1.setAntiAlias(true);	
		// The context must be an Activity. For example, a 480 px wide screen in mode 1 with
		// default attributes gives 480 - 0 - 65 - 0 - 65 = 350 px.
		textShowWidth = ((Activity ) context).getWindowManager().getDefaultDisplay().getWidth() 
				- paddingLeft - paddingRight - marginLeft - marginRight;
		
	}
	
	// Draws the text one character at a time, wrapping when the line would exceed textShowWidth.
	@Override
	protected void onDraw(Canvas canvas) {

		float drawedWidth = 0;  
		float charWidth; 
		int lineCount = 0;  
		text = getText().toString();
		char[] textCharArray = null;
		if(text!=null){
			textCharArray = text.toCharArray();
			for (int i = 0; i < textCharArray.length; i++) {
				charWidth = paint1.measureText(textCharArray, i, 1);
				
				if(textCharArray[i]=='\n'){
					lineCount++;
					drawedWidth = 0;  

				}else{
					// Wraps before any character that would not fit in the remaining width; a
					// newline starts a new line without drawing anything.
					if (textShowWidth - drawedWidth < charWidth) {  
						lineCount++;  
						drawedWidth = 0;  
					}	

					// The baseline y is textSize times (line index + 1), so at size 18 the third
					// line is drawn at y 54.
					canvas.drawText(textCharArray, i, 1, paddingLeft + drawedWidth, textSize * (lineCount + 1), paint1);  drawedWidth += charWidth; 
				}
			}
			 // The height is lines times textSize plus 5, so 3 lines at size 18 give 59.
			 setHeight((lineCount + 1) * (int) textSize + 5);		
		}

	}
	
	/**
	 * Divides by the density and rounds half away from zero; for example, 35 px at density 2.0
	 * gives 17.5 + 0.5, which becomes 18.
	 */
	public static int convertpxTodip(Context context,int pxvalue){
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int)(pxvalue/scale + (pxvalue >= 0 ? 0.5f : -0.5f));
	}

}
