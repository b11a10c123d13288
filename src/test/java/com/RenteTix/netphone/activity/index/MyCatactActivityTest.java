/*
 * Checks the contact list screen, MyCatactActivity, with two contacts. Typing in the search field
 * narrows the list. Tapping a row starts a callback call with that contact's number and name, and
 * the row's share button starts an SMS intent addressed to the same number.
 */
package com.RenteTix.netphone.activity.index;

import static com.RenteTix.netphone.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.RenteTix.netphone.R;
import com.RenteTix.netphone.activity.CallbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCatactActivityTest {

	@Before
	public void setUp() throws Exception {
		app();
		login(newNumber());
		contact("ZHANG SAN", "13800000001", "ZHANG SAN");
		contact("LI SI", "13912345678", "LI SI");
	}

	@Test
	public void searchCallAndShare() throws Exception {
		MyCatactActivity a = Robolectric.buildActivity(MyCatactActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.contact_list);
		// Both contacts from setUp are listed before any search.
		assertEquals(2, list.getAdapter().getCount());
		((AutoCompleteTextView) a.findViewById(R.id.search_text)).setText("ZHANG");
		// Filtering after the text change is not immediate, so the test waits for the count to
		// drop to one.
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("ZHANG SAN", ((TextView) row.findViewById(R.id.display_name)).getText().toString());

		list.performItemClick(row, 0, 0);
		Intent call = waitForStarted(a);
		assertEquals(CallbackActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13800000001", call.getStringExtra("number"));
		assertEquals("ZHANG SAN", call.getStringExtra("name"));

		// The share button sits inside the row view, so it must start its own intent apart from
		// the row's item click.
		row.findViewById(R.id.share).performClick();
		Intent sms = waitForStarted(a);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("sms:13800000001", sms.getDataString());
	}
}
