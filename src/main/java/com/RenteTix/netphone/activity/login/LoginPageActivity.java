/*
 * Login screen: checks that account and password are non-empty and that a network is available,
 * then runs SiteSDK.userLogin off the main thread through doAsync. A result whose first field is
 * "0" counts as success: it stores the credentials in GlobleVar, opens MainTabActivity and
 * finishes this screen so back does not return to it. Any other result shows its second field as
 * the message. The register button opens RegPageActivity.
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
 * 登录
 */
public class LoginPageActivity extends BaseActivity {
	private EditText login_edit_account, login_edit_pwd;
	private Button login_btn, reg_btn;
	private SiteSDK siteSDK = new SiteSDK();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.loginpage);
		setTitleBar(null, "登录", null);
		login_edit_account = (EditText) findViewById(R.id.login_edit_account);
		login_edit_pwd = (EditText) findViewById(R.id.login_edit_pwd);
		login_btn = (Button) findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);
		reg_btn = (Button) findViewById(R.id.reg_btn);
		reg_btn.setOnClickListener(this);
	}

	@Override
	protected void handleTitleBarEvent(int buttonId) {
	}

	@Override
	protected void checkOtherClick(View v) {
		if (v == reg_btn) {
			startActivity(new Intent(this, RegPageActivity.class));
		} else if (v == login_btn) {
			final String name = login_edit_account.getText().toString();
			final String pass = login_edit_pwd.getText().toString();
			if ("".equals(name)) {
				showToast("用户名不能为空");
			} else if ("".equals(pass)) {
				showToast("密码不能为空");
			} else if (!Util.isNetWorkAvailable()) {
				Util.toNetSeting(this);
			} else {
				// name and pass are final copies taken at click time, so the worker and the
				// callback both use what was typed then.
				doAsync(new Callable<String[]>() {
					public String[] call() throws Exception {
						return siteSDK.userLogin(name, pass);
					}
				}, new Callback<String[]>() {
					public void onCallback(String[] result) {
						// null gets a generic message; otherwise result[0] is the status and
						// result[1] the message, e.g. {"0", ...} logs in and {"1", text} shows
						// text.
						if (result == null) {
							showToast("未知错误");
						} else if (result[0].equals("0")) {
							GlobleVar.LoginUsername(name);
							GlobleVar.Loginpassword(pass);
							startActivity(new Intent(LoginPageActivity.this, MainTabActivity.class));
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
