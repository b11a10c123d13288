/*
 * Lets the logged-in user change their password. The two new-password fields must match and the
 * network must be up. Then SiteSDK.changePassword runs through doAsync with the current user key
 * and the old and new passwords. On a "0" status the callback closes the screen, clears the global
 * session and broadcasts a logout action; otherwise it shows the message returned by the server.
 */
package com.RenteTix.netphone.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.RenteTix.async.Callback;
import com.RenteTix.netphone.BaseActivity;
import com.RenteTix.netphone.R;
import com.RenteTix.netphone.common.GlobleVar;
import com.RenteTix.netphone.http.SiteSDK;
import com.network.util.Util;

import java.util.concurrent.Callable;

public class ModiPwdActivity extends BaseActivity {
	private EditText oldPwdField;
	private EditText newPwdField;
	private EditText newPwdField2;
	private Button btn_ok;
	private Button btn_cancle;
	private SiteSDK siteSDK = new SiteSDK();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modi_pwd_dialog);
		oldPwdField = (EditText)findViewById(R.id.oldPwdField);
		newPwdField = (EditText)findViewById(R.id.newPwdField);
		newPwdField2 = (EditText)findViewById(R.id.newPwdField2);
		btn_ok = (Button)findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		btn_cancle = (Button)findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(this);
	}

	@Override
	protected void handleTitleBarEvent(int buttonid) {}

	@Override
	protected void checkOtherClick(View v) {
		if(v == btn_ok){
			// Only the two new fields are compared here, so two empty fields pass, and the old
			// password is not checked before sending.
			if(!newPwdField.getText().toString().equals(newPwdField2.getText().toString())){
				this.showToast("新密码和确认密码不一致");
			}else {
				if(!Util.isNetWorkAvailable()){
					Util.toNetSeting(ModiPwdActivity.this);
					return;
				}
				doAsync(new Callable<String[]>(){
					@Override
					public String[] call() throws Exception {
						// The fields are read on the background thread at call time, so later
						// edits are not seen.
						return siteSDK.changePassword(GlobleVar.loginUserKey(), 
								oldPwdField.getText().toString(), newPwdField.getText().toString());
					}
				},new Callback<String[]>(){
					@Override
					public void onCallback(String[] result) {
						if(result == null){
							ModiPwdActivity.this.showToast("未知错误");
						}else if(result[0].equals("0")){
							ModiPwdActivity.this.showLongToast("修改成功！");
							ModiPwdActivity.this.finish();
							// The logout broadcast goes out after GlobleVar.clear(), so the global
							// state is already empty when it is sent.
							GlobleVar.clear();
							Intent xintent = new Intent("com.RenteTix.netphone.logout");
							sendBroadcast(xintent);
						}else {
							// On failure, result[1] is appended to the failure text.
							ModiPwdActivity.this.showToast("修改失败"+result[1]);
						}
					}
				});
			}
		}else if(v == btn_cancle){
			this.finish();
		}
	}

}
