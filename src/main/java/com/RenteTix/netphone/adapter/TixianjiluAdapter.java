/*
 * Lists withdrawal records, each a Map, as cashback_row2 rows of four labelled lines: amount with
 * its type, time, memo and status. Views are found once per inflated row and kept in a ViewHolder
 * on the row's tag, then rebound on each getView from the keys money, back_type, isdate, memo and
 * status.
 */
package com.RenteTix.netphone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.RenteTix.netphone.R;

import java.util.List;
import java.util.Map;

public class TixianjiluAdapter extends BaseAdapter {
	protected Activity activity;
	protected List<Map<String, Object>> rowList;
	
	public TixianjiluAdapter(Activity activity, List<Map<String, Object>> rowList) {
		super();
		this.activity = activity;
		this.rowList = rowList;
	}

	public int getCount() {
		return rowList.size();
	}

	/**
	 * Positions at or beyond the list size return null.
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
					R.layout.cashback_row2, null);

			holder = new ViewHolder();
			holder.cb_row_text1 = (TextView) convertView
					.findViewById(R.id.cb_row_text1);
			holder.cb_row_text2 = (TextView) convertView
					.findViewById(R.id.cb_row_text2);
			holder.cb_row_text3 = (TextView) convertView
					.findViewById(R.id.cb_row_text3);
			holder.cb_row_text4 = (TextView) convertView
					.findViewById(R.id.cb_row_text4);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each value is cast to String, so map values of any other type fail here; absent keys
		// show as "null".
		Map<String, Object> map = (Map<String, Object>) this.getItem(position);
		// Amount and type share one line, e.g. money "100" and back_type "A" give "金额:100(A)".
		holder.cb_row_text1.setText("金额:"+(String)map.get("money")+"("+(String)map.get("back_type")+")");
		holder.cb_row_text2.setText("时间:"+(String)map.get("isdate"));
		holder.cb_row_text3.setText("备注:"+(String)map.get("memo"));
		// Status is shown as stored, with no mapping of its value.
		holder.cb_row_text4.setText("状态:"+(String)map.get("status"));
		return convertView;
	}
	
	
	class ViewHolder {
		TextView cb_row_text1;
		TextView cb_row_text2;
		TextView cb_row_text3;
		TextView cb_row_text4;
	}

}
