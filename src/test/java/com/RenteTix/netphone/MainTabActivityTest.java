/*
 * Robolectric tests of MainTabActivity, each run after TestSupport starts the app and logs in with
 * a fresh number. They check that the radio buttons select tabs by tag. They check that the
 * sign-in reminder notification appears only when reminders are "open" and the stored sign date is
 * not today. They also check how the dial pad of IndexActivity folds and unfolds along with the
 * first tab's icon.
 */
package com.RenteTix.netphone;

import static com.RenteTix.netphone.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.RenteTix.netphone.activity.IndexActivity;
import com.RenteTix.netphone.activity.gaincost.EverySignActivity;
import com.RenteTix.netphone.common.GlobleVar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
	private SharedPreferences settings;

	@Before
	public void setUp() throws Exception {
		app();
		login(newNumber());
		// The tests write the reminder and sign-date settings here before building the activity,
		// which then reads them during setup.
		settings = PreferenceManager.getDefaultSharedPreferences(MyApplication.context);
	}

	private NotificationManager notifications() {
		return (NotificationManager) MyApplication.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void radioButtonsSwitchTabs() throws Exception {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		RadioGroup radios = (RadioGroup) main.findViewById(R.id.main_radio);
		// The dial pad is the tab shown first.
		assertEquals("tab_dialpad", main.getTabHost().getCurrentTabTag());
		String[] tags = { "tab_dialpad", "tab_contact", "tab_cashback", "tab_more" };
		// Visits the tabs out of order, so each click must select its own tab and not simply the
		// next one; radio_buttonN maps to tags[N].
		for (int i : new int[] { 3, 1, 2, 0 }) {
			radios.findViewWithTag("radio_button" + i).performClick();
			assertEquals(tags[i], main.getTabHost().getCurrentTabTag());
		}
	}

	@Test
	public void reminderWhenOpenAndNotSignedToday() throws Exception {
		GlobleVar.CreateSignRemind(settings, "open");
		// A date long past means not signed today.
		GlobleVar.CreateSign(settings, "2000-01-01");
		Robolectric.buildActivity(MainTabActivity.class).setup();
		// 1294 is the id the reminder notification is looked up by; tapping it must open
		// EverySignActivity.
		Notification n = shadowOf(notifications()).getNotification(1294);
		assertEquals("今天你签到了吗？", shadowOf(n).getContentTitle());
		assertEquals(EverySignActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void noReminderWhenSignedTodayOrClosed() throws Exception {
		GlobleVar.CreateSignRemind(settings, "open");
		// Today's date, in the same yyyy-MM-dd form, counts as already signed.
		GlobleVar.CreateSign(settings, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		Robolectric.buildActivity(MainTabActivity.class).setup();
		// Second case in the same test: reminders closed with an old date must not notify either.
		GlobleVar.CreateSignRemind(settings, "close");
		GlobleVar.CreateSign(settings, "2000-01-01");
		Robolectric.buildActivity(MainTabActivity.class).setup();
		// A total of zero covers both setups at once.
		assertEquals(0, shadowOf(notifications()).size());
	}

	/** Tapping the dial-pad tab folds the pad, and the first tab's icon follows; a touch scroll folds it too. */
	@Test
	public void dialPadFoldsAndTheTabIconFollows() throws Exception {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		View pad = index.findViewById(R.id.dialpad);
		RadioButton first = (RadioButton) main.findViewById(R.id.main_radio).findViewWithTag("radio_button0");
		// Clicking the first tab while it is already selected folds the pad; both changes are
		// waited for rather than asserted at once.
		first.performClick();
		waitFor(() -> pad.getLayoutParams().height == 0);
		// menu_1_1 is the first tab's icon while the pad is folded, menu_1 while it is open.
		waitFor(() -> shadowOf(first.getCompoundDrawables()[1]).getCreatedFromResId() == R.drawable.menu_1_1);
		// This click unfolds the pad at once, as the direct assert after it shows.
		index.findViewById(R.id.btn_calllog_call).performClick();
		assertEquals(RelativeLayout.LayoutParams.WRAP_CONTENT, pad.getLayoutParams().height);
		waitFor(() -> shadowOf(first.getCompoundDrawables()[1]).getCreatedFromResId() == R.drawable.menu_1);
		// A touch scroll folds the pad at once, with no waiting needed.
		index.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		assertEquals(0, pad.getLayoutParams().height);
	}
}
