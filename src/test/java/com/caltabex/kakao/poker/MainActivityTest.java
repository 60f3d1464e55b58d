/*
 * Starts MainActivity, checks that it becomes UnityPlayer.currentActivity, then pauses and resumes
 * it; the test passes as long as neither step throws.
 */
package com.caltabex.kakao.poker;

import static org.junit.Assert.assertSame;

import com.caltabex.Device;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsResumesAndHostsUnity() {
		MainActivity main = Device.start();
		assertSame(main, UnityPlayer.currentActivity);
		Device.pauseMain();
		Device.resumeMain();
	}
}
