package com.kakao.game;

/**
 * Stand-in for the Kakao sign-in and social game SDK: asks for a page of the invitable friends
 * the game can reach.
 */
public class ReachInvitableFriendContext extends PageContext {

	private ReachInvitableFriendContext(int inOffset, int inLimit) {
		super(inOffset, inLimit);
	}

	public static ReachInvitableFriendContext createContext(int inOffset, int inLimit) {
		return new ReachInvitableFriendContext(inOffset, inLimit);
	}
}
