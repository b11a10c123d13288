/*
 * Backs a list with ContentValues rows, each read through its "name" and "number" keys. Each row
 * view keeps its ContentValues as its tag, and the adapter itself is the click listener, so a tap
 * passes that row's values to IndexActivity.call. The activity passed in must therefore be an
 * IndexActivity.
 */
package com.RenteTix.netphone.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.RenteTix.netphone.R;
import com.RenteTix.netphone.activity.IndexActivity;

import java.util.List;

/**
 * Contacts that match the digits typed on the dial pad; tapping a row calls that contact.
 */
public class LinkmanAdapter extends BaseAdapter implements View.OnClickListener {
	protected Activity activity;
	protected List<ContentValues> rowList;

	public LinkmanAdapter(Activity activity, List<ContentValues> rowList) {
		super();
		this.activity = activity;
		this.rowList = rowList;
	}

	public int getCount() {
		return rowList.size();
	}

	public Object getItem(int position) {
		return rowList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an id points to a different row once the list
		// changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(
					R.layout.linkman_list_item, null);
			// Set once when the view is created; a recycled view keeps it, and only its tag is
			// refreshed below.
			convertView.setOnClickListener(this);
		}
		ContentValues cv = rowList.get(position);
		((TextView) convertView.findViewById(R.id.display_name)).setText(cv.getAsString("name"));
		((TextView) convertView.findViewById(R.id.number)).setText(cv.getAsString("number"));
		// Reset on every bind, so a recycled view calls the row it now shows, not the one it was
		// made for.
		convertView.setTag(cv);
		return convertView;
	}

	public void onClick(View v) {
		((IndexActivity) activity).call((ContentValues) v.getTag());
	}
}
