/*
 * Holds the full name of the app's C2D_MESSAGE permission as a constant, so code can refer to it
 * without repeating the string.
 */
package com.caltabex.kakao.poker.service;

public final class Manifest {
	public Manifest() {
	}

	public static final class permission {
		public static final String C2D_MESSAGE = "com.caltabex.kakao.poker.permission.C2D_MESSAGE";
	}
}
