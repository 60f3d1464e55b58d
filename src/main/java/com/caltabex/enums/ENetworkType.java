package com.caltabex.enums;

/**
 * Connectivity status returned by NetworkUtil.getStatus.
 */
public enum ENetworkType {
	NOT_CONNECTED,
	MOBILE,
	WIFI
}
