/*
 * Lists cashback records, each a Map, as cashback_row1 rows showing a number, a time and an
 * amount. Child views are found once at inflation and kept in a ViewHolder on the row's tag; each
 * getView reads the keys e164, isdate and money_cashback from the map at that position.
 */
package com.RenteTix.netphone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.RenteTix.netphone.R;

import java.util.List;
import java.util.Map;

public class FanxianAdapter extends BaseAdapter {
	protected Activity activity;
	protected List<Map<String, Object>> rowList;
	
	public FanxianAdapter(Activity activity, List<Map<String, Object>> rowList) {
		super();
		this.activity = activity;
		this.rowList = rowList;
	}

	public int getCount() {
		return rowList.size();
	}

	/**
	 * Out-of-range positions yield null instead of throwing.
	 */
	public Object getItem(int position) {
		return ((position < rowList.size()) ? rowList.get(position) : null);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(
					R.layout.cashback_row1, null);

			holder = new ViewHolder();
			holder.cb_row_text1 = (TextView) convertView
					.findViewById(R.id.cb_row_text1);
			holder.cb_row_text2 = (TextView) convertView
					.findViewById(R.id.cb_row_text2);
			holder.cb_row_text3 = (TextView) convertView
					.findViewById(R.id.cb_row_text3);
			holder.cb_row_triangle = (ImageView) convertView
					.findViewById(R.id.cb_row_triangle);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Values must be Strings, since each is cast before use; a missing key gives a null cast
		// that joins the text as "null".
		Map<String, Object> map = (Map<String, Object>) this.getItem(position);
		holder.cb_row_text1.setText((String)map.get("e164"));
		holder.cb_row_text2.setText("时间:"+(String)map.get("isdate"));
		// For money_cashback "5" the line reads "返现:5元".
		holder.cb_row_text3.setText("返现:"+(String)map.get("money_cashback")+"元");
		return convertView;
	}
	
	
	class ViewHolder {
		TextView cb_row_text1;
		TextView cb_row_text2;
		TextView cb_row_text3;
		/**
		 * Looked up at inflation but left as the layout sets it.
		 */
		ImageView cb_row_triangle;
	}

}
