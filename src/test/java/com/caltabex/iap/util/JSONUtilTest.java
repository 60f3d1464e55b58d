/*
 * Checks JSONUtil's builders: key and value arrays pair up index by index until the shorter one
 * ends, unparsable text gives null, and getString adds a pair to given JSON but returns text that
 * is not JSON unchanged.
 */
package com.caltabex.iap.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class JSONUtilTest {

	@Test
	public void pairsStopAtTheShorterArray() {
		assertEquals("{\"a\":1,\"b\":2}", JSONUtil.getJSON(new String[] { "a", "b", "c" }, new Object[] { 1, 2 }).toString());
		assertEquals("{\"a\":1}", JSONUtil.getString(new String[] { "a" }, new Object[] { 1, 2 }));
	}

	@Test
	public void unparsableJsonGivesNull() {
		assertNull(JSONUtil.getJSON("not json"));
	}

	@Test
	public void getStringBuildsOnTheGivenJson() {
		assertEquals("{\"a\":1,\"b\":2}", JSONUtil.getString("b", 2, "{\"a\":1}"));
		assertEquals("not json", JSONUtil.getString("b", 2, "not json"));
	}
}
