/*
 * Decides where the app starts. On creation it stores the screen size and density in the
 * application object, shows the splash layout, and after one second runs a routing step. If a
 * username is already stored, the user goes straight to the main tab screen. Otherwise autoReg
 * reads the SIM's line number, registers it in the background through siteSDK.userReg, and routes
 * by the result code. It falls back to the login page when no number is available or registration
 * fails.
 */
package com.RenteTix.netphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

import com.RenteTix.async.Callback;
import com.RenteTix.netphone.activity.login.LoginPageActivity;
import com.RenteTix.netphone.common.GlobleVar;
import com.RenteTix.netphone.http.SiteSDK;
import com.network.util.Util;

import java.util.concurrent.Callable;

public class SplashActivity extends BaseActivity {
	private SiteSDK siteSDK = new SiteSDK();
	String phone = null;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setDisplay();
		setContentView(R.layout.splash);
		// postDelayed only calls run() on this Handler's looper and never starts the Thread, so
		// routing runs on the UI thread 1000 ms after onCreate.
		new Handler().postDelayed(new LoadMainTabThread(this), 1000L);
	}

	@SuppressLint("NewApi")
	private void setDisplay()
	{
		MyApplication.getInstance();
		MyApplication.context = getApplicationContext();
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		// Width and height come from the Display's own getters, while density comes from the
		// filled DisplayMetrics.
		int width = display.getWidth();
		int height = display.getHeight();
		int densityDpi = metrics.densityDpi;
		MyApplication.setDisplay(width, height, densityDpi);

	}

	private class LoadMainTabThread extends Thread {
		private Activity activity;

		public LoadMainTabThread(Activity activity) {
			this.activity = activity;
		}

		public void run() {
			// No stored login: try to register with the SIM's phone number
			if ((GlobleVar.LoginUsername() == null) || (GlobleVar.LoginUsername().equals(""))) {
				autoReg();
			}else{
				Intent intent = new Intent(activity, MainTabActivity.class);
				activity.startActivity(intent);
				activity.finish();				
			}
		}
	}

	public boolean autoReg(){
		phone = getPhoneNumber(this);
		if (phone == null || phone.equals("")) {
			Intent i = new Intent(this, LoginPageActivity.class);
			startActivity(i);
			finish();
		} else {

			if(phone.length()>=11){
				// Keeps the last 11 characters, so "+8612345678901" (14 characters) becomes
				// "12345678901"; shorter numbers are kept as they are.
				phone=phone.substring(phone.length()-11, phone.length());
			}
			
			if (!Util.isNetWorkAvailable()) {
				// With no network, nothing routes onward from here and the splash screen stays up.
				Util.toNetSeting(SplashActivity.this);
			} else {

				doAsync(
						new Callable<String[]>() {
							@Override
							public String[] call() throws Exception {
								// The phone number is sent as both username and password.
								return siteSDK.userReg(phone, phone,"");
							}
						}, new Callback<String[]>() {

							@Override
							public void onCallback(String[] result) {
								if (result == null) {
									showToast("未知错误");

								} else {
									// "0" stores the number as username and password, then enters
									// the main screen. "2" enters it without storing anything. Any
									// other code goes to login. A non-null result must have at
									// least one element.
									if (result[0].equals("0")) {
										showToast("恭喜!注册成功，你的用户名和初始密码均为本手机号码，请尽快修改密码!");
										GlobleVar.LoginUsername(phone);
										GlobleVar.Loginpassword(phone);
										Intent intent = new Intent(SplashActivity.this, MainTabActivity.class);
										SplashActivity.this.startActivity(intent);
										SplashActivity.this.finish();
									} else if (result[0].equals("2")) {
										Intent intent = new Intent(SplashActivity.this, MainTabActivity.class);
										SplashActivity.this.startActivity(intent);
										SplashActivity.this.finish();
									} else {
										Intent i = new Intent(SplashActivity.this, LoginPageActivity.class);
										startActivity(i);
										finish();
									}
								}
							}
						});
			}
		}
		// Always returns false whatever happened, so callers can't learn the outcome from it.
		return false;

	}

	

	/**
	 * getLine1Number may return null or an empty string, and autoReg treats both as "no number".
	 */
	public static String getPhoneNumber(Context ctx) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) ctx.getSystemService(TELEPHONY_SERVICE);
		return mTelephonyMgr.getLine1Number();
	}

	@Override
	protected void handleTitleBarEvent(int resid) {

	}

}
