package com.kakao.game;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Kakao sign-in and social game SDK: the offset and limit of a list request.
 */
class PageContext {

	private final int offset;
	private final int limit;

	PageContext(int inOffset, int inLimit) {
		offset = inOffset;
		limit = inLimit;
	}

	/** The entries of inList (none when missing) from offset on, at most limit of them. */
	List<JSONObject> page(JSONArray inList) {
		List<JSONObject> page = new ArrayList<JSONObject>();
		for (int i = offset; inList != null && i < inList.length() && i < offset + limit; i++) {
			page.add(inList.optJSONObject(i));
		}
		return page;
	}
}
