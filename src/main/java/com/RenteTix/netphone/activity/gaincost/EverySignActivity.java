/*
 * Runs the daily sign-in screen: it fetches the user's consecutive sign-in count from the server,
 * lets the user sign in once a day and, at five days, trade the count for balance. Each server
 * call goes through setsign, which checks the network, runs SiteSDK.getSignDay in the background
 * with the type "Get", "Set" or "Exchange", and hands the two returned strings to getend. getend
 * updates the fields sign and signcount, which checkOtherClick later reads to decide whether a
 * button press may send a request. A separate reminder toggle stores "open" or "close" in the
 * default shared preferences.
 */
package com.RenteTix.netphone.activity.gaincost;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.RenteTix.async.Callback;
import com.RenteTix.netphone.BaseActivity;
import com.RenteTix.netphone.R;
import com.RenteTix.netphone.common.GlobleVar;
import com.RenteTix.netphone.http.SiteSDK;
import com.network.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * 每日签到领话费
 */
public class EverySignActivity extends BaseActivity {
	
	/**
	 * Default shared preferences, holding the reminder flag and the last sign-in date written
	 * through GlobleVar.
	 */
	private SharedPreferences settings;
	private ImageView notify_select;
	private String signremind;
	
	/**
	 * 0 when the last Get reply said today is not yet signed; 1 makes the sign button show the
	 * already-signed toast.
	 */
	private int sign;
	private String days;
	private String judge;
	private Button btn_sign,btn_accept;
	/**
	 * Consecutive days parsed from the server reply; it drives the gift images and both five-day
	 * checks in checkOtherClick.
	 */
	private int signcount = 0;
	private TextView mHit,gift_1_text,gift_2_text,gift_3_text,gift_4_text,gift_5_text;
	private TextView gift_1,gift_2,gift_3,gift_4,gift_5;
	private double yue;
	//实例化网络功能类
	private SiteSDK siteSDK = new SiteSDK();

	// 页面初始化
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.every_day_sign);
		this.setTitleBar(null, "天天领话费", null);
		notify_select = (ImageView) findViewById(R.id.notify_select);
		mHit = (TextView) findViewById(R.id.mHit);
		btn_sign = (Button) findViewById(R.id.btn_sign);
		btn_accept = (Button) findViewById(R.id.btn_accept);
		btn_sign.setOnClickListener(this);
		btn_accept.setOnClickListener(this);
		gift_1_text = (TextView) findViewById(R.id.gift_1_text);
		gift_2_text = (TextView) findViewById(R.id.gift_2_text);
		gift_3_text = (TextView) findViewById(R.id.gift_3_text);
		gift_4_text = (TextView) findViewById(R.id.gift_4_text);
		gift_5_text = (TextView) findViewById(R.id.gift_5_text);
		gift_1 = (TextView) findViewById(R.id.gift_1);
		gift_2 = (TextView) findViewById(R.id.gift_2);
		gift_3 = (TextView) findViewById(R.id.gift_3);
		gift_4 = (TextView) findViewById(R.id.gift_4);
		gift_5 = (TextView) findViewById(R.id.gift_5);
		// Must be assigned before init runs, since init and the touch listener both read the
		// reminder flag from it.
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		notify_select.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Rereads the stored flag on each touch instead of trusting the field, and treats
				// a missing value as closed, so the first touch turns the reminder on.
				signremind = GlobleVar.GetSignRemind(settings);
				if (signremind == null)
					signremind = "close";
				if (signremind.equals("open")) {
					notify_select.setImageResource(R.drawable.notify_close);
					GlobleVar.CreateSignRemind(settings, "close");
				} else {
					notify_select.setImageResource(R.drawable.notify_open);
					GlobleVar.CreateSignRemind(settings, "open");
				}
				return false;
			}
		});
		init();
	}

	public void init() {
		// Only sets the icon; a stored value other than open or close leaves the layout's own
		// image.
		signremind = GlobleVar.GetSignRemind(settings);
		if (signremind == null) {
			signremind = "close";
			notify_select.setImageResource(R.drawable.notify_close);
		} else if (signremind.equals("open")) {
			notify_select.setImageResource(R.drawable.notify_open);
		} else if (signremind.equals("close")) {
			notify_select.setImageResource(R.drawable.notify_close);
		}
		// Loads the current count and today's status as soon as the screen opens.
		setsign("Get");
	}

	/**
	 * type is passed unchanged both to the server and to getend, which branches on it.
	 */
	public void setsign(final String type) {
		//首先进行网络检测，
		if (!Util.isNetWorkAvailable()) {
			//如果无网络，提示开启网络
			Util.toNetSeting(this);
			//跳出该方法
			return;
		}
		//有网络即开启线程，完成网络请求操作
		//使用 doAsync 线程快速启动请求数据
		doAsync(new Callable<String[]>() {

			@Override
			public String[] call() throws Exception {
				String user = GlobleVar.loginUserKey();
				String[] result = siteSDK.getSignDay(user, type);
				return result;
			}
		}, new Callback<String[]>() {

			@Override
			public void onCallback(String[] result) {
				//接收返回结果异常，提示未知错误
				if (result == null) {
					showToast("未知错误");
				//无异常返回数据
				} else {
					//进行数据处理
					getend(type, result[0], result[1]);
				}
			}
		});
	}

	/**
	 * Applies a server reply: for Get, a judge of "0" gives sign 0 and anything else sign 1; for
	 * Set and Exchange, "0" means success. A failed Set or Exchange shows a toast and returns
	 * before the label and images are refreshed.
	 */
	public void getend(String type, String judge1, String day) {
		judge = judge1;
		days = day;
		mHit.setText("您已连续签到 " + days + " 天。");
		// Parsed before any branch, so day text that is not a number throws NumberFormatException.
		signcount = Integer.parseInt(days);
		if (type.equals("Get")) {
			if (judge.equals("0")) {
				sign = 0;
			} else {
				sign = 1;
			}
		}
		if (type.equals("Set")) {
			sign = 1;
			if (judge.equals("0")) {
				imagecolor(signcount);
				showToast("恭喜您，今天签到成功。");
			} else {
				showToast("签到失败。");
				return;
			}
		}
		if (type.equals("Exchange")) {
			if (judge.equals("0")) {
				signcount = 0;
				imagecolor(signcount);
				// money comes from the reply's day figure and is divided by 10.0, so a reply of
				// "5" shows a balance of 0.5.
				int money = Integer.parseInt(days);
				// The local count resets to zero and sign becomes 1, so neither button sends
				// another request until the next Get.
				days = "0";
				sign = 1;
				yue = money/10.0d;
				showToast("恭喜您，话费领取成功," + "您现在的余额为 " + yue + " 元。");
			} else {
				showToast("话费领取失败，您的签到天数不足5天。");
				return;
			}
		}
		// Redraws from the possibly reset values, so after a redemption the label reads 0 days.
		mHit.setText("您已连续签到 " + days + " 天。");
		imagecolor(signcount);
		return;
	}

	/**
	 * Tells the two buttons apart by identity and only sends a request when the local state allows
	 * it.
	 */
	public void checkOtherClick(View sender) {
		if (sender == btn_sign) {
			if (sign == 0) {
				// A count of 5 blocks signing until the days are redeemed, since imagecolor only
				// draws counts 0 to 5.
				if (signcount == 5) {
					showToast("签到失败，请领取赠费后重新签到，谢谢。");
					mHit.setText("签到失败，请领取赠费后重新签到，谢谢。");
				} else {
					SimpleDateFormat sDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd");
					// Today's date in yyyy-MM-dd is stored right after the request is started,
					// without waiting for the server's reply.
					String date = sDateFormat.format(new Date());
					setsign("Set");
					GlobleVar.CreateSign(settings, date);
				}
			} else {
				showToast("对不起，您今天已经签过到了。");
			}
		} else if (sender == btn_accept) {
			// Redemption is only offered at exactly five days; the Exchange reply still decides
			// whether it succeeds.
			if (signcount == 5) {
				setsign("Exchange");
			} else {
				showToast("您好，您的签到天数不够，不能领取话费。");
			}
		}
	}
	
	/**
	 * Turns the first signcount gift labels green with the smile image and the rest blue with the
	 * plain image; for example 3 lights gifts 1 to 3. Values outside 0 to 5 match no case and
	 * leave the views unchanged.
	 */
	private void imagecolor(int signcount) {
		int blue = getResources().getColor(R.color.sign_blue), green = getResources().getColor(R.color.green);
		switch (signcount) {
		case 0:
			gift_1_text.setTextColor(blue);
			gift_2_text.setTextColor(blue);
			gift_3_text.setTextColor(blue);
			gift_4_text.setTextColor(blue);
			gift_5_text.setTextColor(blue);
			gift_1.setBackgroundResource(R.drawable.gift_no_smile);
			gift_2.setBackgroundResource(R.drawable.gift_no_smile);
			gift_3.setBackgroundResource(R.drawable.gift_no_smile);
			gift_4.setBackgroundResource(R.drawable.gift_no_smile);
			gift_5.setBackgroundResource(R.drawable.gift_no_smile);
			break;
		case 1:
			gift_1_text.setTextColor(green);
			gift_2_text.setTextColor(blue);
			gift_3_text.setTextColor(blue);
			gift_4_text.setTextColor(blue);
			gift_5_text.setTextColor(blue);
			gift_1.setBackgroundResource(R.drawable.gift_smile);
			gift_2.setBackgroundResource(R.drawable.gift_no_smile);
			gift_3.setBackgroundResource(R.drawable.gift_no_smile);
			gift_4.setBackgroundResource(R.drawable.gift_no_smile);
			gift_5.setBackgroundResource(R.drawable.gift_no_smile);
			break;
		case 2:
			gift_1_text.setTextColor(green);
			gift_2_text.setTextColor(green);
			gift_3_text.setTextColor(blue);
			gift_4_text.setTextColor(blue);
			gift_5_text.setTextColor(blue);
			gift_1.setBackgroundResource(R.drawable.gift_smile);
			gift_2.setBackgroundResource(R.drawable.gift_smile);
			gift_3.setBackgroundResource(R.drawable.gift_no_smile);
			gift_4.setBackgroundResource(R.drawable.gift_no_smile);
			gift_5.setBackgroundResource(R.drawable.gift_no_smile);
			break;
		case 3:
			gift_1_text.setTextColor(green);
			gift_2_text.setTextColor(green);
			gift_3_text.setTextColor(green);
			gift_4_text.setTextColor(blue);
			gift_5_text.setTextColor(blue);
			gift_1.setBackgroundResource(R.drawable.gift_smile);
			gift_2.setBackgroundResource(R.drawable.gift_smile);
			gift_3.setBackgroundResource(R.drawable.gift_smile);
			gift_4.setBackgroundResource(R.drawable.gift_no_smile);
			gift_5.setBackgroundResource(R.drawable.gift_no_smile);
			break;
		case 4:
			gift_1_text.setTextColor(green);
			gift_2_text.setTextColor(green);
			gift_3_text.setTextColor(green);
			gift_4_text.setTextColor(green);
			gift_5_text.setTextColor(blue);
			gift_1.setBackgroundResource(R.drawable.gift_smile);
			gift_2.setBackgroundResource(R.drawable.gift_smile);
			gift_3.setBackgroundResource(R.drawable.gift_smile);
			gift_4.setBackgroundResource(R.drawable.gift_smile);
			gift_5.setBackgroundResource(R.drawable.gift_no_smile);
			break;
		case 5:
			gift_1_text.setTextColor(green);
			gift_2_text.setTextColor(green);
			gift_3_text.setTextColor(green);
			gift_4_text.setTextColor(green);
			gift_5_text.setTextColor(green);
			gift_1.setBackgroundResource(R.drawable.gift_smile);
			gift_2.setBackgroundResource(R.drawable.gift_smile);
			gift_3.setBackgroundResource(R.drawable.gift_smile);
			gift_4.setBackgroundResource(R.drawable.gift_smile);
			gift_5.setBackgroundResource(R.drawable.gift_smile);
			break;
		}
	}
	
	
	@Override
	protected void handleTitleBarEvent(int buttonId) {
		
	}
	
}
