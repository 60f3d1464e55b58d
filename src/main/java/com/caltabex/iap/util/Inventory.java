package com.caltabex.iap.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The items the billing service reports as owned.
 */
public class Inventory {
	List<Purchase> mPurchases = new ArrayList<Purchase>();

	public List<Purchase> getAllPurchases() { return mPurchases; }
}
