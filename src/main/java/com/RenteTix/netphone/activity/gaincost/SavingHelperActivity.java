/*
 * Shows the money saved on calls: it reads a call time in seconds from IndexActivity.phonealltime,
 * displays it as minutes and seconds, and prices it at 0.1 per minute plus one.
 */
package com.RenteTix.netphone.activity.gaincost;

import android.os.Bundle;
import android.widget.TextView;

import com.RenteTix.netphone.BaseActivity;
import com.RenteTix.netphone.R;
import com.RenteTix.netphone.activity.IndexActivity;

/**
 * 省钱助手
 */
public class SavingHelperActivity extends BaseActivity {
	
	private TextView saving_money,min_count;
	private int phonealltime = 500;
	private float allmoney;
	
	// 页面初始化
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.saving);
		setTitleBar(null, "省钱助手", null);
		// The static value replaces the 500 default each time the screen opens.
		phonealltime = IndexActivity.phonealltime;
		System.out.println(" phonealltime2 "+phonealltime);
		int min = phonealltime / 60;
		int sec = phonealltime % 60;
		saving_money = (TextView) findViewById(R.id.saving_money);
		min_count = (TextView) findViewById(R.id.min_count);
		min_count.setText(min + "分" + sec + "秒");
		// With 500 seconds, min is 8 and sec 20, so the amount is (8 + 1) × 0.1, shown as 0.9.
		allmoney = (float) ((min + 1) * 0.1);
		System.out.println(" 所有的钱都拿出来   " + allmoney);
		saving_money.setText(allmoney + "元");
	}
	
	@Override
	protected void handleTitleBarEvent(int buttonId) {
		
	}
	
}
