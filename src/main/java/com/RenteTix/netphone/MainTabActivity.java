/*
 * Hosts the four main screens as tabs of a TabHost, switched by four radio buttons found in the
 * layout by tag. onCreate may post a daily sign-in reminder, collects the buttons, and registers
 * two receivers that onDestroy unregisters. One receiver swaps the first button's icon based on a
 * boolean extra. The other opens the login screen and closes this one. Tabs are built only on the
 * first onResume, which then checks the first button, and its checked-change callback selects the
 * matching tab by tag. Back presses ask for confirmation and then end the whole process.
 */
package com.RenteTix.netphone;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.RenteTix.netphone.activity.IndexActivity;
import com.RenteTix.netphone.activity.MoreActivity;
import com.RenteTix.netphone.activity.gaincost.EverySignActivity;
import com.RenteTix.netphone.activity.index.MyCatactActivity;
import com.RenteTix.netphone.activity.login.LoginPageActivity;
import com.RenteTix.netphone.activity.more.PayActivity;
import com.RenteTix.netphone.common.GlobleVar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainTabActivity extends TabActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private TabHost mHost;

	/**
	 * Stays true until the first onResume, so the tabs are built and the first one selected once
	 * per instance, not on every return to this screen.
	 */
	private boolean mJustStart = true;

	private Intent intent;

	/**
	 * Must match the buttons tagged radio_button0 to radio_button3 in the layout and the four tabs
	 * added in setupIntent.
	 */
	private final static int tabCount = 4;

	/**
	 * Index of the selected tab, written by switchMode and onCheckedChanged. It is static, so
	 * other classes can read it without an instance.
	 */
	public static int mMode;

	private RadioButton[] mRadioButtons;

	private SharedPreferences settings;

	private String signremind;

	private class MyLogoutReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent xintent = new Intent(MainTabActivity.this,
					LoginPageActivity.class);
			startActivity(xintent);
			MainTabActivity.this.finish();
		}
	}

	private MyKeybordStatusReceiver myKeybordStatusReceiver;

	private MyLogoutReceiver myLogoutReceiver;

	private class MyKeybordStatusReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// True shows menu_1 on the first tab button, otherwise menu_1_1. Only the top drawable
			// is set; left, right and bottom are cleared.
			boolean status = intent.getBooleanExtra("status", false);// 接受传回来的数据
			if (status) {
				mRadioButtons[0].setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.menu_1), null,
						null);

			} else {
				mRadioButtons[0].setCompoundDrawablesWithIntrinsicBounds(null,

				getResources().getDrawable(R.drawable.menu_1_1), null, null);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		setContentView(R.layout.maintabs);
		judgesign();
		mHost = getTabHost();
		initRadios();
		// 注册广播接受者
		myKeybordStatusReceiver = new MyKeybordStatusReceiver();
		IntentFilter filter = new IntentFilter(
				"com.RenteTix.netphone.keybord.status");
		this.registerReceiver(myKeybordStatusReceiver, filter);

		myLogoutReceiver = new MyLogoutReceiver();
		IntentFilter xfilter = new IntentFilter("com.RenteTix.netphone.logout");
		this.registerReceiver(myLogoutReceiver, xfilter);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isHandled = true;
		// The dialog opens on any back event that is not ACTION_UP and consumes it. The matching
		// UP event goes through normal dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() != KeyEvent.ACTION_UP) {// 在onBackPressed之前，Dispath里已经对该事件进行了处理
			AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(this);
			alertbBuilder.setTitle("真的要退出？").setMessage("你确定要退出？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming kills this app's own process outright instead of
							// finishing activities, so later lifecycle callbacks such as onDestroy
							// do not run.
							int nPid = android.os.Process.myPid();
							android.os.Process.killProcess(nPid);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).create();
			alertbBuilder.show();
		} else {
			isHandled = super.dispatchKeyEvent(event);
		}

		return isHandled;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销广播接受者
		unregisterReceiver(myKeybordStatusReceiver);
		unregisterReceiver(myLogoutReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mJustStart) {
			mJustStart = false;
			setupIntent();
			switchMode(0);
		}
	}

	private void initRadios() {
		RadioGroup radioGroup = (RadioGroup) this.findViewById(R.id.main_radio);// FindRadioGroup by Id
		mRadioButtons = new RadioButton[tabCount];
		for (int j = 0; j < tabCount; j++) {
			String str = "radio_button" + j;
			// A missing tag yields null, and the listener call on the next line then throws.
			mRadioButtons[j] = (RadioButton) radioGroup.findViewWithTag(str);
			mRadioButtons[j].setOnCheckedChangeListener(this);
			mRadioButtons[j].setOnClickListener(this);
		}
	}

	private void setupIntent() {
		// The tags given here are the strings onCheckedChanged passes to setCurrentTabByTag, so
		// the two sets must stay in step.
		this.mHost.clearAllTabs();

		mHost.addTab(mHost.newTabSpec("tab_dialpad").setIndicator(
				"tab_dialpad").setContent(
				new Intent(this, IndexActivity.class)));

		mHost.addTab(mHost.newTabSpec("tab_contact").setIndicator(
				"tab_contact").setContent(
				new Intent(this, MyCatactActivity.class)));
		mHost.addTab(mHost.newTabSpec("tab_cashback").setIndicator(
				"tab_cashback")
				.setContent(new Intent(this, PayActivity.class)));
		mHost.addTab(mHost.newTabSpec("tab_more").setIndicator("tab_more")
				.setContent(new Intent(this, MoreActivity.class)));

	}

	private void switchMode(int mode) {
		mMode = mode;
		// Toggling an unchecked radio button checks it. That fires onCheckedChanged, which selects
		// the tab.
		mRadioButtons[mMode].toggle();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts, and its index j is found by identity. For example, j
		// = 2 selects tab_cashback.
		if (isChecked && mHost != null) {
			for (int j = 0; j < tabCount; j++) {
				if (buttonView == mRadioButtons[j]) {
					mMode = j;
					switch (j) {
					case 0:
						mHost.setCurrentTabByTag("tab_dialpad");
						break;
					case 1:
						mHost.setCurrentTabByTag("tab_contact");
						break;
					case 2:
						mHost.setCurrentTabByTag("tab_cashback");
						break;
					case 3:
						mHost.setCurrentTabByTag("tab_more");
						break;
					default:
						break;
					}

				}

			}
		}
	}

	public void onClick(View v) {
		// A tap on the first button sends the keyboard broadcast even when that tab is already
		// selected. The other buttons act only through the checked-change callback.
		if (v == mRadioButtons[0]) {
			Intent intent = new Intent("com.RenteTix.netphone.keybord");
			sendBroadcast(intent);
		}
	}

	private static final String KEY_COUNT = "keyCount";
	/**
	 * A fixed notification id, so a repeated reminder replaces the earlier one instead of
	 * stacking.
	 */
	private static final int ID = 1294;

	public void judgesign() {
		// Today's date as yyyy-MM-dd is compared with the stored sign value. A reminder is posted
		// only when the remind setting is "open" and the stored value is null or differs.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = sDateFormat.format(new Date());
		System.out.println("日期的对比   " + date);
		String sign = GlobleVar.GetSign(settings);
		signremind = GlobleVar.GetSignRemind(settings);
		if (signremind != null) {
			if (signremind.equals("open")) {
				if (sign == null) {
					AddNotification();
				} else {
					if (!sign.equals(date)) {
						AddNotification();
					}
				}
			}
		}

	}

	public void AddNotification() {
		String service = NOTIFICATION_SERVICE;
		NotificationManager nm = (NotificationManager) getSystemService(service);
		Notification n = new Notification();
		int icon = R.drawable.icon;
		String tickerText = "今天的话费你领了吗？";
		long when = System.currentTimeMillis();

		n.icon = icon;
		n.tickerText = tickerText;
		n.when = when;
		// Auto-cancel removes the notification once it is tapped.
		n.flags |= Notification.FLAG_AUTO_CANCEL;

		Intent it = new Intent(this, EverySignActivity.class);
		it.putExtra(KEY_COUNT, "open");
		// FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent rather
		// than keeping the old ones.
		PendingIntent pi = PendingIntent.getActivity(this, 0, it,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// The icon, ticker and time set above are carried into a builder, which adds the title and
		// the tap target before building the final notification.
		n = Notification.Builder.recoverBuilder(this, n).setContentTitle("今天你签到了吗？").setContentIntent(pi).build();
		nm.notify(ID, n);
	}

}
