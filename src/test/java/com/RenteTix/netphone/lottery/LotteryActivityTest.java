package com.RenteTix.netphone.lottery;

import static com.RenteTix.netphone.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.RenteTix.netphone.R;
import com.RenteTix.netphone.activity.MoreActivity;
import com.RenteTix.netphone.http.SiteSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {
	private SiteSDK sdk = new SiteSDK();
	private String user;

	@Before
	public void setUp() throws Exception {
		app();
		user = newUser();
	}

	private static LotteryActivity open(Intent intent, String count) throws Exception {
		LotteryActivity a = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
		waitFor(() -> count.equals(text(a, R.id.count)));
		return a;
	}

	@Test
	public void rechargedUserSpinsFromTheMoreRowAndIsPaid() throws Exception {
		recharge("10");
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.rl_more_lottery).performClick();
		LotteryActivity a = open(waitForStarted(more), "1 次");
		LotteryView wheel = (LotteryView) a.findViewById(R.id.lotteryView);
		a.findViewById(R.id.arrowBtn).performClick();
		assertTrue(wheel.isRotateEnabled());
		a.findViewById(R.id.arrowBtn).performClick();
		assertTrue(wheel.isRotating());
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast.equals("不要灰心，机会还有一次！")) {
			assertEquals("1 次", text(a, R.id.count));
			assertEquals("10.00", sdk.getUserMoney(user)[1]);
		} else {
			String prize = toast.replaceAll("恭喜你中得 (.*) 元话费.*", "$1");
			assertTrue(prize.equals("0.1") || prize.equals("0.3"));
			String balance = new BigDecimal("10.00").add(new BigDecimal(prize)).setScale(2).toPlainString();
			assertEquals("恭喜你中得 " + prize + " 元话费，您现在的话费为 " + balance + " 元！", toast);
			assertEquals(balance, sdk.getUserMoney(user)[1]);
			assertEquals("1", sdk.getLotterycount(user)[0]);
		}
		assertTrue(!wheel.isRotateEnabled());
	}

	@Test
	public void notRechargedMayNotSpin() throws Exception {
		LotteryActivity a = open(new Intent(), "0 次");
		a.findViewById(R.id.arrowBtn).performClick();
		waitForToast("对不起，未充值的用户暂无抽奖权限。");
		assertTrue(!((LotteryView) a.findViewById(R.id.lotteryView)).isRotateEnabled());
	}

	@Test
	public void oneDrawADay() throws Exception {
		recharge("10");
		sdk.PayLotteryMoney(user, 0.1);
		LotteryActivity a = open(new Intent(), "0 次");
		a.findViewById(R.id.arrowBtn).performClick();
		waitForToast("对不起，您今日的抽奖次数已经使用完毕。");
	}

	@Test
	public void wheelStopsOnTheAwardsLabel() throws Exception {
		LotteryActivity a = open(new Intent(), "0 次");
		LotteryView wheel = (LotteryView) a.findViewById(R.id.lotteryView);
		String[] label = new String[1];
		wheel.setRotateListener(text -> label[0] = text);
		String[] expected = { "0.3元", null, null, "0.1元", "再来一次", null, "0.1元", "0.3元" };
		for (int award : new int[] { 1, 4, 5, 7, 8 }) {
			wheel.setDirection(50, 8, false);
			wheel.rotateEnable();
			wheel.setAwards(award);
			wheel.setRotating(true);
			waitFor(() -> !wheel.isRotateEnabled());
			assertEquals(expected[award - 1], label[0]);
		}
	}

	/** The wheel threads alive now that were not among old: an earlier test's may still be ending. */
	private static long wheelThreads(Set<Thread> old) {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("LotteryView") && !old.contains(t)).count();
	}

	/** Only the wheel on screen turns, the one built again on resume too; each visit's thread ends when its screen closes. */
	@Test
	public void closedScreensLeaveNoTurningThread() throws Exception {
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		for (int i = 0; i < 3; i++) {
			ActivityController<LotteryActivity> c = Robolectric.buildActivity(LotteryActivity.class).setup();
			waitFor(() -> "0 次".equals(text(c.get(), R.id.count)));
			assertEquals(1, wheelThreads(before));
			c.pause().resume();
			waitFor(() -> wheelThreads(before) == 1);
			c.pause().stop().destroy();
			waitFor(() -> wheelThreads(before) == 0);
		}
	}
}
