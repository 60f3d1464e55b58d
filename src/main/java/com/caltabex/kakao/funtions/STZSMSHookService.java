package com.caltabex.kakao.funtions;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Started by STZKakao.requestAgeAuth when SMS is enabled. The files tell nothing of its SMS part,
 * so it only ends the age-auth request: back on the UI thread it sends the age-auth reply.
 */
public class STZSMSHookService extends AsyncTask<Activity, Void, Void> {

	@Override
	protected Void doInBackground(Activity... inActivities) {
		return null;
	}

	@Override
	protected void onPostExecute(Void inResult) {
		STZKakao.requestCheckAgeAuth();
	}
}
