/*
 * Checks how NetworkUtil.getStatus maps the ConnectivityManager's active network to an
 * ENetworkType, with Robolectric's shadow setting that network. Null gives NOT_CONNECTED, Wi-Fi
 * gives WIFI and mobile gives MOBILE, while a connected Bluetooth network also gives
 * NOT_CONNECTED, so being connected alone is not enough for a status other than NOT_CONNECTED.
 */
package com.caltabex.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.caltabex.enums.ENetworkType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

	@Test
	public void statusFollowsTheActiveNetwork() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(ENetworkType.NOT_CONNECTED, NetworkUtil.getStatus(context));
		// The arguments are the detailed state, the network type, subtype 0, available true and
		// the state; only the type changes between the cases below.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(ENetworkType.WIFI, NetworkUtil.getStatus(context));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(ENetworkType.MOBILE, NetworkUtil.getStatus(context));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_BLUETOOTH, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(ENetworkType.NOT_CONNECTED, NetworkUtil.getStatus(context));
	}
}
