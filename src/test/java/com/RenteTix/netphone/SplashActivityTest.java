/*
 * Checks which screen SplashActivity opens, depending on whether a login is already stored and
 * what line number the SIM reports. Each test prepares that state, builds the splash screen
 * through Robolectric and waits for the activity it starts. It then compares that activity's class
 * name. setUp runs TestSupport.app first so the local server, its version and the phone-data
 * provider are in place before the splash screen runs.
 */
package com.RenteTix.netphone;

import static com.RenteTix.netphone.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.RenteTix.netphone.common.GlobleVar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Before
	public void setUp() throws Exception {
		app();
	}

	private String start() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		return waitForStarted(splash).getComponent().getClassName();
	}

	private void sim(String number) {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The Robolectric shadow of the telephony service supplies this value as the device's own
		// line number.
		shadowOf(tm).setLine1Number(number);
	}

	@Test
	public void storedLoginOpensMainTabs() throws Exception {
		login(newNumber());
		assertEquals(MainTabActivity.class.getName(), start());
	}

	@Test
	public void simNumberRegistersAndStoresLogin() throws Exception {
		String number = newNumber();
		// The SIM reports the number with a +86 prefix, yet the stored username and password must
		// equal the bare number, so the app has to drop the prefix before it registers and stores
		// the login.
		sim("+86" + number);
		assertEquals(MainTabActivity.class.getName(), start());
		assertEquals(number, GlobleVar.LoginUsername());
		assertEquals(number, GlobleVar.Loginpassword());
	}

	@Test
	public void knownSimNumberOpensMainTabs() throws Exception {
		String number = newNumber();
		// The number is registered with the server first, so the SIM path meets an existing
		// account instead of a fresh registration.
		new com.RenteTix.netphone.http.SiteSDK().userReg(number, "pw", "");
		sim(number);
		assertEquals(MainTabActivity.class.getName(), start());
	}
}
