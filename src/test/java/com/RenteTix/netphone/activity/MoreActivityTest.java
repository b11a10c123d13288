/*
 * Walks the More menu and the screens behind it, checking each against the local test server. The
 * screens covered are balance, recharge by card, password change, call priority, update check,
 * logout, the about page, the savings helper and daily sign-in. setUp registers and logs in a
 * fresh user with no balance. The sdk field lets tests change or read server state directly,
 * outside the screens. Logout is seen through a broadcast receiver, and the shared server's
 * version and date are restored after a test changes them.
 */
package com.RenteTix.netphone.activity;

import static com.RenteTix.netphone.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.RenteTix.netphone.MyApplication;
import com.RenteTix.netphone.R;
import com.RenteTix.netphone.activity.gaincost.AboutActivity;
import com.RenteTix.netphone.activity.gaincost.EverySignActivity;
import com.RenteTix.netphone.activity.gaincost.SavingHelperActivity;
import com.RenteTix.netphone.activity.login.RegPageActivity;
import com.RenteTix.netphone.activity.more.ChongActivity;
import com.RenteTix.netphone.activity.more.ModiPwdActivity;
import com.RenteTix.netphone.activity.more.MyWebActivity;
import com.RenteTix.netphone.activity.more.PayActivity;
import com.RenteTix.netphone.activity.more.UpdateDialog;
import com.RenteTix.netphone.common.GlobleVar;
import com.RenteTix.netphone.http.SiteSDK;
import com.RenteTix.netphone.lottery.LotteryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
	private SiteSDK sdk = new SiteSDK();
	private String user;

	@Before
	public void setUp() throws Exception {
		app();
		user = newUser();
	}

	/**
	 * Sends only a touch-down at (1, 1) with no matching up event, for views whose handlers act on
	 * the touch itself rather than on a click.
	 */
	private static void touch(Activity a, int id) {
		long t = SystemClock.uptimeMillis();
		a.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/**
	 * The receiver must be registered before the action that sends the logout broadcast; the
	 * returned list fills as broadcasts arrive while the looper runs.
	 */
	private List<Intent> logouts() {
		List<Intent> got = new ArrayList<>();
		MyApplication.context.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) {
				got.add(i);
			}
		}, new IntentFilter("com.RenteTix.netphone.logout"));
		return got;
	}

	@Test
	public void everyRowOpensItsScreen() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// Pairs each row id with the activity it should open; the three rows that open
		// MyWebActivity differ only in the url extra they pass.
		Object[][] rows = { { R.id.rl_more_cx, yue.class }, { R.id.rl_more_cz, PayActivity.class },
				{ R.id.rl_more_lottery, LotteryActivity.class }, { R.id.rl_more_sign, EverySignActivity.class },
				{ R.id.rl_more_saving, SavingHelperActivity.class }, { R.id.rl_more_modi_pwd, ModiPwdActivity.class },
				{ R.id.rl_more_reg, RegPageActivity.class }, { R.id.rl_more_aboutus, AboutActivity.class },
				{ R.id.rl_more_service, CallbackActivity.class }, { R.id.rl_more_systemnews, MyWebActivity.class },
				{ R.id.rl_more_help, MyWebActivity.class }, { R.id.rl_more_about, MyWebActivity.class } };
		for (Object[] row : rows) {
			more.findViewById((Integer) row[0]).performClick();
			// getNextStartedActivity removes the intent it returns, so each turn of the loop sees
			// only the activity its own click started.
			assertEquals(((Class<?>) row[1]).getName(), waitForStarted(more).getComponent().getClassName());
		}
		more.findViewById(R.id.rl_more_service).performClick();
		// The service row starts a callback call to a fixed number.
		assertEquals("075500000000", waitForStarted(more).getStringExtra("number"));
		more.findViewById(R.id.rl_more_systemnews).performClick();
		Intent page = waitForStarted(more);
		assertEquals(GlobleVar.MY_SDK_URL + "tariffintroduce.html", page.getStringExtra("url"));
		MyWebActivity web = Robolectric.buildActivity(MyWebActivity.class, page).setup().get();
		assertEquals("资费说明", text(web, R.id.titleText));
		assertEquals(page.getStringExtra("url"),
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void callPriorityUpdateCheckAndLogout() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.rl_more_set_call).performClick();
		AlertDialog choose = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Choosing the third item (position 2) must store 2 as CallerType in the default shared
		// preferences.
		choose.getListView().performItemClick(null, 2, 2);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(more);
		assertEquals(2, settings.getInt("CallerType", 0));

		// The server still reports the version app() copied from GlobleVar.SOFT_VER, so the check
		// only shows a toast; with 1.3 it opens the update dialog instead.
		more.findViewById(R.id.rl_more_checkupdate).performClick();
		waitForToast("已经是最新版本");
		server.setVersion("1.3");
		more.findViewById(R.id.rl_more_checkupdate).performClick();
		Intent update = waitForStarted(more);
		server.setVersion("1.2");
		assertEquals(UpdateDialog.class.getName(), update.getComponent().getClassName());

		List<Intent> logouts = logouts();
		more.findViewById(R.id.rl_more_logout).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> logouts.size() == 1);
		assertEquals("", GlobleVar.LoginUsername());
	}

	@Test
	public void balanceShowsAndRefreshes() throws Exception {
		yue y = Robolectric.buildActivity(yue.class).setup().get();
		assertEquals("账户:" + user, text(y, R.id.tv_cb_user1));
		// The user from setUp has never paid, so the balance reads 0.00 until the recharge of 30
		// and a refresh through titleSave.
		waitFor(() -> text(y, R.id.tv_cb_money1).equals("账户余额:0.00元"));
		recharge("30");
		y.findViewById(R.id.titleSave).performClick();
		waitFor(() -> text(y, R.id.tv_cb_money1).equals("账户余额:30.00元"));
		y.findViewById(R.id.btn_pay).performClick();
		assertEquals(PayActivity.class.getName(), waitForStarted(y).getComponent().getClassName());
	}

	@Test
	public void rechargeChecksChoicesFieldsAndCard() throws Exception {
		PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
		// The recharge type is checked before the card type, so the two empty presses give their
		// toasts in that order.
		pay.findViewById(R.id.charge_btn).performClick();
		waitForToast("请选择充值类型！");
		// This row reacts to touch, so it is selected with a touch-down rather than a click.
		touch(pay, R.id.tablerow1);
		pay.findViewById(R.id.charge_btn).performClick();
		waitForToast("请选择充值卡类型！");
		pay.findViewById(R.id.tablerow7).performClick();
		pay.findViewById(R.id.charge_btn).performClick();
		Intent next = waitForStarted(pay);
		// The chosen card row must arrive as cardtype 3, with type 0 for the touched first row.
		assertEquals(3, next.getIntExtra("cardtype", 0));
		assertEquals(0, next.getIntExtra("type", 1));

		ChongActivity chong = Robolectric.buildActivity(ChongActivity.class, next).setup().get();
		assertEquals("50", text(chong, R.id.money));
		chong.findViewById(R.id.p113_chongzhi).performClick();
		// Fields are checked in order (card number, then password) before the server is asked.
		waitForToast("用户名不能为空");
		type(chong, R.id.cardnNO, "V" + user);
		chong.findViewById(R.id.p113_chongzhi).performClick();
		waitForToast("充值卡密码不能为空");
		type(chong, R.id.cardpass, "pw");
		chong.findViewById(R.id.p113_chongzhi).performClick();
		waitForToast("请检查卡号和密码是否正确");
		// Only after the server knows this card do the same inputs succeed, adding 50 to a zero
		// balance.
		server.addCard("V" + user, "pw", "50");
		chong.findViewById(R.id.p113_chongzhi).performClick();
		waitForToast("充值成功！现账户余额为:50.00元");
	}

	@Test
	public void changePassword() throws Exception {
		ModiPwdActivity m = Robolectric.buildActivity(ModiPwdActivity.class).setup().get();
		type(m, R.id.oldPwdField, "pw");
		type(m, R.id.newPwdField, "new");
		type(m, R.id.newPwdField2, "other");
		m.findViewById(R.id.btn_ok).performClick();
		// The new and confirm fields are compared before the server is contacted; with them equal,
		// a wrong old password is refused by the server.
		waitForToast("新密码和确认密码不一致");
		type(m, R.id.oldPwdField, "wrong");
		type(m, R.id.newPwdField2, "new");
		m.findViewById(R.id.btn_ok).performClick();
		waitForToast("修改失败原密码错误");
		List<Intent> logouts = logouts();
		type(m, R.id.oldPwdField, "pw");
		m.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> logouts.size() == 1);
		assertTrue(m.isFinishing());
		assertEquals("", GlobleVar.LoginUsername());
		// A successful change logs the user out and closes the screen. The server must then accept
		// the new password, with "0" in the first slot of the login reply.
		assertEquals("0", sdk.userLogin(user, "new")[0]);
	}

	@Test
	public void aboutNumberCallsAndSavingHelperCounts() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		TextView phone = (TextView) about.findViewById(R.id.servicephone);
		((Spanned) phone.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(phone);
		assertEquals("01055501234", waitForStarted(about).getStringExtra("number"));

		// phonealltime is static, so setting it to 125 s directly feeds the savings helper, which
		// shows 2 minutes 5 seconds.
		IndexActivity.phonealltime = 125;
		SavingHelperActivity saving = Robolectric.buildActivity(SavingHelperActivity.class).setup().get();
		assertEquals("2分5秒", text(saving, R.id.min_count));
		assertEquals("0.3元", text(saving, R.id.saving_money));
	}

	@Test
	public void dailySignIn() throws Exception {
		// The server's date is stepped from four days ago up to today (i = 0 to 4), giving five
		// consecutive sign-in days for the second user.
		LocalDate day = LocalDate.now().minusDays(4);
		try {
			EverySignActivity sign = Robolectric.buildActivity(EverySignActivity.class).setup().get();
			// A fresh user starts with zero consecutive days, so claiming the reward is refused
			// until enough days are reached.
			waitFor(() -> text(sign, R.id.mHit).equals("您已连续签到 0 天。"));
			sign.findViewById(R.id.btn_accept).performClick();
			waitForToast("您好，您的签到天数不够，不能领取话费。");
			sign.findViewById(R.id.btn_sign).performClick();
			waitForToast("恭喜您，今天签到成功。");
			assertEquals("您已连续签到 1 天。", text(sign, R.id.mHit));
			assertEquals(0xFF2E7D32, ((TextView) sign.findViewById(R.id.gift_1_text)).getCurrentTextColor());
			assertEquals(0xFF1565C0, ((TextView) sign.findViewById(R.id.gift_2_text)).getCurrentTextColor());
			sign.findViewById(R.id.btn_sign).performClick();
			waitForToast("对不起，您今天已经签过到了。");

			// newUser also logs the new user in, so the next sign-in screen reads this user's
			// five-day record.
			String other = newUser();
			for (int i = 0; i < 5; i++) {
				server.setToday(day.plusDays(i));
				sdk.getSignDay(other, "Set");
			}
			EverySignActivity full = Robolectric.buildActivity(EverySignActivity.class).setup().get();
			waitFor(() -> text(full, R.id.mHit).equals("您已连续签到 5 天。"));
			full.findViewById(R.id.btn_accept).performClick();
			waitForToast("恭喜您，话费领取成功,您现在的余额为 0.5 元。");
			// Claiming after five days credits 0.50, which the server then reports as the balance.
			assertEquals("0.50", sdk.getUserMoney(other)[1]);
		} finally {
			// The server is static and shared, so its date is reset even when an assertion fails.
			server.setToday(null);
		}
	}

	@Test
	public void reminderSwitchIsStored() throws Exception {
		EverySignActivity sign = Robolectric.buildActivity(EverySignActivity.class).setup().get();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(sign);
		// Each touch toggles the reminder and stores it in the default preferences, so two touches
		// give open and then close.
		touch(sign, R.id.notify_select);
		assertEquals("open", GlobleVar.GetSignRemind(settings));
		touch(sign, R.id.notify_select);
		assertEquals("close", GlobleVar.GetSignRemind(settings));
	}
}
