/*
 * Shows the logged-in user's account name and balance, with a button that opens PayActivity and a
 * 刷新 title button. onCreate fills in the name from GlobleVar and calls refreshMoney, which queries
 * SiteSDK.getUserMoney through doAsync and writes the result into tv_cb_money1.
 */
package com.RenteTix.netphone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.RenteTix.async.Callback;
import com.RenteTix.netphone.BaseActivity;
import com.RenteTix.netphone.R;
import com.RenteTix.netphone.activity.more.PayActivity;
import com.RenteTix.netphone.common.GlobleVar;
import com.RenteTix.netphone.http.SiteSDK;
import com.network.util.Util;

import java.util.concurrent.Callable;

/**
 * 
 * 余额查询
 * 
 */
public class yue extends BaseActivity {

	// 账户
	private TextView tv_cb_user1;
	// 账户余额
	private TextView tv_cb_money1;
	private SiteSDK siteSDK = new SiteSDK();
	private Button btn_pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.yue);
		setTitleBar(null, "余额", "刷新");

		tv_cb_user1 = (TextView) findViewById(R.id.tv_cb_user1);
		tv_cb_money1 = (TextView) findViewById(R.id.tv_cb_money1);
		btn_pay=(Button) findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(yue.this, PayActivity.class);
				startActivity(intent);
			}
		});

		tv_cb_user1.setText("账户:" + GlobleVar.LoginUsername());
		refreshMoney();
	}

	private void refreshMoney() {
		// Without a network, the query is skipped and Util.toNetSeting is called instead, so the
		// balance label keeps its previous text.
		if (!Util.isNetWorkAvailable()) {
			Util.toNetSeting(this);
		} else {
			doAsync(new Callable<String[]>() {
				@Override
				public String[] call() throws Exception {
					return siteSDK.getUserMoney(GlobleVar.loginUserKey());
				}
			}, new Callback<String[]>() {
				@Override
				public void onCallback(String[] result) {
					// result[0] is the status. For example, {"0", "12.50"} shows 账户余额:12.50元,
					// while any other status shows result[1] as a message and leaves the label
					// unchanged.
					if (result == null)
						showToast("未知错误");
					else if (result[0].equals("0")) {
						tv_cb_money1.setText("账户余额:" + result[1]+"元");
					} else {
						showToast(result[1]);
					}
				}
			});
		}
	}

	@Override
	protected void handleTitleBarEvent(int buttonId) {
		// The right button (刷新) reruns the same query, including the network check.
		if (buttonId == RIGHT_BUTTON) {
			// refresh
			refreshMoney();
		}
	}

}
