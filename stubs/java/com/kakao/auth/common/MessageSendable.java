package com.kakao.auth.common;

/**
 * Stand-in for the Kakao sign-in and social game SDK: a friend or chat room a message can go to.
 */
public interface MessageSendable {
}
