package com.kakao.kakaotalk;

/**
 * Stand-in for the Kakao sign-in and social game SDK: the chat room filter; left empty, it lets
 * every room through.
 */
public class ChatFilterBuilder {
}
