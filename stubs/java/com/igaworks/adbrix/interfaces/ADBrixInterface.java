package com.igaworks.adbrix.interfaces;

/**
 * Plain stand-in for the IGAW adbrix SDK's interface: only the cohort slots that the code picks.
 */
public interface ADBrixInterface {

	enum CohortVariable {
		COHORT_1, COHORT_2, COHORT_3
	}
}
