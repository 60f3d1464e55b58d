/*
 * Sends offerwall commands to OfferwallAndroid as JSON and checks three outputs: the replies that
 * reach Unity, the lines printed by the SDK calls, and which screen is on top. setUp starts
 * MainActivity, clears the static instance, creates a new one and sends INITIALIZE and then
 * SET_USER with id 42, so every test begins with one INITIALIZE reply and a user set. call and tap
 * both settle the device after acting, so a screen change or a printed line can be checked right
 * away. The IGAW and TNK screens share the tab and close button ids used by tap and assertTabs.
 */
package com.caltabex.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.caltabex.Device;
import com.caltabex.kakao.poker.MainActivity;
import com.caltabex.kakao.poker.service.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Unity's offerwall calls, as Unity makes them on MainActivity, and the two offerwall screens.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferwallAndroidTest {

	private static final String REPLY = "OfferwallResponseHandler.OnOfferwallResponseComplete ";

	@Before
	public void setUp() {
		Device.start();
		// The instance is static, so clearing it keeps one test's instance from carrying into the
		// next.
		OfferwallAndroid.instance = null;
		OfferwallAndroid.createInstance();
		call("{\"action\":\"INITIALIZE\"}");
		// SET_USER sends Unity no reply, which is why Unity holds only the INITIALIZE reply in the
		// first test.
		call("{\"action\":\"SET_USER\",\"userId\":\"42\"}");
	}

	private void call(String json) {
		OfferwallAndroid.instance.sendOfferwallMessageToNative(json);
		Device.settle();
	}

	private void tap(int id) {
		Device.top().findViewById(id).performClick();
		Device.settle();
	}

	private void assertPrinted(String... lines) {
		// Only containment is checked, so the order of lines and any extra printed lines do not
		// matter.
		for (String line : lines) assertTrue(line, Device.printed.contains(line));
	}

	private void assertTabs(int left, int right) {
		Activity top = Device.top();
		assertEquals(left, ((TextView) top.findViewById(R.id.btn_tab_left)).getCurrentTextColor());
		assertEquals(right, ((TextView) top.findViewById(R.id.btn_tab_right)).getCurrentTextColor());
	}

	@Test
	public void initializeRepliesAndSetUserGivesBothSdksTheId() {
		assertEquals(Arrays.asList(REPLY + "{\"action\":\"INITIALIZE\",\"result\":{}}"), Device.unity);
		assertPrinted("[IgawCommon] setUserId 42", "[TnkSession] setUserName 42");
	}

	@Test
	public void commandThatIsNotJsonGetsNoReply() {
		Device.unity.clear();
		// A command that is not JSON is dropped: no reply comes back and no screen opens.
		call("SHOW_OFFERWALL");
		assertEquals(0, Device.unity.size());
		assertTrue(Device.top() instanceof MainActivity);
	}

	@Test
	public void igawScreenTabsAndClose() {
		call("{\"action\":\"SHOW_OFFERWALL\",\"targetName\":\"IGAW\",\"offerParam\":\"ALLIN\"}");
		assertTrue(Device.top() instanceof IGAWOfferwallActivity);
		// IGAW is the left tab, so the left tab is white (0xFFFFFFFF) and the right tab dark grey
		// (0xFF404040).
		assertTabs(0xFFFFFFFF, 0xFF404040);

		// Tapping the other tab swaps screens: the IGAW screen finishes, the TNK screen opens, and
		// the tab colours are swapped.
		tap(R.id.btn_tab_right);
		assertTrue(Device.top() instanceof TNKOfferwallActivity);
		assertTrue(Device.shown.contains("finished IGAWOfferwallActivity"));
		assertTabs(0xFF404040, 0xFFFFFFFF);

		tap(R.id.btn_tab_left);
		assertTrue(Device.top() instanceof IGAWOfferwallActivity);
		assertTrue(Device.shown.contains("finished TNKOfferwallActivity"));

		tap(R.id.offerwall_close);
		assertTrue(Device.top() instanceof MainActivity);
	}

	@Test
	public void tnkScreenShowsTheUsersOffersAndCloses() {
		call("{\"action\":\"SHOW_OFFERWALL\",\"targetName\":\"TNK\"}");
		assertTrue(Device.top() instanceof TNKOfferwallActivity);
		// The contents show the offers for user 42, set in setUp, which here are none.
		assertEquals("TNK offers for 42: none", Device.texts(Device.top().findViewById(R.id.offerwall_contents_layout)));

		tap(R.id.offerwall_close);
		assertTrue(Device.top() instanceof MainActivity);
	}

	@Test
	public void allinAddsTheSuffixAndNoParamGivesThePlainId() {
		call("{\"action\":\"SHOW_OFFERWALL\",\"targetName\":\"IGAW\",\"offerParam\":\"ALLIN\"}");
		// The ALLIN param appends _ALLIN to the user id given to IgawCommon.
		assertPrinted("[IgawCommon] setUserId 42_ALLIN");
		tap(R.id.offerwall_close);
		// setUp already printed "setUserId 42", so the list is cleared first; otherwise the next
		// check would pass on that old line.
		Device.printed.clear();
		call("{\"action\":\"SHOW_OFFERWALL\",\"targetName\":\"IGAW\"}");
		assertPrinted("[IgawCommon] setUserId 42");
	}

	@Test
	public void onlyIgawOpensTheIgawScreen() {
		// The target match is case-sensitive: 'igaw' and a missing target both open the TNK
		// screen.
		call("{\"action\":\"SHOW_OFFERWALL\",\"targetName\":\"igaw\"}");
		assertTrue(Device.top() instanceof TNKOfferwallActivity);
		call("{\"action\":\"SHOW_OFFERWALL\"}");
		assertTrue(Device.top() instanceof TNKOfferwallActivity);
		call("{\"action\":\"SHOW_OFFERWALL\",\"targetName\":\"IGAW\"}");
		assertTrue(Device.top() instanceof IGAWOfferwallActivity);
	}

	@Test
	public void eventsWithAndWithoutParam() {
		call("{\"action\":\"FIRST_TIME_EXPERIENCE\",\"name\":\"tutorial\"}");
		call("{\"action\":\"FIRST_TIME_EXPERIENCE\",\"name\":\"tutorial\",\"param\":\"step1\"}");
		call("{\"action\":\"RETENTION\",\"name\":\"login\"}");
		call("{\"action\":\"RETENTION\",\"name\":\"login\",\"param\":\"day2\"}");
		call("{\"action\":\"IN_APP_PURCHASE\",\"name\":\"chips\"}");
		call("{\"action\":\"IN_APP_PURCHASE\",\"name\":\"chips\",\"param\":\"1000\"}");
		// Without a param, each event prints only its name; with one, the param follows the name.
		assertPrinted("[IgawAdbrix] firstTimeExperience tutorial", "[IgawAdbrix] firstTimeExperience tutorial step1",
				"[IgawAdbrix] retention login", "[IgawAdbrix] retention login day2",
				"[IgawAdbrix] buy chips", "[IgawAdbrix] buy chips 1000");
	}

	@Test
	public void cohortByNameFallingBackToTheFirst() {
		// name can be a number or numeric text; 1 to 3 pick COHORT_1 to COHORT_3, while a missing
		// name and 4 both fall back to COHORT_1.
		call("{\"action\":\"CUSTOM_COHORT\",\"name\":1,\"param\":\"a\"}");
		call("{\"action\":\"CUSTOM_COHORT\",\"name\":\"2\",\"param\":\"b\"}");
		call("{\"action\":\"CUSTOM_COHORT\",\"name\":3,\"param\":\"c\"}");
		call("{\"action\":\"CUSTOM_COHORT\",\"param\":\"d\"}");
		call("{\"action\":\"CUSTOM_COHORT\",\"name\":4,\"param\":\"e\"}");
		assertPrinted("[IgawAdbrix] setCustomCohort COHORT_1 a", "[IgawAdbrix] setCustomCohort COHORT_2 b",
				"[IgawAdbrix] setCustomCohort COHORT_3 c", "[IgawAdbrix] setCustomCohort COHORT_1 d",
				"[IgawAdbrix] setCustomCohort COHORT_1 e");
	}
}
