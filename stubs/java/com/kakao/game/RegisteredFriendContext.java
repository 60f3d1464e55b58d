package com.kakao.game;

/**
 * Stand-in for the Kakao sign-in and social game SDK: asks for a page of the friends who play the game.
 */
public class RegisteredFriendContext extends PageContext {

	private RegisteredFriendContext(int inOffset, int inLimit) {
		super(inOffset, inLimit);
	}

	public static RegisteredFriendContext createContext(int inOffset, int inLimit) {
		return new RegisteredFriendContext(inOffset, inLimit);
	}
}
