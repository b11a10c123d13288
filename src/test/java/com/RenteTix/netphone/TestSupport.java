package com.RenteTix.netphone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import com.RenteTix.netphone.common.GlobleVar;
import com.RenteTix.netphone.http.SiteSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubhost.PhoneDataProvider;
import stubserver.NetPhoneServer;

/** Test helper: the stand-in server on 127.0.0.1, the phone-data stand-in and waiting for work. */
public class TestSupport {
	public static NetPhoneServer server;
	private static int numbers;

	/** Starts the stand-in server once and points the app at it before GlobleVar is read. */
	public static synchronized NetPhoneServer server() throws Exception {
		if (server == null) {
			server = new NetPhoneServer(0, "1.2");
			server.start();
			System.setProperty("netphone.sdk.url", server.url());
		}
		return server;
	}

	/** Sets up the app as SplashActivity leaves it, with the stand-ins registered. */
	public static void app() throws Exception {
		server().setVersion(GlobleVar.SOFT_VER);
		MyApplication.context = RuntimeEnvironment.getApplication();
		ShadowContentResolver.registerProviderInternal("call_log",
				Robolectric.setupContentProvider(PhoneDataProvider.class, "com.android.contacts"));
	}

	/** A phone number no other test has used. */
	public static synchronized String newNumber() {
		return String.format("1390%07d", ++numbers);
	}

	/** Registers a new number with password "pw" and logs it in. */
	public static String newUser() {
		String number = newNumber();
		new SiteSDK().userReg(number, "pw", "");
		login(number);
		return number;
	}

	/** Recharges the logged-in user with a new card worth value through the app's call. */
	public static String[] recharge(String value) {
		String card = "C" + System.nanoTime();
		server.addCard(card, "secret", value);
		return new SiteSDK().pay(card, "RenteTix", "secret", value, "0");
	}

	public static void login(String number) {
		GlobleVar.LoginUsername(number);
		GlobleVar.Loginpassword(number);
	}

	/** A contact in the phone-data stand-in. */
	public static void contact(String name, String number, String sortKey) {
		ContentValues cv = new ContentValues();
		cv.put("display_name", name);
		cv.put("data1", number);
		cv.put("sort_key", sortKey);
		MyApplication.context.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, cv);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Runs the main looper, 50 ms of its clock a turn, until the condition holds, while background work goes on. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	public static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the activity to start another, and returns that intent. */
	public static Intent waitForStarted(Activity activity) throws InterruptedException {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}
}
