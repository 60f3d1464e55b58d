/*
 * Plain stand-in for Google Play's in-app billing service (version 3), which can't be had here. It
 * answers unpaid: nothing is owned, and its purchase screen ends without payment. Only a test's own
 * call to own() adds an owned purchase.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InAppBillingService extends Service {
	static final int OK = 0, USER_CANCELED = 1, BILLING_UNAVAILABLE = 3, ITEM_NOT_OWNED = 8;

	/** Owned purchases: {packageName, sku, token, data, signature}. */
	static final List<String[]> owned = new ArrayList<String[]>();
	static KeyPair key;

	/** For tests only: inPackage owns a paid, unconsumed inSku. */
	public static void own(String inPackage, String inSku) throws Exception {
		if (key == null) key = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		String token = inPackage + "." + inSku + "." + owned.size();
		String data = new JSONObject().put("orderId", "GPA.0000-" + owned.size()).put("packageName", inPackage)
				.put("productId", inSku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
				.put("developerPayload", "").put("purchaseToken", token).toString();
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initSign(key.getPrivate());
		s.update(data.getBytes("UTF-8"));
		owned.add(new String[] { inPackage, inSku, token, data, Base64.encodeToString(s.sign(), Base64.NO_WRAP) });
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new IInAppBillingService.Stub() {
			public int isBillingSupported(int apiVersion, String packageName, String type) {
				return apiVersion >= 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
			}

			// type and continuationToken are ignored and no INAPP_CONTINUATION_TOKEN is ever set,
			// so every owned item comes back in one page; the Play service filters by type and can
			// split long lists across pages.
			public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
				ArrayList<String> skus = new ArrayList<String>(), data = new ArrayList<String>(), signatures = new ArrayList<String>();
				for (String[] p : owned) {
					if (p[0].equals(packageName)) {
						skus.add(p[1]);
						data.add(p[3]);
						signatures.add(p[4]);
					}
				}
				Bundle b = new Bundle();
				b.putInt("RESPONSE_CODE", OK);
				b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
				b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
				b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
				return b;
			}

			// Any sku gets OK here, even one already owned, whereas the Play service answers an
			// owned item with ITEM_ALREADY_OWNED.
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
				Intent screen = new Intent(InAppBillingService.this, PurchaseScreen.class).putExtra("sku", sku);
				Bundle b = new Bundle();
				b.putInt("RESPONSE_CODE", OK);
				b.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0, screen,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
				return b;
			}

			public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
				for (String[] p : owned) {
					if (p[0].equals(packageName) && p[2].equals(purchaseToken)) {
						owned.remove(p);
						return OK;
					}
				}
				return ITEM_NOT_OWNED;
			}
		};
	}

	/** The store's purchase screen: it ends without payment. */
	public static class PurchaseScreen extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", USER_CANCELED));
			finish();
		}
	}
}
