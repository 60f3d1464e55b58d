/*
 * Keeps one pair of values, signedData and signature, in the private SharedPreferences file
 * "myPrefs". The values are saved together, checked, read back and removed together. Writes use
 * commit, so they are done before the method returns.
 */
package com.caltabex.iap.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;

public class StorageUtil {

	/**
	 * Only the signedData key is checked; a stored signature alone does not count.
	 */
	public static boolean isExistSavedData(Context context) {

		SharedPreferences storage = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		if (storage.contains("signedData")) 
			return true;
		
		return false;
	}
	
	public static void saveSignedDataAndSignature(Context context, String signedData, String signature) {
		
		Log.d("Billing3", "save SignedData And Signature to SharedPreferences 1");
		
		SharedPreferences storage = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = storage.edit();
		
		ed.putString("signedData", signedData);
		ed.putString("signature", signature);
		// commit writes synchronously, so a later read on any thread sees both values.
		ed.commit();
		
		Log.d("Billing3", "save SignedData And Signature to SharedPreferences 2");
	}
	
	/**
	 * Returns every entry in "myPrefs", not just the two keys written here.
	 */
	public static Map<String, ?> getAllData(Context context) {

		SharedPreferences savedData = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		return savedData.getAll();
	}
	
	/**
	 * Removes only the two keys; any other entries in "myPrefs" are kept.
	 */
	public static void clearData(Context context) {
		
		SharedPreferences storage = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = storage.edit();
		
		ed.remove("signedData");
		ed.remove("signature");
		ed.commit();
	}
}
