package com.RenteTix.netphone.activity.login;

import static com.RenteTix.netphone.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.RenteTix.netphone.MainTabActivity;
import com.RenteTix.netphone.R;
import com.RenteTix.netphone.SplashActivity;
import com.RenteTix.netphone.common.GlobleVar;
import com.RenteTix.netphone.http.SiteSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginAndRegistrationTest {

	@Before
	public void setUp() throws Exception {
		app();
	}

	private static LoginPageActivity loginPage(String name, String pass) {
		LoginPageActivity a = Robolectric.buildActivity(LoginPageActivity.class).setup().get();
		type(a, R.id.login_edit_account, name);
		type(a, R.id.login_edit_pwd, pass);
		a.findViewById(R.id.login_btn).performClick();
		return a;
	}

	private static RegPageActivity regPage(Intent intent, String name, String p1, String p2) {
		RegPageActivity a = Robolectric.buildActivity(RegPageActivity.class, intent).setup().get();
		type(a, R.id.username, name);
		type(a, R.id.password1, p1);
		type(a, R.id.password2, p2);
		type(a, R.id.reg_et_yaoqing, "");
		a.findViewById(R.id.reg_btn).performClick();
		return a;
	}

	/** Started with no login and no SIM number, a user registers, logs out and logs in again. */
	@Test
	public void registerLogoutAndLoginAgain() throws Exception {
		String number = newNumber();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class, waitForStarted(splash)).setup().get();
		login.findViewById(R.id.reg_btn).performClick();
		RegPageActivity reg = regPage(waitForStarted(login), number, "secret", "secret");
		Intent tabs = waitForStarted(reg);
		assertEquals(MainTabActivity.class.getName(), tabs.getComponent().getClassName());
		assertEquals(number, GlobleVar.LoginUsername());

		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, tabs).setup().get();
		GlobleVar.clear();
		main.sendBroadcast(new Intent("com.RenteTix.netphone.logout"));
		Intent back = waitForStarted(main);
		assertEquals(LoginPageActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(main.isFinishing());

		LoginPageActivity again = loginPage(number, "secret");
		assertEquals(MainTabActivity.class.getName(), waitForStarted(again).getComponent().getClassName());
		assertEquals(number, GlobleVar.LoginUsername());
		assertEquals("secret", GlobleVar.Loginpassword());
	}

	@Test
	public void loginRefusals() throws Exception {
		String number = newNumber();
		new SiteSDK().userReg(number, "secret", "");
		loginPage(number, "wrong");
		waitForToast("用户名或密码错误");
		loginPage("", "secret");
		waitForToast("用户名不能为空");
		loginPage(number, "");
		waitForToast("密码不能为空");
	}

	@Test
	public void registrationRefusals() throws Exception {
		String number = newNumber();
		new SiteSDK().userReg(number, "secret", "");
		regPage(new Intent(), newNumber(), "a", "b");
		waitForToast("两次输入的密码不一致");
		regPage(new Intent(), number, "a", "a");
		waitForToast("该号码已注册");
	}
}
