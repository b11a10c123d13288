/*
 * Process-wide holder for a lazily created listener instance, the screen size and a context, plus
 * a dialing helper that checks a number and opens the callback screen. The display fields stay 0
 * until setDisplay runs, and context must be assigned before call is used.
 */
package com.RenteTix.netphone;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.RenteTix.netphone.activity.CallbackActivity;
import com.RenteTix.netphone.activity.IndexActivity;

import org.TeleListener.TeleListener;
import org.TeleListener.TelephoneListener;

/**
 * 此类主要处理NetPhoneApplication 这里保证其只有一个实例
 */
public class MyApplication implements TeleListener {
	private static MyApplication _instance = null;
	public static Context context;
	public static int WIDTH = 0;
	public static int HEIGHT = 0;
	public static int DENSITY_DPI = 0;

	public static synchronized MyApplication getInstance() {
		if (_instance == null) {
			_instance = new MyApplication();
		}

		return _instance;
	}

	public static void setDisplay(int width, int height, int densityDpi) {
		HEIGHT = height;
		WIDTH = width;
		DENSITY_DPI = densityDpi;
	}

	public static int getTitleDisplayMode() {
		int titleMode = 0;

		// Mode 0 applies when either side is 800 or more. Otherwise HEIGHT 480 and WIDTH 320 give
		// mode 1 (480 > 320 and 320 > 240), while 320 by 240 gives 2.
		if (HEIGHT < 800 && WIDTH < 800) {
			if (HEIGHT > 320 && WIDTH > 240)
				titleMode = 1;
			else
				titleMode = 2;
		}
		return titleMode;
	}

	public void teleAction(byte phoneState) {
	}

	public static void call(String otherNumber,String name) {
		// Every "+86" is removed, then outer whitespace and all inner spaces. For example, "+86
		// 138 0000 0000" becomes 11 digits.
		String mOtherNumber = otherNumber.replace("+86", "").trim().replaceAll(" ",
				"");
		TelephoneListener.getInstance().setTeleListener(getInstance());
		// Accepted numbers are exactly 5 digits long, or 8 to 12 long and not starting with 9, 11
		// or 16. Anything else shows an error toast through IndexActivity.instance.
		if (mOtherNumber.length() == 5) {
			Intent xintent = new Intent(context,CallbackActivity.class);
			xintent.putExtra("number", mOtherNumber);
			xintent.putExtra("name", name);
			// NEW_TASK is needed because the activity is started from a plain Context rather than
			// an activity.
			xintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(xintent);
		} else if (8 <= mOtherNumber.length() && mOtherNumber.length() <= 12) {
			if (!(mOtherNumber.startsWith("9")
					|| mOtherNumber.startsWith("11")
					|| mOtherNumber.startsWith("16"))) {
				Intent xintent = new Intent(context,CallbackActivity.class);
				xintent.putExtra("number", mOtherNumber);
				xintent.putExtra("name", name);
				xintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(xintent);
			} else {
				IndexActivity.instance.showToast("号码有误，请重新输入");
			}
		} else {
			IndexActivity.instance.showToast("您的号码有误，请重新输入！");
		}
	}

	/**
	 * 返回当前Android系统版本。
	 * 
	 * @return 操作系统版本
	 */
	public static int getSDK() {
		int sdk = 0;
		try {
			// SDK is a string, and an unparsable value leaves the result at 0.
			sdk = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return sdk;
	}
}
