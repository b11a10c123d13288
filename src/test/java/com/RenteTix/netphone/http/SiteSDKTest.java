package com.RenteTix.netphone.http;

import static com.RenteTix.netphone.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.RenteTix.netphone.xmlhandler.ItemXmlHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import stubserver.NetPhoneServer;

@RunWith(RobolectricTestRunner.class)
public class SiteSDKTest {
	private SiteSDK sdk = new SiteSDK();
	private NetPhoneServer server;
	private String user;

	@Before
	public void setUp() throws Exception {
		app();
		server = server();
		user = newUser();
	}

	@After
	public void tearDown() {
		server.setToday(null);
	}

	@Test
	public void accountCalls() {
		assertEquals("2", sdk.userReg(user, "other", "")[0]);
		assertEquals("1", sdk.userReg("", "", "")[0]);
		assertEquals("0", sdk.userLogin(user, "pw")[0]);
		assertEquals("1", sdk.userLogin(user, "wrong")[0]);
		assertEquals("1", sdk.changePassword(user, "wrong", "new")[0]);
		assertEquals("0", sdk.changePassword(user, "pw", "new")[0]);
		assertEquals("0", sdk.userLogin(user, "new")[0]);
		String other = newNumber();
		sdk.userReg(other, "a&b", "");
		assertEquals("1", sdk.userLogin(other, "a")[0]);
		assertEquals("0", sdk.userLogin(other, "a&b")[0]);
		assertEquals("0", sdk.findpassword(user)[0]);
		assertEquals("1", sdk.findpassword(newNumber())[0]);
	}

	@Test
	public void rechargeCreditsTheCardOnce() {
		assertArrayEquals(new String[] { "0", "0.00" }, sdk.getUserMoney(user));
		String card = "C" + System.nanoTime();
		server.addCard(card, "secret", "50");
		assertEquals("1", sdk.pay(card, "RenteTix", "wrong", "50", "0")[0]);
		assertArrayEquals(new String[] { "0", "50.00" }, sdk.pay(card, "RenteTix", "secret", "50", "0"));
		assertEquals("1", sdk.pay(card, "RenteTix", "secret", "50", "0")[0]);
		assertEquals("1", sdk.pay("unknown", "RenteTix", "secret", "50", "0")[0]);
		assertArrayEquals(new String[] { "0", "50.00" }, sdk.getUserMoney(user));
		assertEquals("1", sdk.getUserMoney(newNumber())[0]);
	}

	@Test
	public void signInRunsFiveDaysThenExchanges() {
		LocalDate day = LocalDate.of(2026, 3, 1);
		server.setToday(day);
		assertArrayEquals(new String[] { "0", "0" }, sdk.getSignDay(user, "Get"));
		for (int i = 1; i <= 5; i++) {
			server.setToday(day.plusDays(i - 1));
			if (i == 4) {
				assertArrayEquals(new String[] { "1", "3" }, sdk.getSignDay(user, "Exchange"));
			}
			assertArrayEquals(new String[] { "0", "" + i }, sdk.getSignDay(user, "Set"));
		}
		assertArrayEquals(new String[] { "1", "5" }, sdk.getSignDay(user, "Set"));
		assertArrayEquals(new String[] { "1", "5" }, sdk.getSignDay(user, "Get"));
		assertArrayEquals(new String[] { "0", "5" }, sdk.getSignDay(user, "Exchange"));
		assertEquals("0.50", sdk.getUserMoney(user)[1]);
		assertArrayEquals(new String[] { "1", "0" }, sdk.getSignDay(user, "Exchange"));
		server.setToday(day.plusDays(7));
		assertArrayEquals(new String[] { "0", "1" }, sdk.getSignDay(user, "Set"));
	}

	@Test
	public void lotteryOncePerDayAfterRecharge() {
		assertEquals("2", sdk.getLotterycount(user)[0]);
		recharge("10");
		assertEquals("0", sdk.getLotterycount(user)[0]);
		assertArrayEquals(new String[] { "0", "10.30" }, sdk.PayLotteryMoney(user, 0.3));
		assertEquals("1", sdk.getLotterycount(user)[0]);
		server.setToday(LocalDate.now().plusDays(1));
		assertEquals("0", sdk.getLotterycount(user)[0]);
	}

	@Test
	public void versionCheck() {
		server.setVersion("1.2");
		assertEquals("0", sdk.checkVer()[0]);
		server.setVersion("1.3");
		String[] r = sdk.checkVer();
		server.setVersion("1.2");
		assertEquals("1", r[0]);
		assertEquals(server.url() + "download/netphone.apk", r[1]);
		assertEquals("发现新版本1.3，是否下载？", r[2]);
	}

	@Test
	public void cashbackPostCalls() {
		String friend = newNumber();
		sdk.userReg(friend, "pw", "");
		server.setIntroducer(friend, user);
		login(friend);
		recharge("100");
		assertArrayEquals(new String[] { "0", "10.00" }, sdk.getIntroducermoney(user));
		assertArrayEquals(new String[] { "0", "10.00" }, sdk.forcePay(user));
		assertArrayEquals(new String[] { "0", "0.00" }, sdk.getIntroducermoney(user));
		assertEquals("1", sdk.withdraw(user, "a@b.c", "")[0]);
		assertEquals("0", sdk.withdraw(user, "a@b.c", "nick")[0]);
	}

	@Test
	public void itemHandlerMakesOneMapPerItem() throws Exception {
		ItemXmlHandler handler = new ItemXmlHandler();
		org.xml.sax.XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(
				"<?xml version=\"1.0\"?><items><item><e164>138</e164><isdate>2026-01-02</isdate></item>"
						+ "<item><e164>139</e164><isdate/></item></items>")));
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> items = (List<Map<String, Object>>) handler.getResult();
		assertEquals(2, items.size());
		assertEquals("138", items.get(0).get("e164"));
		assertEquals("2026-01-02", items.get(0).get("isdate"));
		assertEquals("", items.get(1).get("isdate"));
	}
}
