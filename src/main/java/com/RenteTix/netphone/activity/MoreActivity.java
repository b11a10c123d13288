/*
 * Builds the 更多 menu screen. onCreate binds each menu row and registers the activity as its click
 * listener, and checkOtherClick maps the clicked row to an action. Most rows just start another
 * activity, and three open MyWebActivity with a page under GlobleVar.MY_SDK_URL and a title. The
 * other rows run their own logic: a dialog that stores the call-priority choice in default
 * SharedPreferences under CallerType, an asynchronous version check through SiteSDK, and a logout
 * confirmation that clears GlobleVar and sends a logout broadcast.
 */
package com.RenteTix.netphone.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import com.RenteTix.async.Callback;
import com.RenteTix.netphone.BaseActivity;
import com.RenteTix.netphone.R;
import com.RenteTix.netphone.activity.gaincost.AboutActivity;
import com.RenteTix.netphone.activity.gaincost.EverySignActivity;
import com.RenteTix.netphone.activity.gaincost.SavingHelperActivity;
import com.RenteTix.netphone.activity.login.RegPageActivity;
import com.RenteTix.netphone.activity.more.ModiPwdActivity;
import com.RenteTix.netphone.activity.more.MyWebActivity;
import com.RenteTix.netphone.activity.more.PayActivity;
import com.RenteTix.netphone.activity.more.UpdateDialog;
import com.RenteTix.netphone.common.GlobleVar;
import com.RenteTix.netphone.http.SiteSDK;
import com.RenteTix.netphone.lottery.LotteryActivity;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * 
 * 更多
 * 
 */
public class MoreActivity extends BaseActivity {

	// 充值
	private View rl_more_cz;
	// 修改密码
	private View rl_more_modi_pwd;
	// 注册
	private View rl_more_reg;
	// 退出登录
	private View rl_more_logout;
	// 呼叫优先级设置
	private View rl_more_set_call;
	// 资费说明
	private View rl_more_systemnews;
	// 最新优惠
	private View rl_more_help;
	// 客户服务
	private View rl_more_service;
	// 检测更新
	private View rl_more_checkupdate;
	// 充值说明
	private View rl_more_about;
	// 关于我们
	private View rl_more_aboutus;
	// 零钱助手
	private View rl_more_saving;
	// 每日签到
	private View rl_more_sign;
	// 彩票
	private View rl_more_lottery;
	// 余额查询
	private View rl_more_cx;
	private SiteSDK siteSDK = new SiteSDK();
	public ProgressDialog pBar;

	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Every row is looked up in the layout set by setView and given this activity as listener,
		// so each id used here must exist in that layout or the following setOnClickListener call
		// fails on a null view.
		super.onCreate(savedInstanceState);
		setView(R.layout.more);
		setTitleBar(null, "更多", null);
		rl_more_cx = findViewById(R.id.rl_more_cx);
		rl_more_cx.setOnClickListener(this);
		rl_more_cz = findViewById(R.id.rl_more_cz);
		rl_more_cz.setOnClickListener(this);

		rl_more_modi_pwd = findViewById(R.id.rl_more_modi_pwd);
		rl_more_modi_pwd.setOnClickListener(this);

		rl_more_reg = findViewById(R.id.rl_more_reg);
		rl_more_reg.setOnClickListener(this);
		rl_more_logout = findViewById(R.id.rl_more_logout);
		rl_more_logout.setOnClickListener(this);
		rl_more_set_call = findViewById(R.id.rl_more_set_call);
		rl_more_set_call.setOnClickListener(this);
		rl_more_systemnews = findViewById(R.id.rl_more_systemnews);
		rl_more_systemnews.setOnClickListener(this);
		rl_more_help = findViewById(R.id.rl_more_help);
		rl_more_help.setOnClickListener(this);
		rl_more_service = findViewById(R.id.rl_more_service);
		rl_more_service.setOnClickListener(this);
		rl_more_checkupdate = findViewById(R.id.rl_more_checkupdate);
		rl_more_checkupdate.setOnClickListener(this);
		rl_more_about = findViewById(R.id.rl_more_about);
		rl_more_about.setOnClickListener(this);
		rl_more_aboutus = findViewById(R.id.rl_more_aboutus);
		rl_more_aboutus.setOnClickListener(this);
		rl_more_saving = findViewById(R.id.rl_more_saving);
		rl_more_saving.setOnClickListener(this);
		rl_more_sign = findViewById(R.id.rl_more_sign);
		rl_more_sign.setOnClickListener(this);
		rl_more_lottery = findViewById(R.id.rl_more_lottery);
		rl_more_lottery.setOnClickListener(this);
	}

	@Override
	protected void handleTitleBarEvent(int buttonId) {
	}

	/**
	 * The clicked view is compared by identity against the row fields stored in onCreate, and a
	 * view that matches none of them does nothing.
	 */
	@Override
	protected void checkOtherClick(final View sender) {
		if (sender == rl_more_systemnews) {
			// MyWebActivity receives the page address in the extra 'url' and the header text in
			// 'title'; the 最新优惠 and 充值说明 rows below use the same two keys with other page names.
			Intent intent = new Intent(MoreActivity.this, MyWebActivity.class);
			intent.putExtra("url", GlobleVar.MY_SDK_URL + "tariffintroduce.html");
			intent.putExtra("title", "资费说明");
			startActivity(intent);

		} else if (sender == rl_more_reg) {
			Intent intent = new Intent(MoreActivity.this, RegPageActivity.class);
			startActivity(intent);

		} else if (sender == rl_more_help) {
			Intent intent = new Intent(MoreActivity.this, MyWebActivity.class);
			intent.putExtra("url",
					GlobleVar.MY_SDK_URL + "latestdiscounts.html");
			intent.putExtra("title", "最新优惠");
			startActivity(intent);
		} else if (sender == rl_more_about) {
			Intent intent = new Intent(MoreActivity.this, MyWebActivity.class);
			intent.putExtra("url",
					GlobleVar.MY_SDK_URL + "accountintroduce.html");
			intent.putExtra("title", "充值说明");
			startActivity(intent);
		} else if (sender == rl_more_service) {
			// The service row goes through CallbackActivity, passing the number from
			// GlobleVar.PHONE_SERVICE and a fixed display name in the extras 'number' and 'name'.
			Intent xintent = new Intent(this, CallbackActivity.class);
			xintent.putExtra("number", GlobleVar.PHONE_SERVICE);
			xintent.putExtra("name", "示例通客服");
			startActivity(xintent);

		} else if (sender == rl_more_set_call) {
			final SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(this);
			// CallerType is the index of the checked option: 0 is 每次询问, 1 is 直拨呼出 and 2 is 回拨呼出.
			// When nothing is stored yet, the dialog opens on 0.
			int CallerType = settings.getInt("CallerType", 0);
			new AlertDialog.Builder(this)
					.setTitle("设置呼叫优先级")
					.setSingleChoiceItems(new String[] { "每次询问", "直拨呼出",
							"回拨呼出" }, CallerType,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The choice is committed on every tap, before 确定 is pressed,
									// so leaving the dialog another way still keeps the last
									// option tapped. commit writes synchronously.
									SharedPreferences.Editor edit = settings.edit();
									edit.putInt("CallerType", which);
									edit.commit();
									try {
										// 清除mShowing，使dialog暂不关闭
										Field field = dialog.getClass()
												.getSuperclass()
												.getDeclaredField("mShowing");
										field.setAccessible(true);
										field.set(dialog, false);

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						// The positive button writes nothing and only resets the flag, because the
						// item listener has already stored the selection.
						public void onClick(DialogInterface dialog, int which) {
							try {
								// 恢复mShowing，使dialog在按下button后正常关闭
								Field field = dialog.getClass()
										.getSuperclass()
										.getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(dialog, true);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).show();

		} else if (sender == rl_more_checkupdate) {
			// SiteSDK.checkVer runs inside the Callable, and doAsync hands its array to the
			// Callback below.
			doAsync(new Callable<String[]>() {
				@Override
				public String[] call() throws Exception {
					return siteSDK.checkVer();
				}
			}, new Callback<String[]>() {
				@Override
				public void onCallback(String[] result) {
					// A usable reply has exactly three entries, with the status in result[0]. For
					// example, {"1", url, text} opens UpdateDialog with url as 'url' and text as
					// 'urlmessage', while {"0", …} only reports that the version is current. Any
					// other status shows result[1] as a message, and a null or wrong-length reply
					// shows 未知错误.
					if (result == null || result.length != 3)
						showToast("未知错误");
					else if (result[0].equals("0")) {
						showToast("已经是最新版本");
					} else if (result[0].equals("1")) {
						Intent intent = new Intent(MoreActivity.this,
								UpdateDialog.class);
						intent.putExtra("url", result[1]);
						intent.putExtra("urlmessage", result[2]);
						startActivity(intent);

					} else {
						showToast(result[1]);
					}
				}
			});
		} else if (sender == rl_more_cx) {
			Intent intent = new Intent(MoreActivity.this, yue.class);
			startActivity(intent);
		} else if (sender == rl_more_cz) {
			Intent intent = new Intent(MoreActivity.this, PayActivity.class);
			startActivity(intent);

		} else if (sender == rl_more_lottery) {
			Intent intent = new Intent(MoreActivity.this, LotteryActivity.class);
			startActivity(intent);

		} else if (sender == rl_more_lottery) {
			Intent intent = new Intent(MoreActivity.this, LotteryActivity.class);
			startActivity(intent);

		} else if (sender == rl_more_saving) {
			Intent intent = new Intent(MoreActivity.this,
					SavingHelperActivity.class);
			startActivity(intent);
		} else if (sender == rl_more_sign) {
			Intent intent = new Intent(MoreActivity.this,
					EverySignActivity.class);
			startActivity(intent);
		} else if (sender == rl_more_modi_pwd) {
			Intent intent = new Intent(MoreActivity.this, ModiPwdActivity.class);
			startActivity(intent);
		} else if (sender == rl_more_aboutus) {
			Intent intent = new Intent(MoreActivity.this, AboutActivity.class);
			startActivity(intent);
		} else if (sender == rl_more_logout) {
			// Logout needs confirmation. 确定 clears the shared login state in GlobleVar first and
			// then broadcasts the logout action, so any receiver that reacts runs after the state
			// is cleared.
			AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(this);
			alertbBuilder.setTitle("退出登录")
					.setMessage("确定要退出吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									GlobleVar.clear();
									Intent xintent = new Intent(
											"com.RenteTix.netphone.logout");
									sendBroadcast(xintent);
									return;
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// 取消 only closes the dialog and clears nothing.
									dialog.cancel();
								}
							}).create();
			alertbBuilder.show();
		}
	}

}
