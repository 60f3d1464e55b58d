package com.kakao.game.response;

import com.kakao.game.response.model.ExtendedFriendInfo;

import java.util.List;

/**
 * Stand-in for the Kakao sign-in and social game SDK: one page of recommended friends and the
 * list's whole count.
 */
public class ExtendedFriendsResponse {

	private final List<ExtendedFriendInfo> friends;
	private final int totalCount;

	public ExtendedFriendsResponse(List<ExtendedFriendInfo> inFriends, int inTotalCount) {
		friends = inFriends;
		totalCount = inTotalCount;
	}

	public List<ExtendedFriendInfo> getExtendedFriendInfoList() {
		return friends;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
