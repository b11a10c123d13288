/*
 * Lists the device's call-log rows for the number in the "number" extra, in the provider's default
 * order (newest first), under a header button that calls that number. Each cursor row is copied
 * into a CalllogItem, and the finished list goes to CalllogAdapter1. The title shows the "name"
 * extra, or the number when the name is null or empty.
 */
package com.RenteTix.netphone.activity.index;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.RenteTix.netphone.BaseActivity;
import com.RenteTix.netphone.MyApplication;
import com.RenteTix.netphone.R;
import com.RenteTix.netphone.adapter.CalllogAdapter1;
import com.RenteTix.netphone.model.CalllogItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 通话记录: every call-log row of one number, and a button that calls it.
 */
public class CalllogActivity extends BaseActivity {
	private String number, name;
	private Button calllog_call;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.base_listview);
		number = getIntent().getStringExtra("number");
		name = getIntent().getStringExtra("name");
		setTitleBar(getString(R.string.main_back), name == null || name.equals("") ? number : name, null);

		ListView listView = (ListView) findViewById(R.id.listview);
		// Made as a list header instead of part of the layout, so it scrolls with the rows; the
		// click is handled in checkOtherClick below.
		calllog_call = new Button(this);
		calllog_call.setId(R.id.calllog_call);
		calllog_call.setText("呼叫 " + number);
		calllog_call.setOnClickListener(this);
		listView.addHeaderView(calllog_call);

		List<CalllogItem> list = new ArrayList<CalllogItem>();
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		// An exact match on the stored text, so the same number stored in another form, e.g. with
		// a country prefix, is left out.
		Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, null,
				CallLog.Calls.NUMBER + " = ?", new String[] { number }, CallLog.Calls.DEFAULT_SORT_ORDER);
		// A null cursor leaves the list empty instead of failing.
		while (cursor != null && cursor.moveToNext()) {
			CalllogItem item = new CalllogItem();
			item.setPhone(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)));
			item.setName(cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME)));
			item.setType(cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE)));
			item.setDuration(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION)));
			// DATE holds epoch milliseconds; e.g. a call at 14:05 on 3 March shows as 03-03 14:05,
			// without the year.
			item.setDate(sdf.format(new Date(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)))));
			list.add(item);
		}
		// Safe to close here because the adapter gets the copied list and not the cursor.
		if (cursor != null) {
			cursor.close();
		}
		listView.setAdapter(new CalllogAdapter1(this, list));
	}

	@Override
	protected void checkOtherClick(View v) {
		if (v == calllog_call) {
			// Uses the extras as received, so name may be null.
			MyApplication.call(number, name);
		}
	}

	@Override
	protected void handleTitleBarEvent(int buttonId) {
		handleBackAndHomeEvent(buttonId);
	}
}
