/*
 * Shows call-log entries as list rows, each with a name or number, its call time as minutes and
 * seconds, a date and an icon for the call type, and sends row taps back to the hosting
 * IndexActivity. getView inflates a row once, keeps its child views in a ViewHolder stored as the
 * row's tag, and on every call rebinds the texts and re-tags the two clickable areas with the
 * current CalllogItem. onClick reads those tags to tell the areas apart: a Map tag opens the
 * entry's log, a bare item tag places a call.
 */
package com.RenteTix.netphone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.RenteTix.netphone.R;
import com.RenteTix.netphone.activity.IndexActivity;
import com.RenteTix.netphone.model.CalllogItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalllogAdapter extends BaseAdapter implements View.OnClickListener {
	protected Activity activity;
	protected List<CalllogItem> rowList;
	

	public CalllogAdapter(Activity activity, List<CalllogItem> rowList) {
		super();
		this.activity = activity;
		this.rowList = rowList;
	}

	public int getCount() {
		return rowList.size();
	}

	public Object getItem(int position) {
		// Positions past the end of the list give null rather than an exception.
		return ((position < rowList.size()) ? rowList.get(position) : null);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Fills one row; a recycled convertView is trusted to carry the ViewHolder it was given when
	 * first inflated here.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(
					R.layout.calllog_list_item, null);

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
			// Both areas share this adapter as their one listener, set only at inflation; onClick
			// learns which area was tapped from the kind of tag each is given below.
			holder.layout_calllog.setOnClickListener(this);
			holder.layout_calllog_left = convertView.findViewById(R.id.layout_calllog_left);
			holder.layout_calllog_left.setOnClickListener(this);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CalllogItem ci = (CalllogItem) this.getItem(position);
		
		// Splits the duration in seconds, e.g. 125 gives mint 2 and s 5, so the text becomes
		// "通话时间:2分5秒"; 45 gives mint 0 and the text "通话时间:45秒".
		long mint = ci.getDuration() / 60; 
		long s = ci.getDuration() % 60; 
		String shijian = "通话时间:";
		if(mint == 0){   
			shijian += s + "秒";
	    }else{
	    	shijian += mint + "分" + s +  "秒";
	    }
		// With a non-empty name the name is the title and number plus time the second line; a null
		// or empty name puts the number in the title and only the time below.
		if (!(("").equals(ci.getName())) && (ci.getName()!=null)) {
			holder.textview_calllog_name.setText(ci.getName());
			holder.textview_calllog_num.setText(ci.getPhone() + " " + shijian);
		}else{
			holder.textview_calllog_name.setText(ci.getPhone());
			holder.textview_calllog_num.setText(shijian);
		}
		
		
		// Tags are reset on every bind, so a recycled row hands the item it now shows, not an
		// older one, to onClick.
		holder.layout_calllog_left.setTag(ci);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("calllogItem" , ci);
		// Wrapping the item in a Map is how onClick tells this area from the left one, whose tag
		// is the plain item.
		holder.layout_calllog.setTag(map);
		
		holder.textview_calllog_date.setText(ci.getDate());
		// Type "1" picks ic_calllog_in, "2" picks ic_calllog_out, and any other value picks
		// ic_calllog_missed.
		if (ci.getType().equals("1")) {
			holder.imageview_calllog_type.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_calllog_in));
		}else if (ci.getType().equals("2")) {
			holder.imageview_calllog_type.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_calllog_out));
		}else {
			holder.imageview_calllog_type.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_calllog_missed));
		}
		return convertView;
	}

	/**
	 * The adapter's Activity must be an IndexActivity, since both branches cast it to call showlog
	 * or call.
	 */
	public void onClick(View v) {
		Object object = v.getTag();
		if (object instanceof Map) {
			Map map = (Map) object;
			CalllogItem calllogItem = (CalllogItem)map.get("calllogItem");
			((IndexActivity)activity).showlog(calllogItem);
		}else {
			CalllogItem calllogItem =  (CalllogItem) v.getTag();
			((IndexActivity)activity).call(calllogItem);
		}
		
	}
	
	class ViewHolder {
			TextView textview_calllog_name;
			TextView textview_calllog_num;
			TextView textview_calllog_date;
			ImageView imageview_calllog_type;
			View layout_calllog , layout_calllog_left;
	}

}
