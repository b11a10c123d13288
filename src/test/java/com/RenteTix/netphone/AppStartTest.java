package com.RenteTix.netphone;

import static com.RenteTix.netphone.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.RenteTix.netphone.activity.login.LoginPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host does: the manifest's launcher activity, with no stored login and no
 * SIM number. With -Dnetphone.sdk.url it talks to the server given there (the README's start
 * command); else to the stand-in started here.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherOpensLoginPage() throws Exception {
		if (System.getProperty("netphone.sdk.url") == null) {
			server();
		}
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity first = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		String next = waitForStarted(first).getComponent().getClassName();
		System.out.println("started " + first.getClass().getName() + ", which opened " + next);
		assertEquals(LoginPageActivity.class.getName(), next);
	}
}
