/*
 * JSON keys, intent extra names and action names shared by Unity commands and responses. The
 * Action values must equal the action strings Unity sends, since process compares them with
 * equals.
 */
package com.caltabex.iap;

public class PaymentStringKey {

	public static final String status = "status";
	public static final String message = "msg";
	public static final String result = "result";
	public static final String error = "error";
	
	public static String action = "action";
	public static final String ITEM_ID = "itemId";
	
	public static final String SIGNED_DATA = "signedData";
	public static final String SIGNATURE = "signature";
	
	/////////////////////////////////////////////////
	
	public class Action {
		public static final String INITIALIZE = "INITIALIZE";
		public static final String PURCHASE = "PURCHASE";
		public static final String CHECK_UNFINISHED_PAYMENT = "CHECK_UNFINISHED_PAYMENT";
		public static final String CLEAR_HISTORY = "CLEAR_HISTORY";
	}
	
}
