package com.kakao.friends.response;

import com.kakao.friends.response.model.FriendInfo;

import java.util.List;

/**
 * Stand-in for the Kakao sign-in and social game SDK: one page of a friend list and the list's
 * whole count.
 */
public class FriendsResponse {

	private final List<FriendInfo> friends;
	private final int totalCount;

	public FriendsResponse(List<FriendInfo> inFriends, int inTotalCount) {
		friends = inFriends;
		totalCount = inTotalCount;
	}

	public List<FriendInfo> getFriendInfoList() {
		return friends;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
