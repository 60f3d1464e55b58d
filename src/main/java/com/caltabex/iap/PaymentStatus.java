/*
 * Integer outcome codes used as JSON status values and callback codes.
 */
package com.caltabex.iap;

public class PaymentStatus {
	public static final int FAILED         			= 0;
	public static final int SUCCEEDED      			= 1;
	public static final int USER_CANCELED  			= -1;
}
