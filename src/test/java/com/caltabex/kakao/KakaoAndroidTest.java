/*
 * Sends JSON commands to KakaoAndroid and checks the single reply Unity gets for each one; the
 * commands are written with single quotes, which call turns into double quotes. setUp starts the
 * device, picks ACCOUNT through KakaoServer.setAccount, creates the instance and asserts that the
 * session starts closed. call, result and error peel a reply down to its result object or its
 * error code. Most actions need a LOGIN first, and sends reach only receivers found in lists
 * fetched during the session.
 */
package com.caltabex.kakao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caltabex.Device;
import com.caltabex.kakao.log.STZLog;
import com.kakao.auth.KakaoServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Unity's calls to KakaoAndroid and what Unity receives, with the Kakao stand-in holding ACCOUNT.
 */
@RunWith(RobolectricTestRunner.class)
public class KakaoAndroidTest {

	/**
	 * Tests build variants with String.replace, so each replaced piece, such as 'false'} closing
	 * properties or 'signedUp':true, occurs exactly once; the list tests also rely on there being
	 * two registered friends, two invitable, one recommended and two chats.
	 */
	private static final String ACCOUNT = "{'id':1,'uuid':'u1','nickname':'Ann','serviceUserId':501,"
			+ "'remainingInviteCount':20,'remainingGroupMsgCount':5,'properties':{'msg_blocked':'false'},"
			+ "'thumbnailImagePath':'t1','profileImagePath':'p1','signedUp':true,'storyUser':true,"
			+ "'talkProfile':{'nickName':'Annie','profileImageUrl':'tp1','thumbnailUrl':'tt1','countryISO':'KR'},"
			+ "'ageAuth':{'authenticatedAt':'2016-05-01','CI':'ci1','authLevelCode':'2','ageAuthLimitStatus':'ok'},"
			+ "'registeredFriends':[{'id':2,'uuid':'u2','serviceUserId':502,'appRegistered':true},"
			+ "{'id':3,'uuid':'u3','serviceUserId':503,'appRegistered':true}],"
			+ "'invitableFriends':[{'id':4,'uuid':'u4','serviceUserId':0},{'id':5,'uuid':'u5'}],"
			+ "'recommendedFriends':[{'id':6,'uuid':'u6','impressionId':'i6','recommended':1}],"
			+ "'chats':[{'chatId':70,'title':'Club','memberCount':3},{'chatId':71,'title':'Pals'}]}";

	@Before
	public void setUp() throws Exception {
		Device.start();
		KakaoServer.setAccount(ACCOUNT);
		KakaoAndroid.createInstance();
		assertEquals("closed", result("{'action':'INITIALIZE'}").getString("sessionStatus"));
	}

	/** Sends a call as Unity does; the one reply Unity gets, without its target. */
	private static String call(String inJson) {
		int before = Device.unity.size();
		KakaoAndroid.instance.sendMessageToNative(inJson.replace('\'', '"'));
		Device.settle();
		// Exactly one new reply is required, so an action that answers twice or not at all fails
		// here, with the whole reply list as the failure message.
		assertEquals(Device.unity.toString(), before + 1, Device.unity.size());
		return Device.unity.get(before).substring("KakaoResponseHandler.".length());
	}

	private static JSONObject result(String inJson) throws Exception {
		String reply = call(inJson);
		assertTrue(reply, reply.startsWith("OnResponseComplete "));
		// 19 is the length of "OnResponseComplete " including its space; optJSONObject gives null
		// rather than throwing when the body has no result object.
		return new JSONObject(reply.substring(19)).optJSONObject("result");
	}

	private static int error(String inJson) throws Exception {
		String reply = call(inJson);
		assertTrue(reply, reply.startsWith("OnResponseError "));
		// 16 is the length of "OnResponseError " including its space.
		return new JSONObject(reply.substring(16)).getJSONObject("error").getInt("code");
	}

	private static JSONObject login() throws Exception {
		return result("{'action':'LOGIN'}");
	}

	@Test
	public void initializeTellsTheSessionStatus() throws Exception {
		login();
		assertEquals("valid", result("{'action':'INITIALIZE'}").getString("sessionStatus"));
	}

	@Test
	public void loginAnswersOnceWithTheWholeChain() throws Exception {
		JSONObject login = login();
		JSONObject me = login.getJSONObject("me");
		// nickname comes from the talk profile's nickName, not from the account's own nickname.
		assertEquals(501, me.getLong("serviceUserId"));
		assertEquals("Annie", me.getString("nickname"));
		assertEquals("KR", me.getString("countryISO"));
		// Messages are allowed because msg_blocked holds the text 'false'.
		assertTrue(me.getBoolean("isAllowedMsg"));
		assertEquals("true", login.getString("isTalkUser"));
		assertTrue(login.getBoolean("isStoryUser"));
		assertEquals("ci1", login.getJSONObject("ageAuth").getString("CI"));
		assertFalse(login.getString("accessToken").isEmpty());
	}

	@Test
	public void loginWithoutAccountAndActionsBeforeLoginAreErrorsThenLoginAnswersOnce() throws Exception {
		// Before LOGIN, the room list is an error; with no account, LOGIN itself fails, and the
		// LOGIN that follows must still answer just once.
		error("{'action':'MULTICHAT_LIST','offset':0,'limit':5}");
		KakaoServer.setAccount(null);
		error("{'action':'LOGIN'}");
		KakaoServer.setAccount(ACCOUNT);
		login();
	}

	@Test
	public void logoutAndUnlinkCloseTheSession() throws Exception {
		login();
		// LOGOUT answers success 1 and UNLINK answers an empty result object; each leaves the
		// session closed.
		assertEquals(1, result("{'action':'LOGOUT'}").getInt("success"));
		assertEquals("closed", result("{'action':'INITIALIZE'}").getString("sessionStatus"));
		login();
		assertEquals(0, result("{'action':'UNLINK'}").length());
		assertEquals("closed", result("{'action':'INITIALIZE'}").getString("sessionStatus"));
	}

	@Test
	public void friendListsAndChatRoomsComeInPages() throws Exception {
		login();
		// Each row holds the action, the result's array key and that list's size in ACCOUNT. With
		// offset 1 and limit 1, a two-entry list returns its second entry and the one-entry
		// recommended list returns none, while totalCount still gives the whole size.
		String[][] lists = { { "REGISTERED_FRIEND_LIST", "registeredFriends", "2" },
				{ "INVITABLE_FRIEND_LIST", "invitableFriends", "2" },
				{ "REACH_INVITABLE_FRIEND_LIST", "invitableFriends", "2" },
				{ "RECOMMENDED_INVITABLE_FRIEND_LIST", "recommendedInvitableFriends", "1" } };
		for (String[] list : lists) {
			JSONObject page = result("{'action':'" + list[0] + "','offset':1,'limit':1}");
			assertEquals(list[0], Integer.parseInt(list[2]), page.getInt("totalCount"));
			assertEquals(list[0], list[2].equals("2") ? 1 : 0, page.getJSONArray(list[1]).length());
		}
		JSONObject second = result("{'action':'INVITABLE_FRIEND_LIST','offset':1,'limit':1}")
				.getJSONArray("invitableFriends").getJSONObject(0);
		assertEquals("u5", second.getString("uuid"));
		// The second invitable friend has no serviceUserId, and isAppRegistered arrives as the
		// text '0'.
		assertEquals("0", second.getString("isAppRegistered"));
		JSONObject rooms = result("{'action':'MULTICHAT_LIST','offset':1,'limit':5}");
		// Here totalCount is 1, not ACCOUNT's two chats: it matches the one room left after offset
		// 1.
		assertEquals(1, rooms.getInt("totalCount"));
		assertEquals("Pals", rooms.getJSONArray("chatList").getJSONObject(0).getString("title"));
	}

	@Test
	public void sendsReachFetchedReceivers() throws Exception {
		login();
		// All four lists are fetched first because sends find receivers only in lists that have
		// been fetched.
		result("{'action':'REGISTERED_FRIEND_LIST','offset':0,'limit':10}");
		result("{'action':'INVITABLE_FRIEND_LIST','offset':0,'limit':10}");
		result("{'action':'RECOMMENDED_INVITABLE_FRIEND_LIST','offset':0,'limit':10}");
		result("{'action':'MULTICHAT_LIST','offset':0,'limit':10}");
		// Receivers are named by serviceUserId for game and image messages, by uuid for both kinds
		// of invite, and by chatId for rooms.
		String[] sends = { "'SEND_GAME_MESSAGE','receiverId':'502'", "'SEND_INVITE_MESSAGE','receiverId':'u4'",
				"'SEND_RECOMMENDED_INVITE_MESSAGE','receiverId':'u6'", "'SEND_MULTICHAT_MESSAGE','chatId':71",
				"'SEND_IMAGE_MESSAGE','receiverId':'503','imageId':'icon'" };
		for (String send : sends) {
			assertEquals(send, 1, result("{'action':" + send + ",'templateId':'7','args':{'n':3}}").getInt("success"));
		}
		// 999 is in no fetched list; the image send names receiver 503, which was fetched, so its
		// error comes from the image id 'nothing'.
		error("{'action':'SEND_GAME_MESSAGE','receiverId':'999'}");
		error("{'action':'SEND_IMAGE_MESSAGE','receiverId':'503','imageId':'nothing'}");
	}

	@Test
	public void postsToKakaoStory() throws Exception {
		login();
		assertEquals(1, result("{'action':'POST_KAKAOSTORY','templateId':'7','customText':'hi'}").getInt("success"));
	}

	@Test
	public void ageAuthAnswersOnlyWithSms() throws Exception {
		login();
		JSONObject ageAuth = result("{'action':'AGE_AUTH','enableSMS':true}").getJSONObject("ageAuth");
		// userId is the account id 1, not serviceUserId 501; authLimitStatus carries ACCOUNT's
		// ageAuthLimitStatus.
		assertEquals(1, ageAuth.getLong("userId"));
		assertEquals("ok", ageAuth.getString("authLimitStatus"));
		assertEquals(-1, error("{'action':'AGE_AUTH','enableSMS':false}"));
	}

	@Test
	public void debugAndViewsSendUnityNothing() {
		int before = Device.unity.size();
		// These are sent without call, because call fails when no reply arrives.
		for (String action : new String[] { "SHOW_MESSAGE_BLOCK_DLG", "SHOW_WITH_GAME", "SHOW_PLUS_FRIEND" }) {
			KakaoAndroid.instance.sendMessageToNative("{\"action\":\"" + action + "\"}");
		}
		KakaoAndroid.instance.sendMessageToNative("{\"action\":\"ENABLE_DEBUG\",\"enableDebug\":1}");
		// STZLog.enabled changes before settle, so it can be read right after each send: 1 turns
		// it on and 0 turns it off.
		assertTrue(STZLog.enabled);
		KakaoAndroid.instance.sendMessageToNative("{\"action\":\"ENABLE_DEBUG\",\"enableDebug\":0}");
		assertFalse(STZLog.enabled);
		Device.settle();
		assertEquals(before, Device.unity.size());
	}

	// The rules STZKakao rests on.

	@Test
	public void receiversAreLookedUpOnlyInTheListsFetchedForThem() throws Exception {
		login();
		// u4 is an invitable friend, but no list has been fetched yet.
		error("{'action':'SEND_INVITE_MESSAGE','receiverId':'u4'}");
		result("{'action':'INVITABLE_FRIEND_LIST','offset':0,'limit':10}");
		// u4 is still unknown as a recommended receiver, and room 70 fails because no room list
		// has been fetched.
		error("{'action':'SEND_RECOMMENDED_INVITE_MESSAGE','receiverId':'u4'}");
		error("{'action':'SEND_MULTICHAT_MESSAGE','chatId':70}");
		// Service user id 0 (not registered) is reachable by uuid only.
		error("{'action':'SEND_GAME_MESSAGE','receiverId':'0'}");
		assertEquals(1, result("{'action':'SEND_INVITE_MESSAGE','receiverId':'u4'}").getInt("success"));
	}

	@Test
	public void theFirstEntryForAReceiverWins() throws Exception {
		// Friend u5 becomes an invitable entry with serviceUserId 502, the same as registered
		// friend u2, so 502 appears in both lists.
		KakaoServer.setAccount(ACCOUNT.replace("{'id':5,'uuid':'u5'}", "{'id':2,'uuid':'u2','serviceUserId':502}"));
		login();
		result("{'action':'REGISTERED_FRIEND_LIST','offset':0,'limit':10}");
		result("{'action':'INVITABLE_FRIEND_LIST','offset':0,'limit':10}");
		// The registered list was fetched first, so its 502 entry is the one used and the image
		// send succeeds.
		assertEquals(1, result("{'action':'SEND_IMAGE_MESSAGE','receiverId':'502','imageId':'icon'}").getInt("success"));
		login();
		// After a new login, the lists are fetched in the other order, so the invitable entry for
		// 502 comes first and the image send fails.
		result("{'action':'INVITABLE_FRIEND_LIST','offset':0,'limit':10}");
		result("{'action':'REGISTERED_FRIEND_LIST','offset':0,'limit':10}");
		error("{'action':'SEND_IMAGE_MESSAGE','receiverId':'502','imageId':'icon'}");
	}

	@Test
	public void onlyMsgBlockedTrueBlocksMessages() throws Exception {
		// Each row holds msg_blocked's text and the expected isAllowedMsg; only lowercase 'true'
		// blocks messages, and 'TRUE' does not.
		String[][] cases = { { "'true'", "false" }, { "'TRUE'", "true" }, { "'false'", "true" } };
		for (String[] c : cases) {
			KakaoServer.setAccount(ACCOUNT.replace("'false'}", c[0] + "}"));
			assertEquals(c[0], Boolean.parseBoolean(c[1]), login().getJSONObject("me").getBoolean("isAllowedMsg"));
		}
	}

	@Test
	public void loginSignsUpAndGoesOnWithoutTalkOrStory() throws Exception {
		// An account that has not signed up still logs in and gets the talk profile's nickname.
		KakaoServer.setAccount(ACCOUNT.replace("'signedUp':true", "'signedUp':false"));
		assertEquals("Annie", login().getJSONObject("me").getString("nickname"));
		// Renaming the talkProfile key takes the profile away, so nickname falls back to the
		// account's own and isTalkUser becomes 'false'; ageAuth is still present.
		KakaoServer.setAccount(ACCOUNT.replace("'storyUser':true", "'storyUser':false").replace("'talkProfile'", "'other'"));
		JSONObject login = login();
		assertEquals("Ann", login.getJSONObject("me").getString("nickname"));
		assertEquals("false", login.getString("isTalkUser"));
		assertFalse(login.getBoolean("isStoryUser"));
		assertTrue(login.has("ageAuth"));
	}
}
