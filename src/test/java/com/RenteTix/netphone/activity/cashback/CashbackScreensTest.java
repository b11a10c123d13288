/*
 * Checks the cashback screens for a user who invited two others. The referral list leads to a
 * per-friend cashback list, and a withdrawal then appears in the records. setUp registers the
 * inviter and two referred users, links each to the inviter on the server, and recharges each as
 * that user. It then logs back in as the inviter. Lists fill from background requests, so each
 * check waits for the expected row count before reading cells.
 */
package com.RenteTix.netphone.activity.cashback;

import static com.RenteTix.netphone.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.RenteTix.netphone.R;
import com.RenteTix.netphone.http.SiteSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CashbackScreensTest {
	private SiteSDK sdk = new SiteSDK();
	private String inviter, friend, other;

	@Before
	public void setUp() throws Exception {
		app();
		inviter = newNumber();
		friend = newNumber();
		other = newNumber();
		sdk.userReg(inviter, "pw", "");
		referAndRecharge(friend, "100");
		referAndRecharge(other, "50");
		login(inviter);
	}

	/**
	 * The link is set before the recharge so the payment counts toward the inviter; the login is
	 * needed because recharge pays for whoever is logged in.
	 */
	private void referAndRecharge(String number, String value) {
		sdk.userReg(number, "pw", "");
		server.setIntroducer(number, inviter);
		login(number);
		recharge(value);
	}

	private static ListView loaded(Activity a, int rows) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.listview);
		// The adapter is set only after the server replies, so this waits for both a non-null
		// adapter and the exact count.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	private static String cell(ListView list, int row, int id) {
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The inviter sees the referred users, and a tap narrows the cashback list to one of them. */
	@Test
	public void referralsThenTheirCashback() throws Exception {
		TuijianActivity tuijian = Robolectric.buildActivity(TuijianActivity.class).setup().get();
		ListView list = loaded(tuijian, 2);
		// The server does not fix row order, so the friend's row is found by its number.
		int row = cell(list, 0, R.id.cb_row_text1).equals(friend) ? 0 : 1;
		// The friend's recharge of 100 must show as 10.00 total cashback.
		assertEquals("总返现:10.00元", cell(list, row, R.id.cb_row_text3));
		assertEquals(View.VISIBLE, list.getAdapter().getView(row, null, list).findViewById(R.id.cb_row_triangle).getVisibility());
		list.performItemClick(null, row, row);
		Intent next = waitForStarted(tuijian);
		// Tapping a referral passes that user's number as the e164 extra, which narrows
		// FanxianActivity to that user.
		assertEquals(friend, next.getStringExtra("e164"));

		FanxianActivity one = Robolectric.buildActivity(FanxianActivity.class, next).setup().get();
		ListView cash = loaded(one, 1);
		assertEquals(friend, cell(cash, 0, R.id.cb_row_text1));
		assertEquals("返现:10.00元", cell(cash, 0, R.id.cb_row_text3));

		// With no e164 extra, the cashback list covers both referred users.
		FanxianActivity all = Robolectric.buildActivity(FanxianActivity.class).setup().get();
		loaded(all, 2);
	}

	@Test
	public void withdrawalShowsInTheRecords() throws Exception {
		ZhifubaoActivity z = Robolectric.buildActivity(ZhifubaoActivity.class).setup().get();
		z.findViewById(R.id.btn_ok).performClick();
		waitForToast("支付宝账户不能为空");
		((EditText) z.findViewById(R.id.zfb_zh_field)).setText("me@pay.example");
		z.findViewById(R.id.btn_ok).performClick();
		waitForToast("支付宝昵称不能为空");
		((EditText) z.findViewById(R.id.zfb_nc_field)).setText("me");
		z.findViewById(R.id.btn_ok).performClick();
		waitForToast("提现申请成功提交！");
		assertTrue(z.isFinishing());

		TixianjiluActivity records = Robolectric.buildActivity(TixianjiluActivity.class).setup().get();
		ListView list = loaded(records, 1);
		// The withdrawal takes the whole cashback: 10.00 from the recharge of 100 plus 5.00 from
		// the recharge of 50 gives 15.00, leaving the inviter's cashback balance at 0.00.
		assertEquals("金额:15.00(支付宝)", cell(list, 0, R.id.cb_row_text1));
		assertEquals("备注:me@pay.example me", cell(list, 0, R.id.cb_row_text3));
		assertEquals("0.00", sdk.getIntroducermoney(inviter)[1]);
	}
}
