/*
 * Drives the dialer screen IndexActivity and the screens it opens against the local test server
 * and the phone-data content provider. Keypad input is matched against contacts by number, keypad
 * spelling and initials. Call-log entries are grouped per person. Each test also checks the
 * callback call, number validation, the balance line and the update dialog. setUp registers and
 * logs in a user, recharges 20 and adds two contacts, so every test starts with a known balance
 * and known matches. Activities are built with Robolectric, and waitFor spins the main looper
 * while background requests to the server finish.
 */
package com.RenteTix.netphone.activity;

import static com.RenteTix.netphone.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.RenteTix.netphone.MyApplication;
import com.RenteTix.netphone.R;
import com.RenteTix.netphone.activity.index.CalllogActivity;
import com.RenteTix.netphone.activity.more.UpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubhost.PhoneDataProvider;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
	private String user;

	@Before
	public void setUp() throws Exception {
		app();
		user = newUser();
		recharge("20");
		contact("ZHANG SAN", "+8613800000001", "ZHANG SAN");
		contact("LI SI", "13912345678", "LI SI");
	}

	/**
	 * Writes one call-log row through the app's content resolver, so IndexActivity reads it like a
	 * real call record; a null name is stored as given.
	 */
	static void call(String number, String name, int type, long date, long duration) {
		ContentValues cv = new ContentValues();
		cv.put(CallLog.Calls.NUMBER, number);
		cv.put(CallLog.Calls.CACHED_NAME, name);
		cv.put(CallLog.Calls.TYPE, type);
		cv.put(CallLog.Calls.DATE, date);
		cv.put(CallLog.Calls.DURATION, duration);
		MyApplication.context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, cv);
	}

	private IndexActivity index() throws Exception {
		IndexActivity a = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// The balance arrives from a background request, so the screen counts as ready only once
		// the money text is no longer its initial value.
		waitFor(() -> text(a, R.id.textview_index_money).startsWith("账户余额"));
		return a;
	}

	private static void press(IndexActivity a, String keys) {
		for (char c : keys.toCharArray()) {
			// Digits map through their position in the id array, so '3' gives R.id.three; '*'
			// gives R.id.star and any other character falls through to R.id.pound.
			int id = "0123456789".indexOf(c) >= 0
					? new int[] { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
							R.id.seven, R.id.eight, R.id.nine }[c - '0']
					: c == '*' ? R.id.star : R.id.pound;
			a.findViewById(id).performClick();
		}
	}

	private static ListView linkmen(IndexActivity a) {
		return (ListView) a.findViewById(R.id.lv_linkman);
	}

	/** Types 138 on the pad, calls the contact found, and the call log then shows the call. */
	@Test
	public void typeFindCallAndSeeItInTheLog() throws Exception {
		ActivityController<IndexActivity> c = Robolectric.buildActivity(IndexActivity.class).setup();
		IndexActivity a = c.get();
		waitFor(() -> text(a, R.id.textview_index_money).equals("账户余额：20.00元"));
		// Typing 138 matches only ZHANG SAN, whose number is stored as +8613800000001. The call
		// intent at 274 carries 13800000001, so the app strips the country prefix before calling.
		press(a, "138");
		assertEquals("138", text(a, R.id.btn_calllog_call));
		assertEquals(View.VISIBLE, linkmen(a).getVisibility());
		assertEquals("1条符合条件的记录", text(a, R.id.textview_index_linkman));
		ListView list = linkmen(a);
		// The list is measured and laid out before a row view is taken from its adapter.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("ZHANG SAN", ((TextView) row.findViewById(R.id.display_name)).getText().toString());
		row.performClick();
		Intent call = waitForStarted(a);
		assertEquals(CallbackActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13800000001", call.getStringExtra("number"));

		CallbackActivity cb = Robolectric.buildActivity(CallbackActivity.class, call).setup().get();
		waitFor(() -> text(cb, R.id.tv_callback_status).equals("呼叫成功，请注意接听系统回拨电话!"));
		// The server records every callback request, and the last one must name the logged-in user
		// as caller ([0]) and the contact's bare number as callee ([1]).
		String[] task = server.callTasks().get(server.callTasks().size() - 1);
		assertEquals(user, task[0]);
		assertEquals("13800000001", task[1]);
		// A successful callback closes its own screen, unlike the refused case checked at 364.
		waitFor(cb::isFinishing);

		// The call log is read again on resume, so a pause and resume is what makes the new call
		// show up in the list.
		c.pause().resume();
		waitFor(() -> text(a, R.id.textview_index_num).equals("1条通话记录"));
		View log = ((ListView) a.findViewById(R.id.lv_calllog)).getAdapter().getView(0, null, null);
		assertEquals("ZHANG SAN", ((TextView) log.findViewById(R.id.textview_calllog_name)).getText().toString());
	}

	@Test
	public void digitsMatchNumberSpellingAndInitials() throws Exception {
		// Adds a contact with no name or sort key, so matching must cope with nulls; its number
		// contains none of the digit sequences typed below, and it never adds a match.
		contact(null, "13700000000", null);
		IndexActivity a = index();
		// On a phone keypad 9426 spells ZHAN, so it matches ZHANG SAN by spelling, not by number.
		press(a, "9426");
		assertEquals("1条符合条件的记录", text(a, R.id.textview_index_linkman));
		// A long press clears the whole input, and an empty input hides the match list.
		a.findViewById(R.id.backspace).performLongClick();
		assertEquals("", text(a, R.id.btn_calllog_call));
		assertEquals(View.GONE, linkmen(a).getVisibility());
		// 97 matches the initials Z and S of ZHANG SAN.
		press(a, "97");
		assertEquals("1条符合条件的记录", text(a, R.id.textview_index_linkman));
		assertEquals("ZHANG SAN", ((ContentValues) linkmen(a).getAdapter().getItem(0)).getAsString("name"));
		// A short press removes only the last digit, so 97 becomes 9.
		a.findViewById(R.id.backspace).performClick();
		assertEquals("9", text(a, R.id.btn_calllog_call));
		// 95 would need the initials Z then J, K or L, so nothing matches.
		press(a, "5");
		assertEquals("0条符合条件的记录", text(a, R.id.textview_index_linkman));
	}

	@Test
	public void callLogGroupsByPersonAndSumsOutgoing() throws Exception {
		long now = System.currentTimeMillis();
		// Two outgoing calls to ZHANG SAN (125 s and 30 s) and an incoming and a missed call from
		// an unnamed number must collapse into two grouped rows.
		call("13800000001", "ZHANG SAN", CallLog.Calls.OUTGOING_TYPE, now, 125);
		call("13800000001", "ZHANG SAN", CallLog.Calls.OUTGOING_TYPE, now - 1000, 30);
		call("13700000000", "", CallLog.Calls.INCOMING_TYPE, now - 2000, 40);
		call("13700000000", null, CallLog.Calls.MISSED_TYPE, now - 3000, 0);
		IndexActivity a = index();
		waitFor(() -> text(a, R.id.textview_index_num).equals("2条通话记录"));
		// phonealltime sums only outgoing durations: 125 + 30 = 155, while the incoming 40 s is
		// left out.
		assertEquals(155, IndexActivity.phonealltime);
		ListView list = (ListView) a.findViewById(R.id.lv_calllog);
		View first = list.getAdapter().getView(0, null, list);
		// The row shows the newest call's 125 s as 2 minutes 5 seconds, not the grouped total.
		assertEquals("13800000001 通话时间:2分5秒", ((TextView) first.findViewById(R.id.textview_calllog_num)).getText().toString());
		View second = list.getAdapter().getView(1, null, list);
		// Both calls from this number have an empty or null cached name, so the name view falls
		// back to the number.
		assertEquals("13700000000", ((TextView) second.findViewById(R.id.textview_calllog_name)).getText().toString());

		first.findViewById(R.id.layout_calllog).performClick();
		Intent detail = waitForStarted(a);
		assertEquals(CalllogActivity.class.getName(), detail.getComponent().getClassName());
		CalllogActivity log = Robolectric.buildActivity(CalllogActivity.class, detail).setup().get();
		ListView rows = (ListView) log.findViewById(R.id.listview);
		assertEquals(3, rows.getAdapter().getCount());
		log.findViewById(R.id.calllog_call).performClick();
		assertEquals("13800000001", waitForStarted(log).getStringExtra("number"));

		// The left part of a row starts a callback call directly instead of opening the detail
		// screen.
		first.findViewById(R.id.layout_calllog_left).performClick();
		assertEquals(CallbackActivity.class.getName(), waitForStarted(a).getComponent().getClassName());
	}

	@Test
	public void balanceFailureAndNumberRules() throws Exception {
		// This number is logged in but never registered, so the balance request fails and the
		// failure text is shown.
		login(newNumber());
		IndexActivity a = Robolectric.buildActivity(IndexActivity.class).setup().get();
		waitFor(() -> text(a, R.id.textview_index_money).equals("账户余额查询失败"));
		// The first call press leaves the digits in place, so after typing 3456 the second press
		// tries 123456, which is rejected with a toast.
		press(a, "12");
		a.findViewById(R.id.btn_call).performClick();
		press(a, "3456");
		a.findViewById(R.id.btn_call).performClick();
		waitForToast("您的号码有误，请重新输入！");
		a.findViewById(R.id.backspace).performLongClick();
		// 91234567 is turned away with a different message than 123456.
		press(a, "91234567");
		a.findViewById(R.id.btn_call).performClick();
		waitForToast("号码有误，请重新输入");
		a.findViewById(R.id.backspace).performLongClick();
		press(a, "10086");
		a.findViewById(R.id.btn_call).performClick();
		// A five-digit number passes the checks and starts the callback screen with it.
		assertEquals("10086", waitForStarted(a).getStringExtra("number"));
	}

	@Test
	public void refusedCallAndTelIntent() throws Exception {
		login(newNumber());
		// A tel: intent is accepted as well. Its +86 prefix is stripped, and the name is looked up
		// among the contacts from setUp.
		CallbackActivity cb = Robolectric.buildActivity(CallbackActivity.class,
				new Intent(Intent.ACTION_CALL, Uri.parse("tel:+8613912345678"))).setup().get();
		assertEquals("13912345678", text(cb, R.id.tv_callback_num));
		assertEquals("LI SI", text(cb, R.id.tv_callback_name));
		// This login is unknown to the server, so the call fails and the screen stays open for the
		// user.
		waitFor(() -> text(cb, R.id.tv_callback_status).equals("呼叫失败"));
		assertTrue(!cb.isFinishing());
	}

	@Test
	public void newerVersionOpensUpdateDialog() throws Exception {
		// Raising the server version above the one app() set makes the start-up check open the
		// update dialog. It is put back at once because the server is static and shared with later
		// tests.
		server.setVersion("1.3");
		IndexActivity a = Robolectric.buildActivity(IndexActivity.class).setup().get();
		Intent update = waitForStarted(a);
		server.setVersion("1.2");
		assertEquals(UpdateDialog.class.getName(), update.getComponent().getClassName());
		UpdateDialog d = Robolectric.buildActivity(UpdateDialog.class, update).setup().get();
		assertEquals("发现新版本1.3，是否下载？", text(d, R.id.message));
		d.findViewById(R.id.btn_download).performClick();
		Intent view = waitForStarted(d);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The download link is built from the configured server URL plus a fixed path.
		assertEquals(server.url() + "download/netphone.apk", view.getDataString());
		UpdateDialog later = Robolectric.buildActivity(UpdateDialog.class, update).setup().get();
		later.findViewById(R.id.btn_later).performClick();
		assertTrue(later.isFinishing());
	}

	/** The phone-data stand-in, keeping each cursor it hands out. */
	public static class CursorKeeper extends PhoneDataProvider {
		/**
		 * Queries may run on background threads while the test thread reads the list inside
		 * waitFor, hence a copy-on-write list. It is static, so it keeps every cursor this
		 * provider has handed out in the JVM.
		 */
		static final List<Cursor> cursors = new CopyOnWriteArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			Cursor c = super.query(uri, projection, selection, args, sortOrder);
			cursors.add(c);
			return c;
		}
	}

	/** The contacts read at the start and the call log read on each resume leave no cursor open. */
	@Test
	public void loadsCloseTheirCursors() throws Exception {
		// Registers this provider under the same names as app(), so both contact and call-log
		// queries go through it.
		ShadowContentResolver.registerProviderInternal("call_log",
				Robolectric.setupContentProvider(CursorKeeper.class, "com.android.contacts"));
		Robolectric.buildActivity(IndexActivity.class).setup().pause().resume();
		// setup() reads the contacts and the call log once each, and the extra pause and resume
		// reads the call log again, so 1 + 1 + 1 = 3 cursors, all of which must end up closed.
		waitFor(() -> CursorKeeper.cursors.size() == 3 && CursorKeeper.cursors.stream().allMatch(Cursor::isClosed));
	}
}
