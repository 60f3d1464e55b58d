package com.kakao.game;

import com.kakao.kakaotalk.ChatFilterBuilder;

/**
 * Stand-in for the Kakao sign-in and social game SDK: asks for a page of the user's chat rooms
 * (the empty filter lets every room through).
 */
public class GameMultichatContext extends PageContext {

	private GameMultichatContext(int inOffset, int inLimit) {
		super(inOffset, inLimit);
	}

	public static GameMultichatContext createContext(ChatFilterBuilder inFilter, int inOffset, int inLimit) {
		return new GameMultichatContext(inOffset, inLimit);
	}
}
