/*
 * Requests a server callback to a number. The number comes from the "number" extra or a tel: URI
 * and has its +86 prefix removed. The display name is taken from a matching contact when one
 * exists. If the number passes the length and prefix checks and the network is up, CallThread is
 * posted after 2.5 s and asks siteSDK.callback with the login key. On status "0" it writes an
 * outgoing call-log entry, starts TelephoneListener for 15 s and schedules FinishThread to close
 * the screen 5 s later. onDestroy drops any runnables still pending.
 */
package com.RenteTix.netphone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.RenteTix.async.Callback;
import com.RenteTix.netphone.BaseActivity;
import com.RenteTix.netphone.MyApplication;
import com.RenteTix.netphone.R;
import com.RenteTix.netphone.common.GlobleVar;
import com.RenteTix.netphone.http.SiteSDK;
import com.network.util.Util;

import java.util.concurrent.Callable;

import org.TeleListener.TelephoneListener;

@SuppressLint("NewApi")
public class CallbackActivity extends BaseActivity {

	private SiteSDK siteSDK = new SiteSDK();
	private Button btn_callback_back;
	private TextView tv_callback_num, tv_callback_status, tv_callback_name;
	private String num, name;
	private Handler handler;
	private CallThread callThread;
	private FinishThread finishThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.callback);
		hideTitleView();
		MyApplication.getInstance();
		MyApplication.context = getApplicationContext();
		num = getIntent().getStringExtra("number");
		name = getIntent().getStringExtra("name");
		// A tel: URI overrides the extra; substring(4) drops the "tel:" scheme.
		if (getIntent().getData() != null && getIntent().getData().toString().startsWith("tel:")) {
			num = getIntent().getData().toString().substring(4);
		}
		// num must be non-null by here. Both the plain "+86" and its URL-encoded form "%2B86" are
		// stripped.
		num = num.replace("+86", "");
		num = num.replace("%2B86", "");
		// Matches the data1 column exactly, so a contact stored with spaces or dashes won't be
		// found. A contact name replaces the extra's name only when it is non-empty.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
				"data1 = ?", new String[] { num }, null);
		if (cursor.moveToFirst()) {
			String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			if (displayName != null && !displayName.equals("")) {
				name = displayName;
			}
		}
		cursor.close();
		tv_callback_status = (TextView) findViewById(R.id.tv_callback_status);
		tv_callback_num = (TextView) findViewById(R.id.tv_callback_num);
		tv_callback_num.setText(num);
		tv_callback_name = (TextView) findViewById(R.id.tv_callback_name);
		if (!"".equals(name) && name != null) {
			tv_callback_name.setText(name);
		} else {
			tv_callback_name.setVisibility(View.GONE);
		}
		handler = new Handler();
		callThread = new CallThread();
		finishThread = new FinishThread();
		btn_callback_back = (Button) findViewById(R.id.btn_callback_back);
		btn_callback_back.setOnClickListener(this);
		// Accepts exactly 5 characters, or 8 to 12 characters not starting with 9, 11 or 16. For
		// example, "02112345678" (11) is called, while "11012345678" (11, starts with 11) and
		// "1234567" (7) are rejected.
		if (num.length() == 5) {
			if (Util.isNetWorkAvailable()) {
				handler.postDelayed(callThread, 2500);
			} else {
				tv_callback_status.setText("网络连接失败!");
				toNetSeting();
			}
		} else if (8 <= num.length() && num.length() <= 12) {
			if (num.startsWith("9") || num.startsWith("11") || num.startsWith("16")) {
				tv_callback_status.setText("号码有误，请重新输入!");
			} else {
				if (Util.isNetWorkAvailable()) {
					handler.postDelayed(callThread, 2500);
				} else {
					tv_callback_status.setText("网络连接失败!");
					toNetSeting();
				}
			}
		} else {
			tv_callback_status.setText("号码有误，请重新输入!");
		}
	}
	
	/**
	 * TYPE "2" is the outgoing-call type. The entry records a zero duration and the current time.
	 */
	private void insertCallLog(String phoneNumber, String name) {
		ContentValues values = new ContentValues();
		values.put(android.provider.CallLog.Calls.NUMBER,phoneNumber);// 设置要拨打的电话号码
		values.put(android.provider.CallLog.Calls.DATE, System.currentTimeMillis());// 设置时间戳
		values.put(android.provider.CallLog.Calls.DURATION, "0");// 设置该通电话的拨号时间长度
		values.put(android.provider.CallLog.Calls.CACHED_NAME, name);
		values.put(android.provider.CallLog.Calls.TYPE, "2");
		getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending runnables stops a delayed request or finish from firing after the
		// activity is gone. A request already running in doAsync is not cancelled by this.
		handler.removeCallbacks(callThread);
		handler.removeCallbacks(finishThread);
	}

	@Override
	protected void checkOtherClick(View view) {
		if (view == btn_callback_back)
			finish();
	}

	@Override
	protected void handleTitleBarEvent(int resid) {

	}

	private class CallThread implements Runnable {

		public void run() {
			doAsync(null, null, new Callable<String[]>() {					
				@Override
				public String[] call() throws Exception {

					// Runs off the UI thread inside the Callable; num and the login key are read
					// when the call executes.
					return  siteSDK.callback(GlobleVar.loginUserKey(), num);
				}
			}, new Callback<String[]>() {
	
				@Override
				public void onCallback(String[] status) {
					if (status == null){						
							tv_callback_status.setText("呼叫失败");
					
					}else{						
						// Only "0" counts as success; any other first element shows the failure
						// text.
						if (status[0].equals("0")) {
						
						insertCallLog(num, name);

						TelephoneListener.getInstance().listener(15000L);
						tv_callback_status.setText("呼叫成功，请注意接听系统回拨电话!");
						handler.removeCallbacks(callThread);
						// The 5 s delay leaves the success message on screen before the activity
						// closes itself.
						handler.postDelayed(finishThread, 5000);
					} else {
						tv_callback_status.setText("呼叫失败");
					}
				}
			}});

		}

	}

	private class FinishThread implements Runnable {

		public void run() {
			finish();
		}

	}

	public void toNetSeting() {
		AlertDialog dlg = new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle("网络连接失败!是否进入网络设置界面?")
				.setPositiveButton("进入", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						/* 点击事件 */
						startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);

					};
				}).setNegativeButton("不进入", new DialogInterface.OnClickListener() {
					// The negative button only dismisses the dialog, leaving the network error
					// text on screen.
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		dlg.show();
	}
}
