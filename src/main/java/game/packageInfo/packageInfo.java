/*
 * Keeps string settings in a static map and, on GetPackageConfig, passes the whole map as one JSON
 * object string to Lua's __onUserEvent on the GL thread; setCurrentActivity must run first, or the
 * call fails on a null activity.
 */
package game.packageInfo;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

/**
 * The package config that the activity sets in onCreate. Lua asks for it with GetPackageConfig.
 */
public class packageInfo {
	private static Cocos2dxActivity currentActivity;
	private static Map<String, String> values = new HashMap<String, String>();
	
	public static void setCurrentActivity(Cocos2dxActivity activity) {
		currentActivity = activity;
	}
	
	public static void SetValue(String key, String value) {
		values.put(key, value);
	}
	
	public static void GetPackageConfig() {
		// The JSON is built before the task is posted, so SetValue calls made after this point
		// don't change what this request sends.
		final String event = new JSONObject(values).toString();
		currentActivity.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("__onUserEvent", event);
			}});
	}
}
