/*
 * Renders the same call-log rows as CalllogAdapter, with name or number, formatted call time, date
 * and type icon, but inflates calllog_list_item1 and sets no click listeners. Row views are found
 * once at inflation, held in a ViewHolder kept as the row's tag, and rebound on each getView from
 * the CalllogItem at that position.
 */
package com.RenteTix.netphone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.RenteTix.netphone.R;
import com.RenteTix.netphone.model.CalllogItem;

import java.util.List;

public class CalllogAdapter1 extends BaseAdapter {
	protected Activity activity;
	protected List<CalllogItem> rowList;
	

	public CalllogAdapter1(Activity activity, List<CalllogItem> rowList) {
		super();
		this.activity = activity;
		this.rowList = rowList;
	}

	public int getCount() {
		return rowList.size();
	}

	/**
	 * An index at or beyond the list size returns null.
	 */
	public Object getItem(int position) {
		return ((position < rowList.size()) ? rowList.get(position) : null);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled convertView is taken to carry a ViewHolder made by this adapter.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(
					R.layout.calllog_list_item1, null);

			holder = new ViewHolder();
			holder.textview_calllog_name = (TextView) convertView
					.findViewById(R.id.textview_calllog_name);
			holder.textview_calllog_num = (TextView) convertView
					.findViewById(R.id.textview_calllog_num);
			holder.textview_calllog_date = (TextView) convertView
					.findViewById(R.id.textview_calllog_date);
			holder.imageview_calllog_type = (ImageView) convertView
					.findViewById(R.id.imageview_calllog_type);
			holder.layout_calllog = convertView.findViewById(R.id.layout_calllog);
			holder.layout_calllog_left = convertView.findViewById(R.id.layout_calllog_left);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CalllogItem ci = (CalllogItem) this.getItem(position);
		
		// Duration is in seconds: 75 gives "通话时间:1分15秒", while 30 stays below a minute and gives
		// "通话时间:30秒".
		long mint = ci.getDuration() / 60; 
		long s = ci.getDuration() % 60; 
		String shijian = "通话时间:";
		if(mint == 0){   
			shijian += s + "秒";
	    }else{
	    	shijian += mint + "分" + s +  "秒";
	    }
		// A null or empty name makes the number the title; otherwise the name is the title and the
		// number is shown before the call time.
		if (!(("").equals(ci.getName())) && (ci.getName()!=null)) {
			holder.textview_calllog_name.setText(ci.getName());
			holder.textview_calllog_num.setText(ci.getPhone() + " " + shijian);
		}else{
			holder.textview_calllog_name.setText(ci.getPhone());
			holder.textview_calllog_num.setText(shijian);
		}
		
		
		// The item is attached as a tag, yet this adapter gives the view no listener, so any use
		// of the tag has to come from code that sets one.
		holder.layout_calllog_left.setTag(ci);
		
		holder.textview_calllog_date.setText(ci.getDate());
		// "1" and "2" select the in and out icons; every other type string shows the missed icon.
		if (ci.getType().equals("1")) {
			holder.imageview_calllog_type.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_calllog_in));
		}else if (ci.getType().equals("2")) {
			holder.imageview_calllog_type.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_calllog_out));
		}else {
			holder.imageview_calllog_type.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_calllog_missed));
		}
		return convertView;
	}
	
	class ViewHolder {
			TextView textview_calllog_name;
			TextView textview_calllog_num;
			TextView textview_calllog_date;
			ImageView imageview_calllog_type;
			View layout_calllog , layout_calllog_left;
	}

}
