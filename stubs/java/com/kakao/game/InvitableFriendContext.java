package com.kakao.game;

/**
 * Stand-in for the Kakao sign-in and social game SDK: asks for a page of the friends who can be invited.
 */
public class InvitableFriendContext extends PageContext {

	private InvitableFriendContext(int inOffset, int inLimit) {
		super(inOffset, inLimit);
	}

	public static InvitableFriendContext createContext(int inOffset, int inLimit) {
		return new InvitableFriendContext(inOffset, inLimit);
	}
}
