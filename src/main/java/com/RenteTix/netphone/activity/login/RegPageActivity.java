/*
 * Registration screen: needs a user name, the same password typed in both fields, and a network.
 * SiteSDK.userReg then runs through doAsync off the main thread. Status "0" in the result's first
 * field stores the new credentials in GlobleVar, shows a success toast and goes straight to
 * MainTabActivity without logging in again. Any other status shows the second field.
 */
package com.RenteTix.netphone.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.RenteTix.async.Callback;
import com.RenteTix.netphone.BaseActivity;
import com.RenteTix.netphone.MainTabActivity;
import com.RenteTix.netphone.R;
import com.RenteTix.netphone.common.GlobleVar;
import com.RenteTix.netphone.http.SiteSDK;
import com.network.util.Util;

import java.util.concurrent.Callable;

/**
 * 注册
 */
public class RegPageActivity extends BaseActivity {
	private EditText username, password1, password2, reg_et_yaoqing;
	private Button reg_btn;
	private SiteSDK siteSDK = new SiteSDK();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.reg_page);
		setTitleBar(getString(R.string.main_back), "注册", null);
		username = (EditText) findViewById(R.id.username);
		password1 = (EditText) findViewById(R.id.password1);
		password2 = (EditText) findViewById(R.id.password2);
		reg_et_yaoqing = (EditText) findViewById(R.id.reg_et_yaoqing);
		reg_btn = (Button) findViewById(R.id.reg_btn);
		reg_btn.setOnClickListener(this);
	}

	@Override
	protected void handleTitleBarEvent(int buttonId) {
		// Unlike the login screen, this one has a back button, handled here together with home.
		handleBackAndHomeEvent(buttonId);
	}

	@Override
	protected void checkOtherClick(View v) {
		if (v == reg_btn) {
			final String name = username.getText().toString();
			final String pass = password1.getText().toString();
			// The introducer is not checked; an empty field is sent as an empty string.
			final String introducer = reg_et_yaoqing.getText().toString();
			if ("".equals(name)) {
				showToast("用户名不能为空");
			} else if ("".equals(pass)) {
				showToast("密码不能为空");
			} else if (!pass.equals(password2.getText().toString())) {
				showToast("两次输入的密码不一致");
			} else if (!Util.isNetWorkAvailable()) {
				Util.toNetSeting(this);
			} else {
				doAsync(new Callable<String[]>() {
					public String[] call() throws Exception {
						return siteSDK.userReg(name, pass, introducer);
					}
				}, new Callback<String[]>() {
					public void onCallback(String[] result) {
						if (result == null) {
							showToast("未知错误");
						} else if (result[0].equals("0")) {
							GlobleVar.LoginUsername(name);
							GlobleVar.Loginpassword(pass);
							showToast("恭喜!注册成功");
							startActivity(new Intent(RegPageActivity.this, MainTabActivity.class));
							// Only this screen finishes; a login screen that opened it stays
							// beneath in the back stack.
							finish();
						} else {
							showToast(result[1]);
						}
					}
				});
			}
		}
	}
}
