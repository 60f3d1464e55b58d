/*
 * Runs one in-app billing purchase in a short-lived activity and reports the outcome through the
 * static responseHandler. Once setup succeeds, an inventory query runs. Owned purchases are stored
 * and consumed; with none owned, the purchase flow starts for the item in the intent extras. The
 * consume callback sends the success report. Failures, a cancelled result or destroying the
 * activity with the handler still set send an error report instead.
 */
package com.caltabex.iap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.caltabex.iap.util.IabHelper;
import com.caltabex.iap.util.IabResult;
import com.caltabex.iap.util.Inventory;
import com.caltabex.iap.util.Purchase;
import com.caltabex.iap.util.StorageUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Payment extends Activity {
	static final String TAG = "Billing3";
	/**
	 * handleActivityResult uses this code to recognise the billing result when it comes back
	 * through onActivityResult.
	 */
	static final int RC_REQUEST = 10001; // arbitrary but must be > 0
	IabHelper mHelper;

	public static final int ACTION_QUERY_PURCHASED = 1;
	public static final int ACTION_BUY_START = 2;

	/**
	 * PaymentAndroid.process sets this before starting the activity. It is null once a report has
	 * been sent or when no handler exists for the action.
	 */
	public static PaymentResponseHandler responseHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHelper = new IabHelper(this);

		mHelper.enableDebugLogging(true);

		// Setup runs asynchronously. If it fails, nothing is reported until onDestroy sends a
		// cancellation.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) {
					Log.d(TAG, "Setup successful. Querying inventory.");
					queryPurchased();
				}
			}
		});

	}

	/////////// query purchased item

	public void queryPurchased() {
		mHelper.queryInventoryAsync(mGotInventoryListener);
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");
			if (result.isFailure()) {
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			List<Purchase> purchases = inventory.getAllPurchases();
			// Owned items are consumed instead of starting a new purchase. With two owned items
			// only the first consume callback reaches responseHandler, because sendSuccess clears
			// it.
			if (purchases != null && purchases.size() > 0) {
				for (final Purchase p : purchases) {
					Log.d(TAG, "There are purchased items : " + p);

					// Storing happens before consumeAsync, so the record is written whatever the
					// consume outcome.
					StorageUtil.saveSignedDataAndSignature(Payment.this,
							p.getOriginalJson(), p.getSignature());

					mHelper.consumeAsync(p, mConsumeFinishedListener);
				}

			} else {
				buyStart();
			}
		}
	};

	////////// buy item

	public void buyStart() {
		// PaymentAndroid puts the id under "itemId" and an empty payload. b is null if the
		// activity was started without extras.
		Bundle b = getIntent().getExtras();
		String itemId = b.getString("itemId");

		String payload = b.getString("payload");

		mHelper.launchPurchaseFlow(this, itemId, RC_REQUEST,
				mPurchaseFinishedListener, payload);
	}
	
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);

			// On failure the report carries FAILED and the helper message, and the activity closes
			// without consuming anything.
			if (result.isFailure()) {

				JSONObject json = new JSONObject();
				try {
					json.put(PaymentStringKey.status, PaymentStatus.FAILED);
					json.put(PaymentStringKey.message, result.getMessage());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				sendError(json);
				finish();

			} else {
				// No report is sent here; the consume callback sends it.
				StorageUtil.saveSignedDataAndSignature(Payment.this,
						purchase.getOriginalJson(), purchase.getSignature());

				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				Log.d(TAG, "Purchase successful.");

			}

		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			Log.d(TAG, "Consumption finished. Purchase: " + purchase
					+ ", result: " + result);

			// Both branches only log. The report below is SUCCEEDED either way, with the consume
			// result text under the message key.
			if (result.isSuccess()) {

				complain("Consumption finished " + purchase.getSku());

			} else {
				complain("Error while consuming: " + result);
			}
			Log.d(TAG, "End consumption flow.");

			JSONObject json = new JSONObject();
			try {
				json.put(PaymentStringKey.status, PaymentStatus.SUCCEEDED);
				json.put(PaymentStringKey.SIGNED_DATA,
						purchase.getOriginalJson());
				json.put(PaymentStringKey.SIGNATURE, purchase.getSignature());
				json.put(PaymentStringKey.message, result.toString());

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Finishing after the report means onDestroy sees a null handler and adds no
			// cancellation.
			sendSuccess(json);
			finish();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
			
			PaymentAndroid.instance.activityResult(this, requestCode, resultCode, data);
			
			// A cancelled result that the helper did not claim is reported as a user cancellation.
			if (resultCode == Activity.RESULT_CANCELED) {

				userCanceled();
				finish();
			}

		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}

	}

	void complain(String message) {
		Log.d(TAG, "on complain:" + message);

	}
	
	/**
	 * The JSON carries USER_CANCELED, while sendError passes FAILED as the code argument.
	 */
	private void userCanceled() {
		JSONObject json = new JSONObject();
		
		try {
			json.put(PaymentStringKey.status, PaymentStatus.USER_CANCELED);
			json.put(PaymentStringKey.message, "user canceled");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		sendError(json);
		
	}
	
	private void sendError(JSONObject json) {
		// Clearing the handler after the call makes each handler fire at most once.
		if (responseHandler != null) {
			responseHandler.onError(PaymentStatus.FAILED, json);
			responseHandler = null;
		} 
	}
	
	private void sendSuccess(JSONObject json) {
		if (responseHandler != null) {
			responseHandler.onComplete(PaymentStatus.SUCCEEDED, json);
			responseHandler = null;
		} 
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "Destroying...");
		// A handler still set means no report went out, for example after a failed setup or query,
		// so closing counts as a cancellation.
		if (responseHandler != null) {
			userCanceled();
		}
		
		// activity 소멸 시 iap 종료
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
		
		
		super.onDestroy();
	}
	
	
}
