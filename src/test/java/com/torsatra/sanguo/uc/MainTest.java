/*
 * Robolectric tests that launch the app's launcher activity before each test and call the activity
 * class's static entry points as Lua does. Results are read from the log: the stub Lua bridge logs
 * each call under tag "Lua", and the stub SDK logs pay and role parameters under "UCGameSdk". The
 * SDK stub's init state is static, so name ordering matters: NAME_ASCENDING puts the a-prefixed
 * tests ahead of every test that initialises it.
 */
package com.torsatra.sanguo.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.uc.gamesdk.UCGameSdk;

import game.packageInfo.packageInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Each job of the activity, launched as the app is, called as Lua calls it. The SDK stand-in is one
 * instance for the run: the tests named a... run first, before any init.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainTest {
	private ActivityController<? extends Activity> app;
	
	@Before
	public void launch() throws Exception {
		app = Launch.launch();
	}
	
	@After
	public void close() {
		// The flag is static, so it is reset here or a test that turned it on would make later
		// pays succeed.
		UCGameSdk.createOrder = false;
		app.destroy();
	}
	
	/** What Lua's __onUserEvent received since the last call. */
	private static List<JSONObject> lua() throws Exception {
		List<JSONObject> events = new ArrayList<JSONObject>();
		// Strips the "__onUserEvent " prefix the bridge stub writes, so any logged message whose
		// rest is not a JSON object makes this throw.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua"))
			events.add(new JSONObject(item.msg.replaceFirst("^__onUserEvent ", "")));
		// Clearing means each call returns only events since the previous call, which lets a test
		// check one step at a time.
		ShadowLog.clear();
		return events;
	}
	
	private static void assertLua(String... expected) throws Exception {
		// Each event becomes "event result", e.g. a good init gives "initSDK Success"; calling
		// with no arguments asserts that nothing reached Lua.
		List<String> got = new ArrayList<String>();
		for (JSONObject event : lua())
			got.add(event.getString("event") + " " + event.getString("result"));
		assertEquals(Arrays.asList(expected), got);
	}
	
	/** The params of the SDK stand-in's last call by that name. */
	private static JSONObject sdk(String call) throws Exception {
		// Keeps the last matching message rather than the first, and returns null if none matched;
		// unlike lua(), it leaves the log uncleared.
		JSONObject params = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UCGameSdk"))
			if (item.msg.startsWith(call + " "))
				params = new JSONObject(item.msg.substring(call.length() + 1));
		return params;
	}
	
	private static void init() throws Exception {
		// 610 is positive, which the stub needs for init to succeed.
		main.initSDK(610, false);
		assertLua("initSDK Success");
	}
	
	private static void pay(String callBackUrl) {
		// Only the callback URL varies between tests; the other arguments stay fixed.
		main.pay("info", "r1", "Liu Bei", "12", "6.00", callBackUrl, "acc", "md5", "o1");
	}
	
	@Test
	public void aExitBeforeInitFinishesTheActivity() throws Exception {
		main.showexit();
		assertTrue(app.get().isFinishing());
		assertLua();
	}
	
	@Test
	public void aLoginBeforeInitFailsInit() throws Exception {
		main.showLogin();
		// A login before init is reported to Lua as an init failure, not a login failure.
		assertLua("initSDK Failed");
	}
	
	@Test
	public void aPayBeforeInitFails() throws Exception {
		pay("http://pay");
		assertLua("pay Failed");
	}
	
	@Test
	public void exitConfirmed() throws Exception {
		init();
		main.showexit();
		assertLua("exitPage Success");
		// After init the stub answers exit with event 15, and the activity keeps running.
		assertFalse(app.get().isFinishing());
	}
	
	@Test
	public void gameIdZeroFailsInit() throws Exception {
		// Zero fails the stub's check that the game id is positive.
		main.initSDK(0, false);
		assertLua("initSDK Failed");
	}
	
	@Test
	public void initSucceeds() throws Exception {
		init();
	}
	
	@Test
	public void launchHandsLuaThePackageConfig() throws Exception {
		packageInfo.GetPackageConfig();
		JSONObject config = lua().get(0);
		String[] expected = { "event", "GetPackageConfig", "result", "Success", "PackageConfigName", "uc_610",
				"ShowDefaultSplash", "true", "AndroidMethodPath", "com/torsatra/sanguo/uc/main" };
		// Expected holds flat key/value pairs, so its 10 entries mean exactly 5 keys; any extra
		// key fails this check.
		assertEquals(expected.length / 2, config.length());
		for (int i = 0; i < expected.length; i += 2)
			assertEquals(expected[i + 1], config.getString(expected[i]));
	}
	
	@Test
	public void loginGivesSid() throws Exception {
		init();
		main.showLogin();
		List<JSONObject> events = lua();
		assertEquals(1, events.size());
		assertEquals("login", events.get(0).getString("event"));
		assertEquals("Success", events.get(0).getString("result"));
		// The stub makes a random UUID per login, so only non-emptiness can be checked.
		assertFalse(events.get(0).getString("sid").isEmpty());
	}
	
	@Test
	public void logoutOnlyWhenLoggedIn() throws Exception {
		init();
		main.showLogin();
		// Drops the login event so the next assertion sees only the logout's.
		lua();
		main.showLogout();
		assertLua("logout Success");
		// The first logout cleared the stub's session, so this one gets event 14.
		main.showLogout();
		assertLua("logout Failed");
	}
	
	@Test
	public void paySucceedsOnlyWhenTheOrderIsCreated() throws Exception {
		init();
		pay("http://pay");
		assertEquals("http://pay", sdk("pay").getString("notifyUrl"));
		// With createOrder off, the stub answers unpaid (event 8), and Lua gets no event for it.
		assertLua();
		UCGameSdk.createOrder = true;
		pay("http://pay");
		assertLua("pay Success");
	}
	
	@Test
	public void payWithOneCharCallBackUrlLeavesOutNotifyUrl() throws Exception {
		init();
		pay("x");
		// A one-character URL is left out of the SDK params entirely rather than passed through.
		assertFalse(sdk("pay").has("notifyUrl"));
	}
	
	@Test
	public void reportRoleSendsNumbers() throws Exception {
		init();
		main.reportRole("r1", "Liu Bei", "s1", "One", 1500000000, "12");
		JSONObject role = sdk("submitRoleData");
		// The JSON may hold Integer or Long, so both are compared through longValue; the string
		// level "12" arrives as the number 12.
		assertEquals(12L, ((Number) role.get("roleLevel")).longValue());
		assertEquals(1500000000L, ((Number) role.get("roleCTime")).longValue());
		assertEquals("r1 Liu Bei s1 One", role.get("roleId") + " " + role.get("roleName") + " " + role.get("zoneId") + " " + role.get("zoneName"));
		// Neither role report sends anything to Lua, which the final check confirms.
		main.reportRoleLevel("r1", "Liu Bei", "s1", "One", 1500000000, "13", 1600000000);
		assertEquals(13L, ((Number) sdk("submitRoleData").get("roleLevel")).longValue());
		assertLua();
	}
}
