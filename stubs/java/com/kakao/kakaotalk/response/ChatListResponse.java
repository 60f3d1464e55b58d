package com.kakao.kakaotalk.response;

import com.kakao.kakaotalk.response.model.ChatInfo;

import java.util.List;

/**
 * Stand-in for the Kakao sign-in and social game SDK: one page of chat rooms.
 */
public class ChatListResponse {

	private final List<ChatInfo> chats;

	public ChatListResponse(List<ChatInfo> inChats) {
		chats = inChats;
	}

	public List<ChatInfo> getChatInfoList() {
		return chats;
	}
}
