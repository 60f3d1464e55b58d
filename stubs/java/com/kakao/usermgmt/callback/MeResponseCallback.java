package com.kakao.usermgmt.callback;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;

/**
 * Stand-in for the Kakao sign-in and social game SDK: answer to the user's own profile request.
 */
public abstract class MeResponseCallback extends ApiResponseCallback<UserProfile> {
}
