/*
 * Connects a Lua game running in this Android activity to the UC game SDK. Lua calls static
 * methods that switch to the UI thread and run the matching instance method on the one stored
 * activity, which fills an SDKParams and calls the SDK. SDK results arrive through the annotated
 * event receiver, which calls helpers that build a JSON object with "event" and "result" keys and
 * pass its string to the Lua global __onUserEvent on the GL thread. onCreate must run before any
 * static method, since it sets the activity they all use. The receiver is registered just before
 * init and unregistered in onDestroy.
 */
package com.torsatra.sanguo.uc;

import android.os.Bundle;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCLogLevel;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import game.packageInfo.packageInfo;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.games.game_2;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class main extends game_2 {
	/**
	 * Set in onCreate and read by every static method and CallLua; a later onCreate replaces it,
	 * and it is null until the first one.
	 */
	private static main currentActivity;
	/**
	 * Set when the receiver is registered, just before init. onDestroy unregisters only when this
	 * is true.
	 */
	private boolean receiverRegistered = false;
	
	/**
	 * Fetched once when the activity is built and used by every SDK call and by the receiver
	 * registration.
	 */
	UCGameSdk sdk = UCGameSdk.defaultSdk();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Hands this activity and a fixed set of string settings to packageInfo; the
		// AndroidMethodPath value is this class's package and name in slash form.
		packageInfo.setCurrentActivity(this);
		packageInfo.SetValue("result", "Success");   
		packageInfo.SetValue("event", "GetPackageConfig");   
		packageInfo.SetValue("PackageConfigName", "uc_610");   
		packageInfo.SetValue("ShowDefaultSplash", "true"); 
		packageInfo.SetValue("AndroidMethodPath", "com/torsatra/sanguo/uc/main");
		
		currentActivity = this;
		
	}
	
	/**
	 * Lua must be called on the GL thread, so the event is queued there instead of run on the UI
	 * or SDK thread. The key order inside the JSON text is not fixed, because the callers build it
	 * from a HashMap.
	 */
	private static void CallLua(final String event) {
		currentActivity.runOnGLThread(new Runnable(){   
			@Override   
			public void run() {           
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("__onUserEvent", event);        
			}}); 
	}
	
	/**
	 * The SDK is called on the UI thread. appId is passed on, but initUCSdk always gets false,
	 * whatever debugMode is.
	 */
	public static void initSDK(final int appId, boolean debugMode) {
		currentActivity.runOnUiThread(new Runnable(){   
			@Override   
			public void run() {           
				currentActivity.initUCSdk(appId, false);        
			}}); 	
	}
	
	/**
	 * Sends a string such as {"event":"initSDK","result":"Success"}; the other success and failure
	 * helpers differ only in the event name and result, and loginSuccess also adds "sid".
	 */
	private void initSDKSuccess() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("event", "initSDK");
		map.put("result", "Success");
		JSONObject event = new JSONObject(map);
		CallLua(event.toString());
	}
	
	private void initSDKFailed() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("event", "initSDK");
		map.put("result", "Failed");
		JSONObject event = new JSONObject(map);
		CallLua(event.toString());
	}
	
	
	private void initUCSdk(int appId, boolean isDebugMode) {
		try {
			GameParamInfo gpi = new GameParamInfo();
			gpi.setGameId(appId);
			gpi.setEnablePayHistory(true);
			gpi.setEnableUserChange(true);
			gpi.setOrientation(UCOrientation.PORTRAIT);
			
			SDKParams sdkParams = new SDKParams();
			sdkParams.put("logLevel", UCLogLevel.DEBUG);
			sdkParams.put("debugMode", false);
			sdkParams.put("gameParams", gpi);
	
	
			receiverRegistered = true;
			// The receiver must be in place before initSdk, or the init success or failure
			// callbacks would have nowhere to go.
			sdk.registeSDKEventReceiver(eventReceiver);	
			sdk.initSdk(this, sdkParams);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
			initSDKFailed();
		}
			
	}
	
	
	
	public static void showLogin() {
		currentActivity.runOnUiThread(new Runnable(){   
			@Override   
			public void run() {           
				currentActivity.showUCLogin();        
			}}); 	
	}
	
	private void loginSuccess(String sid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("event", "login");
		map.put("result", "Success");
		map.put("sid", sid);
		JSONObject event = new JSONObject(map);
		CallLua(event.toString());
	}
	
	private void loginFailed() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("event", "login");
		map.put("result", "Failed");
		JSONObject event = new JSONObject(map);
		CallLua(event.toString());
	}
	
	private void showUCLogin() {
		try {
			sdk.login(this, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
			loginFailed();
		} catch (AliNotInitException e) {
			e.printStackTrace();
			initSDKFailed();
		}
	}
	
	
	
	/**
	 * Every argument is captured and forwarded unchanged to payUC on the UI thread.
	 */
	public static void pay(final String param, 
			final String roleId, 
			final String roleName, 
			final String grade, 
			final String amount,  
			final String callBackUrl,
			final String accountId, 
			final String sign, 
			final String orderId) {
		
		currentActivity.runOnUiThread(new Runnable(){   
			@Override   
			public void run() {           
				currentActivity.payUC(param, roleId, roleName, grade, amount, callBackUrl, accountId, sign, orderId);        
			}}); 	
	}
	
	private void paySuccess() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("event", "pay");
		map.put("result", "Success");
		JSONObject event = new JSONObject(map);
		CallLua(event.toString());
	}
	
	private void payFailed() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("event", "pay");
		map.put("result", "Failed");
		JSONObject event = new JSONObject(map);
		CallLua(event.toString());
	}
	
	private void payUC(final String param, 
			final String roleId, 
			final String roleName, 
			final String grade, 
			final String amount,  
			final String callBackUrl, 
			final String accountId, 
			final String sign,
			final String orderId) {
		
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("callbackInfo", param);
		sdkParams.put("roleId", roleId);
		sdkParams.put("roleName", roleName);
		sdkParams.put("grade", grade);
		if( callBackUrl.length() > 1 )
			sdkParams.put("notifyUrl", callBackUrl);
		sdkParams.put("amount", amount);
		sdkParams.put("cpOrderId", orderId);
		sdkParams.put("accountId", accountId);
		sdkParams.put("signType", "MD5");
		// sign is passed through as given and is not computed here; signType is always "MD5".
		sdkParams.put("sign", sign);
		
		// Any of these three exceptions sends a pay failure. A successful request is reported
		// later, by the receiver's order callback.
		try {
			sdk.pay(this, sdkParams);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			payFailed();
		} catch (AliLackActivityException e) {
			e.printStackTrace();
			payFailed();
		} catch (AliNotInitException e) {
			e.printStackTrace();
			payFailed();
		}
		
	}
	
	
	public static void showLogout() {
		currentActivity.runOnUiThread(new Runnable(){   
			@Override   
			public void run() {           
				currentActivity.logoutUC();        
			}}); 	
	}
	
	private void logoutSuccess() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("event", "logout");
		map.put("result", "Success");
		JSONObject event = new JSONObject(map);
		CallLua(event.toString());
	}
	
	private void logoutFailed() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("event", "logout");
		map.put("result", "Failed");
		JSONObject event = new JSONObject(map);
		CallLua(event.toString());
	}
	
	/**
	 * Failures from the call itself send a logout failure at once; the SDK's own outcome arrives
	 * through receiver events 13 and 14.
	 */
	private void logoutUC() {
		try {		
			sdk.logout(this, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
			logoutFailed();
		} catch (AliNotInitException e) {
			e.printStackTrace();
			logoutFailed();
		}
	}
	

	
	public static void reportRole(final String roleId, 
			final String name, 
			final String serverId, 
			final String serverName, 
			final int createTime, 
			final String level) {
		currentActivity.runOnUiThread(new Runnable(){   
			@Override   
			public void run() {           
				// reportRole passes createTime a second time as changeTime.
				currentActivity.reportUC(roleId, name, serverId, serverName, createTime, level, createTime);
			}}); 	
	}
	
	public static void reportRoleLevel(final String roleId, 
			final String name, 
			final String serverId, 
			final String serverName, 
			final int createTime, 
			final String level,
			final int changeTime) {
		currentActivity.runOnUiThread(new Runnable(){   
			@Override   
			public void run() {           
				currentActivity.reportUC(roleId, name, serverId, serverName, createTime, level, changeTime);
			}}); 	
	}
	
	/**
	 * Role reports send no event to Lua; failures are only printed.
	 */
	private void reportUC(String roleId, String name, String serverId, String serverName, int createTime, String level,int changeTime) {
		// level must be a decimal integer string such as "12". This parse runs before the try
		// block, so its exception is not caught by the handlers below.
		long lv = Long.parseLong(level);
		// createTime is in seconds. The SDK takes roleCTime as a long.
		long ctime = createTime;
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("roleId", roleId);
		sdkParams.put("roleName", name);
		sdkParams.put("roleLevel", lv);
		sdkParams.put("roleCTime", ctime);
		sdkParams.put("zoneId", serverId);
		sdkParams.put("zoneName", serverName);
		
		
		try {
			// currentActivity is used here instead of this; both refer to the same object while
			// this activity is the stored one.
			sdk.submitRoleData(currentActivity, sdkParams);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		}
		
	}
	
	
	public static void showexit() {
		currentActivity.runOnUiThread(new Runnable(){   
			@Override   
			public void run() {           
				currentActivity.ucSdkExit();
			}}); 		
	}
	
	private void exitSuccess() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("event", "exitPage");
		map.put("result", "Success");
		JSONObject event = new JSONObject(map);
		CallLua(event.toString());
	}
	
	/**
	 * If the activity is missing, the exception is only printed and Lua gets nothing. If the SDK
	 * was never initialized, the activity closes itself at once.
	 */
	private void ucSdkExit() {
		try {
			sdk.exit(this, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
			finish();
		}	
	}
	
	
	/**
	* 事件接收器, 接收SDK的初始化/登陆/支付/注销/退出等回调并通知游戏逻辑.
	* 注意在onDestroy中注销事件接收器, 避免内存泄露
	*/
	private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
	@Subscribe(event = 1) 
	private void onInitSucc() {
		main.this.initSDKSuccess();
	}

	@Subscribe(event = 2) 
	private void onInitFailed(String desc) {
		main.this.initSDKFailed();
	}

	@Subscribe(event = 4) 
	private void onLoginSucc(String sid) {
		main.this.loginSuccess( sid );
	}

	@Subscribe(event = 5) 
	private void onLoginFailed(String desc) {
		main.this.loginFailed();
	}
	
	// A non-null orderInfo sends a pay success to Lua, and a null one sends a pay failure.
	@Subscribe(event = 7) 
	private void onCreateOrderSucc(final OrderInfo orderInfo) {
		if( orderInfo != null) {
			main.this.paySuccess();
		}
		else {
			main.this.payFailed();
		}
	}

	// Sends nothing to Lua, so this case produces no pay event.
	@Subscribe(event = 8) 
	private void onPayUserExit(OrderInfo orderInfo) {
	} 
	
	@Subscribe(event = 13) 
	private void onLogoutSucc() {
		main.this.logoutSuccess();
	}

	@Subscribe(event = 14) 
	private void onLogoutFailed() {
		main.this.logoutFailed();	
	} 
	
	// Reported to Lua under the event name "exitPage", not "exit".
	@Subscribe(event = 15) 
	private void onExitSucc() {
		main.this.exitSuccess();
	}
	
	// Sends nothing to Lua; the game simply keeps running.
	@Subscribe(event = 16) 
	private void onExitCanceled() {
	}
	};
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag keeps an activity destroyed before initSDK from unregistering a receiver that
		// was never registered.
		if (receiverRegistered) {
			sdk.unregisterSDKEventReceiver(eventReceiver);
		}
	}
	
	
	
}
