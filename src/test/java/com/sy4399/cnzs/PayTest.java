/*
 * Checks the pay flow end to end. A local HTTP server, set as FNConfigYYB.notifyUrl, records each
 * notify body and can fail a set number of them. Unipay's next answer is staged before pay, and
 * lost orders are read back from the app's data file. Tests wait for the background notify with
 * waitFor.
 */
package com.sy4399.cnzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.platform.FNConfig;
import com.lanvelor.fnsdk.platform.FNConfigYYB;
import com.lanvelor.fnsdk.platform.FNYybUtils;
import com.lanvelor.fnsdk.platform.LostOrder;
import com.sun.net.httpserver.HttpServer;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.tencent.unipay.plugsdk.UnipayResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class PayTest extends AppTestBase {
	private HttpServer server;
	/** The bodies of the pay notifies the game server got */
	private final List<String> notifies = new CopyOnWriteArrayList<String>();
	/** How many notifies the server fails before it answers 200 */
	private final AtomicInteger failures = new AtomicInteger();

	@Before
	public void startGameServer() throws Exception {
		// Port 0 lets the system pick a free port, which is then written into notifyUrl.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/notify", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			notifies.add(body.toString("UTF-8"));
			// getAndDecrement returns the count before it drops. With failures at 2, the first two
			// notifies get 500 (seeing 2, then 1) and the third gets 200 (seeing 0); later ones
			// see negatives and also get 200.
			exchange.sendResponseHeaders(failures.getAndDecrement() > 0 ? 500 : 200, -1);
			exchange.close();
		});
		server.start();
		FNConfigYYB.notifyUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/notify";
	}

	@After
	public void stopGameServer() {
		server.stop(0);
	}

	private void loginByQq() {
		launch();
		activity.InitSDKAndLogin();
		idle();
		tap("fn_qq_login");
	}

	private void pay(String price) {
		activity.pay("元宝", "60元宝", price, "1", 10, "p1", "元宝", "3", "role", "r1", "9", "cb1");
		idle();
	}

	/**
	 * Stages a paid Unipay answer with realSaveNum 60. Without it, pay ends unpaid, as
	 * notLoggedInUnpaidAndEmptyPriceStoreNothing shows.
	 */
	private static void answerPaid() {
		UnipayResponse paid = new UnipayResponse();
		paid.realSaveNum = 60;
		UnipayPlugAPI.setNextResponse(paid);
	}

	/**
	 * The data copy of the lost orders, named by the MD5 of the game id plus "154lost", with ".0"
	 * appended.
	 */
	private List<LostOrder> storedOrders() {
		return FNYybUtils.loadFromData(activity, SsjjFNUtility.md5(FNConfig.fn_gameId + "154lost") + ".0");
	}

	@Test
	public void paidAnswerPostsTheNotifyThenReportsSuccess() throws Exception {
		loginByQq();
		answerPaid();
		pay("6");
		waitFor(() -> lastMessage("driver.FnSdkPaySuccess") != null);
		assertEquals("cb1", lastMessage("driver.FnSdkPaySuccess"));
		String body = notifies.get(0);
		assertTrue(body, body.contains("rmbCount=6&") && body.contains("SSJJcb1") && body.contains("zoneid=1"));
		assertTrue(body.contains("fnpid=154&fnpidraw=YOUR_PLATFORM_ID"));
		// A notify answered 200 leaves no order kept.
		assertTrue(storedOrders().isEmpty());
	}

	@Test
	public void lostOrdersAreSentAgainAtLoginFromTheExternalCopy() throws Exception {
		launch();
		LostOrder order = new LostOrder();
		order.orderId = "O1";
		order.money = "6";
		order.time = 1;
		ArrayList<LostOrder> orders = new ArrayList<LostOrder>();
		orders.add(order);
		// Only the external copy holds the order, so the resend at login must read it from there.
		FNYybUtils.saveToSDcard(activity, orders, SsjjFNUtility.md5(FNConfig.fn_gameId + "154lost") + ".0");
		activity.InitSDKAndLogin();
		idle();
		tap("fn_qq_login");
		waitFor(() -> storedOrders().isEmpty());
		assertTrue(notifies.get(0).contains("orderId=O1"));
		assertTrue(storedOrders().isEmpty());
	}

	@Test
	public void notLoggedInUnpaidAndEmptyPriceStoreNothing() throws Exception {
		launch();
		pay("6");
		assertEquals("订单失败 用户未登录", ShadowToast.getTextOfLatestToast());
		loginByQq();
		int toasts = ShadowToast.shownToastCount();
		// An empty price is dropped without a toast.
		pay("");
		assertEquals(toasts, ShadowToast.shownToastCount());
		// No Unipay answer is staged here, so this pay ends unpaid and nothing is notified.
		pay("6");
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("订单失败"));
		assertEquals("订单失败 未支付", ShadowToast.getTextOfLatestToast());
		assertTrue(storedOrders().isEmpty());
		assertTrue(notifies.isEmpty());
	}

	@Test
	public void aFailedNotifyKeepsTheOrderForTheResend() throws Exception {
		loginByQq();
		failures.set(2);
		answerPaid();
		pay("6");
		// The first two notifies get 500. By then the order is kept with one try counted and no
		// success has reached Unity. The third notify gets 200 and empties the store.
		waitFor(() -> notifies.size() >= 2 && ShadowToast.getTextOfLatestToast().startsWith("订单号"));
		assertNull(lastMessage("driver.FnSdkPaySuccess"));
		assertEquals(1, storedOrders().get(0).tryCnt);
		waitFor(() -> storedOrders().isEmpty());
		assertEquals(3, notifies.size());
	}
}
