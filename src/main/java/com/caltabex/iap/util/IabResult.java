package com.caltabex.iap.util;

/**
 * Outcome of an IabHelper operation: the billing service's response code (0 is success, negative
 * codes are the helper's own) and a message that names the code on failure.
 */
public class IabResult {
	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = response == IabHelper.OK ? message : message + " (response: " + response + ")";
	}

	public String getMessage() { return mMessage; }
	public boolean isSuccess() { return mResponse == IabHelper.OK; }
	public boolean isFailure() { return !isSuccess(); }
	public String toString() { return "IabResult: " + mMessage; }
}
