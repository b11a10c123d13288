/*
 * A dialog-style screen that submits a withdrawal to an Alipay account. The user enters the
 * account and nickname, and btn_ok checks that both are non-empty, then sends them with the login
 * key to SiteSDK.withdraw through doAsync, whose callback reports the outcome. Success or 取消
 * closes the screen, while a failure keeps it open for correction.
 */
package com.RenteTix.netphone.activity.cashback;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.RenteTix.async.Callback;
import com.RenteTix.netphone.BaseActivity;
import com.RenteTix.netphone.R;
import com.RenteTix.netphone.common.GlobleVar;
import com.RenteTix.netphone.http.SiteSDK;

import java.util.concurrent.Callable;

public class ZhifubaoActivity extends BaseActivity {
	// 支付宝账号
	private EditText zfb_zh_field;
	// 支付宝昵称
	private EditText zfb_nc_field;
	private Button btn_ok;
	private Button btn_cancle;
	private SiteSDK siteSDK = new SiteSDK();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhifubao_dialog);

		zfb_zh_field = (EditText) findViewById(R.id.zfb_zh_field);
		zfb_nc_field = (EditText) findViewById(R.id.zfb_nc_field);

		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(this);
	}

	@Override
	protected void handleTitleBarEvent(int buttonId) {
	}

	@Override
	protected void checkOtherClick(View sender) {
		if (sender == btn_ok) {
			// The check compares only with the empty string, so text made of spaces passes and is
			// sent as entered.
			if ("".equals(zfb_zh_field.getText().toString())) {
				showToast("支付宝账户不能为空");
				return;
			}
			if ("".equals(zfb_nc_field.getText().toString())) {
				showToast("支付宝昵称不能为空");
				return;
			}
			doAsync(new Callable<String[]>() {
				@Override
				public String[] call() throws Exception {
					// The field text is read again here rather than reused from the checks above.
					return siteSDK.withdraw(
							GlobleVar.loginUserKey(),
							zfb_zh_field.getText().toString(), zfb_nc_field
									.getText().toString());
				}
			}, new Callback<String[]>() {
				@Override
				public void onCallback(String[] result) {
					// Status "0" in result[0] means the request was accepted. Any other status
					// shows result[1] as the server's message and leaves the fields for another
					// try.
					if (result == null)
						showToast("未知错误");
					else if (result[0].equals("0")) {
						showLongToast("提现申请成功提交！");
						finish();
					} else {
						showToast(result[1]);
					}

				}
			});

		} else if (sender == btn_cancle) {
			finish();
		}
	}
}
