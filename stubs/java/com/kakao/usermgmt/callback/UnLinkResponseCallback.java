package com.kakao.usermgmt.callback;

import com.kakao.auth.ApiResponseCallback;

/**
 * Stand-in for the Kakao sign-in and social game SDK: answer to an unlink, with the user's id.
 */
public abstract class UnLinkResponseCallback extends ApiResponseCallback<Long> {
}
