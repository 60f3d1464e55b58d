/*
 * Each method prints one line and returns, while the real adbrix SDK queues and sends its events.
 */
package com.igaworks.adbrix;

import com.igaworks.adbrix.interfaces.ADBrixInterface;

/**
 * Plain stand-in for the IGAW adbrix analytics SDK: each event and cohort is only printed, so a
 * run shows it.
 */
public class IgawAdbrix {

	public static void firstTimeExperience(String inName) {
		System.out.println("[IgawAdbrix] firstTimeExperience " + inName);
	}

	public static void firstTimeExperience(String inName, String inParam) {
		System.out.println("[IgawAdbrix] firstTimeExperience " + inName + " " + inParam);
	}

	public static void retention(String inName) {
		System.out.println("[IgawAdbrix] retention " + inName);
	}

	public static void retention(String inName, String inParam) {
		System.out.println("[IgawAdbrix] retention " + inName + " " + inParam);
	}

	public static void buy(String inName) {
		System.out.println("[IgawAdbrix] buy " + inName);
	}

	public static void buy(String inName, String inParam) {
		System.out.println("[IgawAdbrix] buy " + inName + " " + inParam);
	}

	public static void setCustomCohort(ADBrixInterface.CohortVariable inCohort, String inName) {
		System.out.println("[IgawAdbrix] setCustomCohort " + inCohort + " " + inName);
	}
}
