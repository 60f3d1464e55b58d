/*
 * Wraps the billing binder for one app context. startSetup binds the service and stores it in
 * mService, which every later call reads, so the other methods expect setup to have reported
 * success first; mService is null until the connection arrives. Inventory queries and consumes run
 * the binder call in an AsyncTask background and hand the result to their listener in
 * onPostExecute. A purchase is split across two calls: launchPurchaseFlow parks the request code
 * and listener in fields, and handleActivityResult reads them back and clears them. dispose
 * unbinds and drops that state.
 */
package com.caltabex.iap.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Talks to Google Play's in-app billing service (version 3): binds to it, lists owned items, starts
 * its purchase screen and reads the result, consumes. Every answer reaches its listener on the UI
 * thread.
 */
public class IabHelper {
	static final String TAG = "IabHelper";
	/**
	 * Passed as the API version to every service call.
	 */
	static final int API_VERSION = 3;
	/**
	 * Every request names the one-time item type; subscriptions are never asked for.
	 */
	static final String ITEM_TYPE_INAPP = "inapp";

	/** The service's codes. */
	public static final int OK = 0;
	/**
	 * handleActivityResult also reports this when the purchase screen was cancelled without an
	 * error code.
	 */
	public static final int USER_CANCELED = 1;
	public static final int BILLING_UNAVAILABLE = 3;
	/** The helper's own failures. */
	public static final int IABHELPER_ERROR = -1000;

	Context mContext;
	boolean mDebugLog;
	/**
	 * Set in onServiceConnected and cleared on disconnect or dispose.
	 */
	IInAppBillingService mService;
	/**
	 * Kept so dispose unbinds the same connection that startSetup bound.
	 */
	ServiceConnection mServiceConn;
	/**
	 * This and mPurchaseListener describe at most one pending purchase; a second launch overwrites
	 * both.
	 */
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx) {
		// The application context outlives any activity, so binding and unbinding do not hold a
		// screen.
		mContext = ctx.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	void logDebug(String msg) {
		if (mDebugLog) Log.d(TAG, msg);
	}

	/**
	 * Binds to the billing service and checks that it supports version 3 in-app items. Without the
	 * service on the device, the listener hears of a failure at once.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Restricting the intent to the store's package means only that package's service can
		// answer the bind.
		intent.setPackage("com.android.vending");
		// No service resolves, so there is nothing to bind; the listener is called synchronously
		// on the caller's thread.
		if (mContext.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
			listener.onIabSetupFinished(new IabResult(BILLING_UNAVAILABLE, "Billing service unavailable on device."));
			return;
		}
		mServiceConn = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				logDebug("Billing service connected.");
				mService = IInAppBillingService.Stub.asInterface(service);
				int response;
				try {
					// The service answers OK only when this package may use version 3 one-time
					// items.
					response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					response = IABHELPER_ERROR;
				}
				// For example, a response of 3 gives the message "In-app billing v3 not supported.
				// (response: 3)" once IabResult appends the code.
				listener.onIabSetupFinished(new IabResult(response, response == OK ? "Setup successful." : "In-app billing v3 not supported."));
			}

			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		};
		mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final Inventory inv = new Inventory();
		new AsyncTask<Void, Void, IabResult>() {
			protected IabResult doInBackground(Void... params) {
				try {
					// A null continuation token asks for the first page of owned items.
					Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
					int response = getResponseCode(owned);
					// On a non-OK code the lists are not read and the inventory stays empty.
					if (response != OK) return new IabResult(response, "Error querying owned items.");
					ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					// The two lists run in parallel: the signature at index i belongs to the
					// purchase data at index i.
					for (int i = 0; i < data.size(); i++) {
						// A JSONException here ends the loop, leaving the purchases added so far
						// in inv.
						inv.mPurchases.add(new Purchase(data.get(i), signatures.get(i)));
					}
					return new IabResult(OK, "Inventory refresh successful.");
				} catch (RemoteException | JSONException e) {
					return new IabResult(IABHELPER_ERROR, "Error querying owned items: " + e);
				}
			}

			protected void onPostExecute(IabResult result) {
				// Runs on the UI thread; the listener receives inv even on failure, empty or
				// partly filled.
				listener.onQueryInventoryFinished(result, inv);
			}
		}.execute();
	}

	/**
	 * Starts the store's purchase screen for sku; its result comes back through
	 * handleActivityResult with requestCode.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		logDebug("Launching buy intent for " + sku);
		try {
			Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = getResponseCode(buy);
			// The listener is answered at once with no purchase, and the pending fields stay
			// untouched.
			if (response != OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
				return;
			}
			PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
			// Stored before the screen starts so handleActivityResult can match its result.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (RemoteException | SendIntentException e) {
			// Clearing the listener keeps a later result with the same code from reaching it.
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_ERROR, "Failed to start the purchase: " + e), null);
		}
	}

	/**
	 * Reads the purchase screen's result. Returns false for results that are not the purchase's.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// False lets the caller handle other activity results itself.
		if (requestCode != mRequestCode || mPurchaseListener == null) return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before calling out, so each purchase is answered only once.
		mPurchaseListener = null;

		int response = getResponseCode(data == null ? null : data.getExtras());
		// Three cases: RESULT_OK with response 0 parses the purchase; RESULT_OK with response 7
		// fails with 7; any other result code with response 0 becomes USER_CANCELED (1).
		if (resultCode == Activity.RESULT_OK && response == OK) {
			try {
				Purchase purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
				listener.onIabPurchaseFinished(new IabResult(OK, "Success"), purchase);
			} catch (JSONException e) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_ERROR, "Failed to parse purchase data."), null);
			}
		} else if (resultCode == Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(response == OK ? USER_CANCELED : response, "User canceled."), null);
		}
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		new AsyncTask<Void, Void, IabResult>() {
			protected IabResult doInBackground(Void... params) {
				try {
					// The service identifies the purchase by its token, not its sku.
					int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.mToken);
					return new IabResult(response, (response == OK ? "Consumed " : "Error consuming ") + purchase.getSku());
				} catch (RemoteException e) {
					return new IabResult(IABHELPER_ERROR, "Error consuming " + purchase.getSku() + ": " + e);
				}
			}

			protected void onPostExecute(IabResult result) {
				listener.onConsumeFinished(purchase, result);
			}
		}.execute();
	}

	public void dispose() {
		// Unbinds only if startSetup got as far as binding.
		if (mServiceConn != null) mContext.unbindService(mServiceConn);
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	/** A missing RESPONSE_CODE means OK; the service may send it as an int or a long. */
	static int getResponseCode(Bundle b) {
		Object o = b == null ? null : b.get("RESPONSE_CODE");
		// A Long 7 becomes 7 through Number.intValue; a missing key or null bundle gives 0.
		return o == null ? OK : ((Number) o).intValue();
	}
}
