/*
 * Home screen that combines a dial pad, a recent-calls list and a contact search driven by keypad
 * digits. onCreate starts one background contact query; MyAsyncQueryHandler turns each row into
 * ContentValues with two digit keys and fills `list`. Each pad key appends to the text of
 * btn_calllog_call, and onFilterChanged then swaps the call-log list for the contacts whose number
 * or digit keys contain that text. onResume clears the input and reloads the call log through
 * CalllogQueryHandler. The dial pad is shown or hidden by setting its height to WRAP_CONTENT or 0
 * from a receiver, a tap on the input or a scroll, and each change is broadcast as a status
 * intent.
 */
package com.RenteTix.netphone.activity;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RenteTix.async.Callback;
import com.RenteTix.netphone.BaseActivity;
import com.RenteTix.netphone.MyApplication;
import com.RenteTix.netphone.R;
import com.RenteTix.netphone.activity.index.CalllogActivity;
import com.RenteTix.netphone.activity.more.UpdateDialog;
import com.RenteTix.netphone.adapter.CalllogAdapter;
import com.RenteTix.netphone.adapter.LinkmanAdapter;
import com.RenteTix.netphone.common.GlobleVar;
import com.RenteTix.netphone.http.SiteSDK;
import com.RenteTix.netphone.model.CalllogItem;
import com.RenteTix.netphone.ui.PadButton;
import com.network.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class IndexActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, View.OnLongClickListener {

	/**
	 * Sum of DURATION over call-log rows of type "2" (outgoing), rebuilt by CalllogQueryHandler
	 * only when its cursor has rows; static, so it can be read without the activity instance.
	 */
	public static int phonealltime;

	private TextView textview_index_num, textview_index_money,
			textview_index_linkman;

	private CalllogQueryHandler asyncQuery;
	private MyAsyncQueryHandler linkmanQuery;
	private ListView listView, linkmanList;

	private Button btn_calllog_call;
	private View dialpad;
	private ImageButton backspace,btn_call,addcontact;
	
	/**
	 * Cleared in onPause; MyKeybordReceiver ignores the next broadcast while it is false and sets
	 * it back, so the first keyboard broadcast after each resume is swallowed.
	 */
	private boolean canChangeKeybordStatus;

	/**
	 * Set in onCreate so code outside the activity can reach the current screen.
	 */
	public static IndexActivity instance = null;

	private SiteSDK siteSDK = new SiteSDK();

	/**
	 * Registered in onResume and unregistered in onPause, so it only receives while the activity
	 * is in the foreground.
	 */
	private MyKeybordReceiver myKeybordReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.index);
		hideTitleView();
		instance = this;
		canChangeKeybordStatus = true;
		myKeybordReceiver = new MyKeybordReceiver();

		dialpad = findViewById(R.id.dialpad);
		asyncQuery = new CalllogQueryHandler(getContentResolver());
		linkmanQuery = new MyAsyncQueryHandler(getContentResolver());

		textview_index_num = (TextView) findViewById(R.id.textview_index_num);
		textview_index_num.setText("0条通话记录");

		textview_index_linkman = (TextView) findViewById(R.id.textview_index_linkman);

		textview_index_money = (TextView) findViewById(R.id.textview_index_money);
		textview_index_money.setText("正在查询账户余额...");

		listView = (ListView) findViewById(R.id.lv_calllog);
		listView.setScrollingCacheEnabled(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setDivider(null);
		listView.setScrollbarFadingEnabled(true);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		linkmanList = (ListView) findViewById(R.id.lv_linkman);
		linkmanList.setScrollingCacheEnabled(false);
		linkmanList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		linkmanList.setDivider(null);
		// Hidden until the user types a digit; onFilterChanged swaps it with the call-log list.
		linkmanList.setVisibility(View.GONE);
		linkmanList.setScrollbarFadingEnabled(true);
		linkmanList.setOnItemClickListener(this);
		linkmanList.setOnScrollListener(this);
		
		// The activity is the click listener for all twelve keys; checkOtherClick handles them
		// through its PadButton branch, appending each key's text.
		PadButton one = (PadButton) findViewById(R.id.one);
		one.setOnClickListener(this);
		PadButton two = (PadButton) findViewById(R.id.two);
		two.setOnClickListener(this);
		PadButton three = (PadButton) findViewById(R.id.three);
		three.setOnClickListener(this);
		PadButton four = (PadButton) findViewById(R.id.four);
		four.setOnClickListener(this);
		PadButton five = (PadButton) findViewById(R.id.five);
		five.setOnClickListener(this);
		PadButton six = (PadButton) findViewById(R.id.six);
		six.setOnClickListener(this);
		PadButton seven = (PadButton) findViewById(R.id.seven);
		seven.setOnClickListener(this);
		PadButton eight = (PadButton) findViewById(R.id.eight);
		eight.setOnClickListener(this);
		PadButton nine = (PadButton) findViewById(R.id.nine);
		nine.setOnClickListener(this);
		PadButton star = (PadButton) findViewById(R.id.star);
		star.setOnClickListener(this);
		PadButton zero = (PadButton) findViewById(R.id.zero);
		zero.setOnClickListener(this);
		PadButton pound = (PadButton) findViewById(R.id.pound);
		pound.setOnClickListener(this);
		
		btn_calllog_call = (Button) findViewById(R.id.btn_calllog_call);
		btn_calllog_call.setOnClickListener(this);
		
		addcontact = (ImageButton) findViewById(R.id.addcontact);
		addcontact.setOnClickListener(this);
		
		backspace = (ImageButton) findViewById(R.id.backspace);
		backspace.setOnClickListener(this);
		// A long press clears the whole input; a short press deletes one character.
		backspace.setOnLongClickListener(this);
		
		btn_call = (ImageButton) findViewById(R.id.btn_call);
		btn_call.setOnClickListener(this);
		
		Uri.parse("content://com.android.contacts/data/phones");
		// Column order matters: MyAsyncQueryHandler reads positions 1, 2 and 3 as name, number and
		// sort key.
		String[] projection = { ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY };
		// Sorting by the sort key keeps contacts alphabetical, and the filtered list preserves
		// that order.
		linkmanQuery.startQuery(0, null, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null,
				null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
		
		refreshMoney();
	}

	/**
	 * LETTER_PAD is read at the same index as LETTER_INDEX, giving the phone-keypad digit of a
	 * letter: 'A' at 0 maps to '2', 'S' at 18 to '7', 'Z' at 25 to '9'.
	 */
	private static final String LETTER_INDEX = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final String LETTER_PAD = "22233344455566677778889999";

	private static final String NAME = "name";
	private static final String NUMBER = "number";
	private static final String SORT_KEY = "sort_key";

	/**
	 * Every parsed contact, appended by MyAsyncQueryHandler and only read by onFilterChanged;
	 * until the contact query finishes, filtering finds nothing.
	 */
	private List<ContentValues> list = new ArrayList<ContentValues>();
	
	/**
	 * Substring search on the typed digits against each contact's number, key1 and key2. A sort
	 * key "RED BOX" gives key1 "733269" and key2 "72", so typing "72" or "332" matches it. A fresh
	 * adapter is built on every change. With empty input the call-log list returns, and the old
	 * contact adapter stays attached but hidden.
	 */
	private void onFilterChanged() {
		String txt = (String) btn_calllog_call.getText();
		if (!txt.equals("")) {
			listView.setVisibility(View.GONE);
			linkmanList.setVisibility(View.VISIBLE);

			textview_index_num.setVisibility(View.GONE);
			textview_index_linkman.setVisibility(View.VISIBLE);

			List<ContentValues> newlist = new ArrayList<ContentValues>();
			for (ContentValues cv : list) {
				if (cv.getAsString(NUMBER).contains(txt)
						|| cv.getAsString("key1").contains(txt)
						|| cv.getAsString("key2").contains(txt)) {
					newlist.add(cv);
				}
			}
			linkmanList.setAdapter(new LinkmanAdapter(this, newlist));
			textview_index_linkman.setText(newlist.size() + "条符合条件的记录");
		} else {
			listView.setVisibility(View.VISIBLE);
			linkmanList.setVisibility(View.GONE);

			textview_index_num.setVisibility(View.VISIBLE);
			textview_index_linkman.setVisibility(View.GONE);
		}
	}

	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// Runs on the thread that created the handler, so appending to list and logging here
			// need no extra synchronisation with onFilterChanged.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					ContentValues cv = new ContentValues();
					cursor.moveToPosition(i);

					String name = cursor.getString(1);
					String number = cursor.getString(2);
					String sort_key = cursor.getString(3);

					// Rows missing a name, number or sort key are skipped entirely, so they can
					// never be found by the digit search.
					if (null == name || null == number || null == sort_key) {
						continue;
					} else {
						// Strips the "+86" country prefix so typed national numbers match:
						// "+8612345" is stored as "12345".
						if (number.startsWith("+86")) {
							cv.put(NAME, name);
							cv.put(NUMBER, number.substring(3));
							cv.put(SORT_KEY, sort_key);
						} else {
							cv.put(NAME, name);
							cv.put(NUMBER, number);
							cv.put(SORT_KEY, sort_key);
						}

						Log.d("name", name);

						// key1: keypad digits of every letter; key2: keypad digits of each word's first letter
						String key1 = "";
						String key2 = "";
						// The sort key is split on single spaces. Letter-only tokens add one
						// keypad digit per letter to key1 and the first letter's digit to key2.
						// Digit-only tokens add all their digits to key1 and the first digit to
						// key2. Tokens with other characters add nothing. Empty tokens are skipped
						// before the patterns run, so charAt(0) never sees an empty string.
						if (sort_key != null && !sort_key.equals("")) {
							String[] array = sort_key.split(" ");
							if (array != null) {
								for (String str : array) {
									if (str != null && !str.equals("")) {
										Pattern pattern = Pattern
												.compile("[A-Za-z]*");
										if (pattern.matcher(str).matches()) {
											for (int k = 0; k < str.length(); k++) {
												char c = str.toUpperCase()
														.charAt(k);
												// The pattern allows only A to Z after upper-casing,
												// so indexOf never returns -1 here.
												int index = LETTER_INDEX
														.indexOf(c);
												int xindex = Integer
														.parseInt(String
																.valueOf(LETTER_PAD
																		.charAt(index)));
												key1 += String.valueOf(xindex);
												if (k == 0) {
													key2 += String
															.valueOf(xindex);
												}
											}
										} else {
											Pattern pattern2 = Pattern
													.compile("[0-9]*");
											if (pattern2.matcher(str)
													.matches()) {
												key1 += str;
												key2 += String.valueOf(str
														.charAt(0));
											}
										}
									}
								}
							}
						}

						Log.d("key1", key1 + "---" + key2);

						cv.put("key1", key1);
						cv.put("key2", key2);

						list.add(cv);
					}

				}
			}
			// Closed whether or not any rows were read, and the handler keeps no reference to it
			// afterwards.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long press unconsumed.
		if(v == backspace){
			btn_calllog_call.setText("");
			onFilterChanged();
		}
		return false;
	}
	
	/**
	 * Tells senders apart by identity, so each button must be the exact instance stored in its
	 * field.
	 */
	@Override
	protected void checkOtherClick(View sender) {
		if (sender == btn_call) {
			String txt = (String) btn_calllog_call.getText();
			// Inputs shorter than three characters are not dialled.
			if (txt.length() >= 3) {
				MyApplication.call(txt, "");
			}
		} else if (sender == backspace) {
			String txt = (String) btn_calllog_call.getText();
			// The emptiness check prevents substring(0, -1) on an empty input. The filter is
			// refreshed even when nothing was removed.
			if (!txt.equals("")) {
				btn_calllog_call.setText(txt.substring(0, txt.length() - 1));
			}

			onFilterChanged();
		} else if (sender == addcontact) {
			// Each setType replaces the previous type, so the intent is sent with the raw_contact
			// directory type only.
			Intent intent = new Intent(Intent.ACTION_INSERT);
			intent.setType("vnd.android.cursor.dir/person");
			intent.setType("vnd.android.cursor.dir/contact");
			intent.setType("vnd.android.cursor.dir/raw_contact");
			startActivity(intent);
		} else if (sender == btn_calllog_call) {
			// Tapping the input only opens a collapsed dial pad and broadcasts status true; if the
			// pad is already at WRAP_CONTENT, nothing happens.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dialpad
					.getLayoutParams();
			if (params.height != RelativeLayout.LayoutParams.WRAP_CONTENT) {
				boolean status = true;
				params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				dialpad.setLayoutParams(params);
				Intent xintent = new Intent(
						"com.RenteTix.netphone.keybord.status");
				xintent.putExtra("status", status);
				sendBroadcast(xintent);
			}
		} else if(sender instanceof PadButton){
			// Appends the key's label, then re-filters contacts with the longer input.
			btn_calllog_call.setText((String) btn_calllog_call.getText()
					+ (String) ((PadButton) sender).getText());
			onFilterChanged();
		}
	}

	/**
	 * Without a network it only calls Util.toNetSeting. Otherwise it starts two independent
	 * background calls, the balance lookup and the version check, whose callbacks update the UI.
	 */
	private void refreshMoney() {
		if (!Util.isNetWorkAvailable()) {
			Util.toNetSeting(this);
		} else {
			doAsync(null, null, new Callable<String[]>() {

				@Override
				public String[] call() throws Exception {
					return siteSDK.getUserMoney(GlobleVar.loginUserKey());
				}
			}, new Callback<String[]>() {

				@Override
				public void onCallback(String[] result) {
					// A result whose first item is "0" counts as success, and the second item is
					// the amount. If the array does not have exactly two items, the label shows an
					// empty amount.
					if (result == null) {
						textview_index_money.setText("账户余额查询失败");
					} else if (result[0].equals("0")) {
						String money = "";
						if (result.length == 2)
							money = result[1];
						textview_index_money.setText("账户余额：" + money + "元");
					} else {
						textview_index_money.setText("账户余额查询失败");
					}
				}
			});
			
			doAsync(new Callable<String[]>() {
				@Override
				public String[] call() throws Exception {
					return siteSDK.checkVer();
				}
			}, new Callback<String[]>() {

				@Override
				public void onCallback(String[] result) {
					// Only a three-item result is used. Code "0" shows nothing, and "1" opens
					// UpdateDialog with items 1 and 2 as extras. Any other code toasts item 1, and
					// any other shape shows a generic toast.
					if (result != null && result.length == 3) {
						if (!result[0].equals("0")) {
							if (result[0].equals("1")) {
								Intent intent = new Intent(IndexActivity.this,
										UpdateDialog.class);
								intent.putExtra("url", result[1]);
								intent.putExtra("urlmessage", result[2]);
								startActivity(intent);
							} else {
								showToast(result[1]);
							}
						}
					} else {
						showToast("未知错误");
					}
				}
			});
		}
	}

	/**
	 * Columns are looked up by name in CalllogQueryHandler, so their order here does not matter.
	 * The default sort order is newest first.
	 */
	private void reloadData() {
		String[] projection = new String[] { CallLog.Calls.DURATION, CallLog.Calls._ID,
				CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE, CallLog.Calls.DATE };
		asyncQuery.startQuery(0, null, CallLog.Calls.CONTENT_URI, projection, null,
				null, CallLog.Calls.DEFAULT_SORT_ORDER);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Clearing the input and re-filtering always returns to the call-log list before the log is
	 * reloaded.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		btn_calllog_call.setText("");
		onFilterChanged();
		reloadData();
		IntentFilter filter = new IntentFilter("com.RenteTix.netphone.keybord");
		registerReceiver(myKeybordReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		canChangeKeybordStatus = false;
		// The flag is set false before unregistering and is only reset by the receiver itself once
		// it is registered again.
		unregisterReceiver(myKeybordReceiver);
	}

	@Override
	protected void handleTitleBarEvent(int buttonId) {

	}

	/**
	 * Toggles the dial pad: a shown pad gets height 0, and anything else becomes WRAP_CONTENT. It
	 * then broadcasts the new state, true meaning shown.
	 */
	private class MyKeybordReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (canChangeKeybordStatus) {
				boolean status = false;
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dialpad
						.getLayoutParams();
				if (params.height == RelativeLayout.LayoutParams.WRAP_CONTENT) {
					dialpad.findViewById(R.id.digitsAndBackspace);
					params.height = 0;
				} else {
					status = true;
					params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				}
				dialpad.setLayoutParams(params);
				Intent xintent = new Intent(
						"com.RenteTix.netphone.keybord.status");
				xintent.putExtra("status", status);
				sendBroadcast(xintent);
			} else {
				canChangeKeybordStatus = true;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Starting a touch scroll on either list collapses an open dial pad and broadcasts status
	 * false; an already collapsed pad is left alone.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dialpad
					.getLayoutParams();
			if (params.height == RelativeLayout.LayoutParams.WRAP_CONTENT) {
				dialpad.findViewById(R.id.digitsAndBackspace);
				params.height = 0;
				dialpad.setLayoutParams(params);
				Intent xintent = new Intent(
						"com.RenteTix.netphone.keybord.status");
				xintent.putExtra("status", false);
				sendBroadcast(xintent);
			}
		}
	}

	/**
	 * Builds the call-log list with one entry per cached name, or per number when the name is null
	 * or empty. Because the log is read newest first, the entry kept for each key is its latest
	 * call. Rows whose number is "-1" are left out of the list, but their outgoing duration is
	 * still counted.
	 */
	private class CalllogQueryHandler extends AsyncQueryHandler {

		public CalllogQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

			// Dates are shown as month and day only, from the epoch-millisecond DATE column.
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");

			// On an empty or null cursor, the list, the count label and phonealltime all keep
			// their previous values.
			if (cursor != null && cursor.getCount() > 0) {
				phonealltime = 0;
				cursor.moveToFirst();
				List<CalllogItem> list = new ArrayList<CalllogItem>();
				// Used as a set of keys already added; the value is never read.
				Map<String, String> map = new HashMap<String, String>();
				System.out.println("  phonealltime AAAAAAAAAAAAAA "
						+ phonealltime);
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					int numberColumn = cursor
							.getColumnIndex(CallLog.Calls.NUMBER);
					String contactnumber = cursor.getString(numberColumn);
					int nameColumn = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
					String contactName = cursor.getString(nameColumn);
					int typeColumn = cursor.getColumnIndex(CallLog.Calls.TYPE);
					String contactType = cursor.getString(typeColumn);
					int date = cursor.getColumnIndex(CallLog.Calls.DATE);
					String contactdate = sdf.format(new Date(Long.valueOf(
							cursor.getString(date)).longValue()));
					long duration = cursor.getLong(cursor
							.getColumnIndex(CallLog.Calls.DURATION));
					System.out
							.println("contactnumber  " + contactnumber
									+ "  contactName  " + contactName
									+ " contactType  " + contactType
									+ "  contactdate  " + contactdate
									+ " duration " + duration);
					if (contactType.equals("2")) {
						phonealltime += duration;
					}
					if (!contactnumber.equals("-1")) {
						String key = contactName;
						if ("".equals(contactName) || contactName == null) {
							key = contactnumber;
						}
						if (!map.containsKey(key)) {
							map.put(key, key);
							CalllogItem item = new CalllogItem();
							item.setDuration(duration);
							item.setName(contactName);
							item.setPhone(contactnumber);
							item.setType(contactType);
							item.setDate(contactdate);
							list.add(item);
						}
					}
				}
				// Replaces the adapter each reload, so the list always reflects the latest query.
				listView.setAdapter(new CalllogAdapter(IndexActivity.this, list));
				textview_index_num.setText(list.size() + "条通话记录");
			}
			if (cursor != null) {
				cursor.close();
			}

		}
	}


	
	/**
	 * Dials a call-log entry, passing its cached name, which may be null.
	 */
	public void call(CalllogItem item) {
		MyApplication.call(item.getPhone(), item.getName());
	}

	/**
	 * Dials a contact's stored number, which has already had any "+86" prefix removed, with its
	 * display name.
	 */
	public void call(ContentValues cv) {
		MyApplication.call(cv.getAsString(NUMBER), cv.getAsString(NAME));
	}

	/**
	 * Opens CalllogActivity for one entry, passing its number and name as the "number" and "name"
	 * extras.
	 */
	public void showlog(CalllogItem item) {
		Intent xintent = new Intent(this, CalllogActivity.class);
		xintent.putExtra("number", item.getPhone());
		xintent.putExtra("name", item.getName());
		startActivity(xintent);
	}
}
