/*
 * Binds rows of a contacts phone cursor to contact_list_item views, each showing a display name, a
 * number and a share button tagged with that number. newView fills the fresh view as well, while
 * bindView refills it and attaches the share listener, so a row is correct whichever call it last
 * got. As a filter source for an AutoCompleteTextView, runQueryOnBackgroundThread runs a new phone
 * query matched on the typed text, and convertToString hands the chosen row's number back to the
 * text box.
 */
package com.RenteTix.netphone.adapter;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.RenteTix.netphone.R;

@SuppressLint("NewApi")
public class ContactsAdapter extends CursorAdapter {
	/**
	 * Content resolver from the construction context, used to run filter queries.
	 */
	private ContentResolver mContent;
	/**
	 * Listener for every share button, attached in bindView; null when built with the two-argument
	 * constructor.
	 */
	private View.OnClickListener share_listener;
	/**
	 * Text box whose current text, not the constraint argument, drives the filter query.
	 */
	private AutoCompleteTextView acm = null;
	
	public ContactsAdapter (Context  context, Cursor cursor){
		super(context,cursor);
		mContent = context.getContentResolver();
	}
	
	public ContactsAdapter (Context  context, Cursor cursor, View.OnClickListener btn_listener, AutoCompleteTextView acm){
		super(context,cursor);
		mContent = context.getContentResolver();
		this.share_listener =  btn_listener;
		this.acm = acm;
	}
	
	 public void notifyDataSetChanged () {
		 super.notifyDataSetChanged();
	 }
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View convertView = inflater.inflate(R.layout.contact_list_item,
				null);
		
		TextView username = (TextView) convertView
				.findViewById(R.id.display_name);
		
		TextView phoneno1 = (TextView) convertView
				.findViewById(R.id.number);

		Button share = (Button) convertView
				.findViewById(R.id.share);
		// Tagging the button with the number lets the share listener read which number the tapped
		// row holds.
		String p = cursor.getString(cursor
				.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
		phoneno1.setText(p);
		
		username.setText(cursor.getString(cursor
				.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME)));
		
		share.setTag(p);
		
		return convertView;
	}

	// bindView() 是把数据放到 Item的view 里
	@Override
	public void bindView(View convertView, Context context, Cursor cursor) {
			
			TextView username = (TextView) convertView
					.findViewById(R.id.display_name);
			TextView phoneno1 = (TextView) convertView
					.findViewById(R.id.number);
			
			Button share = (Button) convertView
					.findViewById(R.id.share);
			// The listener is attached here rather than in newView, so recycled rows also get it.
			share.setOnClickListener(share_listener);
			
			String p = cursor.getString(cursor
					.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
			phoneno1.setText(p);
			username.setText(cursor.getString(cursor
					.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME)));
			
			share.setTag(p);
	}

	// 输入字符时运行查询

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		Log.e("ContactsAdapter", "runQueryOnBackgroundThread()!!!"
				+ acm.getText().toString());
		super.runQueryOnBackgroundThread(constraint);
		if (getFilterQueryProvider() != null) {
			Log.e("ContactsAdapter", "getFilterQueryProvider()!!!");
			return getFilterQueryProvider().runQuery(constraint);
		}
		String[] args = null;
		if (acm.getText().toString() != null) {
			StringBuilder buffer = new StringBuilder();
			buffer.append("UPPER(");
			buffer
					.append(ContactsContract.CommonDataKinds.Phone.NUMBER);
			buffer.append(") GLOB ?");
			// The typed text is wrapped in % wildcards three times, one per placeholder in the
			// selection, e.g. "13" gives "%13%" matched against display_name, sort_key and data1.
			args = new String[] { "%" + acm.getText().toString() + "%",
					"%" + acm.getText().toString() + "%",
			"%" + acm.getText().toString() + "%", };
		}
		Uri
				.parse("content://com.android.contacts/data/phones");
		// Results come back ordered by sort_key with localized collation.
		Cursor cursor = mContent.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
				"display_name like? or sort_key like? or data1 like?", args,
				"sort_key COLLATE LOCALIZED asc");

		return cursor;
	}

	// 过滤，返回为String到文本框

	@Override
	public CharSequence convertToString(Cursor cursor) {
		return cursor
				.getString(cursor
						.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
	}

	
}
