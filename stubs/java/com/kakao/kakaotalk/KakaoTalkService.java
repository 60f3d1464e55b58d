package com.kakao.kakaotalk;

import com.kakao.auth.KakaoServer;
import com.kakao.auth.common.MessageSendable;
import com.kakao.kakaotalk.callback.TalkResponseCallback;

import java.util.Map;

/**
 * Stand-in for the Kakao sign-in and social game SDK: KakaoTalk messages, sent at once.
 */
public class KakaoTalkService {

	public static void requestSendMessage(TalkResponseCallback<Boolean> inCallback, MessageSendable inReceiver,
			String inTemplateId, Map<String, String> inArgs) {
		if (KakaoServer.talkUser(inCallback) != null) {
			inCallback.onSuccess(true);
		}
	}
}
