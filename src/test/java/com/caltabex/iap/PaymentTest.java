/*
 * Drives PaymentAndroid with JSON commands and checks the lines that reach Unity, each a handler
 * name followed by a space and a JSON body. setUp clears the static instance, creates a new one on
 * a freshly started device and sends INITIALIZE before any test body runs. send compares the reply
 * list's size before and after settling, so it returns only a new last line, or null when the
 * command produced no reply. The billing service can be bound only after addStore registers it, so
 * a test that skips addStore exercises the path with no store.
 */
package com.caltabex.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.InAppBillingService;
import com.caltabex.Device;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Unity's calls to PaymentAndroid, and what Unity receives from the Payment activity's billing round.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	/**
	 * Both prefixes end in a space, so what follows the prefix in a reply is its JSON body, which
	 * the tests parse with substring(COMPLETE.length()).
	 */
	static final String COMPLETE = "PaymentResponseHandler.OnPaymentResponseComplete ";
	static final String ERROR = "PaymentResponseHandler.OnPaymentResponseError ";

	@Before
	public void setUp() {
		// The instance is static, so clearing it keeps one test's instance from carrying into the
		// next.
		PaymentAndroid.instance = null;
		PaymentAndroid.createInstance(Device.start());
		send("{\"action\":\"INITIALIZE\"}");
	}

	static String send(String inCommand) {
		int before = Device.unity.size();
		PaymentAndroid.instance.sendPaymentMessageToNative(inCommand);
		Device.settle();
		// Only the last new line is returned, so if a command ever produced two replies, the
		// earlier one would go unchecked.
		return Device.unity.size() > before ? Device.unity.get(Device.unity.size() - 1) : null;
	}

	static void addStore() {
		Device.addService("com.android.vending", "com.android.vending.billing.InAppBillingService.BIND", InAppBillingService.class);
	}

	@Test
	public void purchaseWithStoreUnpaidRepliesError() {
		assertEquals(COMPLETE + "{\"action\":\"INITIALIZE\"}", Device.unity.get(0));
		addStore();
		// The store's purchase screen cancels with response code 1, which reaches Unity as status
		// 0 with that code inside the message.
		assertEquals(ERROR + "{\"action\":\"PURCHASE\",\"error\":{\"status\":0,\"msg\":\"User canceled. (response: 1)\"}}",
				send("{\"action\":\"PURCHASE\",\"itemId\":\"gold_100\"}"));
		assertTrue(Device.shown.contains("finished PurchaseScreen"));
		assertTrue(Device.shown.contains("finished Payment"));
	}

	@Test
	public void ownedPurchaseIsConsumedAndKeptUntilClearHistory() throws Exception {
		addStore();
		InAppBillingService.own(Device.app().getPackageName(), "gold_100");
		String reply = send("{\"action\":\"PURCHASE\",\"itemId\":\"gold_100\"}");
		assertTrue(reply, reply.startsWith(COMPLETE));
		JSONObject result = new JSONObject(reply.substring(COMPLETE.length())).getJSONObject("result");
		assertEquals(PaymentStatus.SUCCEEDED, result.getInt("status"));
		assertEquals("gold_100", new JSONObject(result.getString("signedData")).getString("productId"));
		assertEquals("IabResult: Consumed gold_100", result.getString("msg"));
		assertTrue(result.getString("signature").length() > 0);
		assertTrue(Device.shown.contains("finished Payment"));

		// The expected record is rebuilt with JSONObject.quote so its escaping matches the reply,
		// because the comparison is on the text itself.
		String saved = "{\"signature\":" + JSONObject.quote(result.getString("signature")) + ",\"signedData\":"
				+ JSONObject.quote(result.getString("signedData")) + "}";
		assertEquals(COMPLETE + "{\"action\":\"CHECK_UNFINISHED_PAYMENT\",\"result\":" + saved + "}",
				send("{\"action\":\"CHECK_UNFINISHED_PAYMENT\"}"));
		// CLEAR_HISTORY sends Unity nothing, so send gives null.
		assertEquals(null, send("{\"action\":\"CLEAR_HISTORY\"}"));
		assertEquals(COMPLETE + "{\"action\":\"CHECK_UNFINISHED_PAYMENT\",\"result\":{\"signature\":\"\",\"signedData\":\"\"}}",
				send("{\"action\":\"CHECK_UNFINISHED_PAYMENT\"}"));
		// Consumed: the next round buys again.
		assertTrue(send("{\"action\":\"PURCHASE\",\"itemId\":\"gold_100\"}").startsWith(ERROR));
	}

	@Test
	public void roundWithoutReplyEndsAsUserCanceled() {
		// No store on the device: setup fails and Payment waits until the user leaves it.
		assertEquals(null, send("{\"action\":\"PURCHASE\",\"itemId\":\"gold_100\"}"));
		// Nothing answers until the waiting Payment screen is left, and that finish is what
		// produces the status -1 reply.
		Device.top().finish();
		Device.settle();
		assertEquals(ERROR + "{\"action\":\"PURCHASE\",\"error\":{\"status\":-1,\"msg\":\"user canceled\"}}",
				Device.unity.get(Device.unity.size() - 1));
	}
}
