/*
 * Shows every phone-number row of the device's contacts, sorted by sort key in locale order. One
 * ContactsAdapter over one cursor backs both the list and the search field's suggestions. Tapping
 * a row reads the number and display name of the cursor at that position and places a call through
 * MyApplication. The share listener, passed to the adapter, opens an SMS composer to the number
 * held in the tapped view's tag, with a fixed invitation text.
 */
package com.RenteTix.netphone.activity.index;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.RenteTix.netphone.BaseActivity;
import com.RenteTix.netphone.MyApplication;
import com.RenteTix.netphone.R;
import com.RenteTix.netphone.adapter.ContactsAdapter;

/**
 * 联系人: the phone's contacts, searched through the text field; a row calls, its share button
 * texts the number an invitation.
 */
public class MyCatactActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private AutoCompleteTextView search_text;
	private ListView contact_list;
	private ContactsAdapter adapter;

	private View.OnClickListener shareListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The view's tag becomes the recipient of the sms: URI, so a view given this listener
			// must carry the number as its tag.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + v.getTag()));
			intent.putExtra("sms_body", "我在用网络电话打电话，省钱又方便，推荐你也来试试！");
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.contact);
		hideTitleView();
		search_text = (AutoCompleteTextView) findViewById(R.id.search_text);
		contact_list = (ListView) findViewById(R.id.contact_list);
		// Phone rows, not contacts: a contact with two numbers appears twice.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null, null, null, "sort_key COLLATE LOCALIZED asc");
		adapter = new ContactsAdapter(this, cursor, shareListener, search_text);
		search_text.setAdapter(adapter);
		contact_list.setAdapter(adapter);
		contact_list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is the adapter's cursor moved to that row; getColumnIndexOrThrow throws if a
		// column is missing rather than returning -1.
		Cursor c = (Cursor) adapter.getItem(position);
		MyApplication.call(c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)),
				c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
	}

	@Override
	protected void handleTitleBarEvent(int buttonId) {
	}
}
