// Stand-in for the Cocos2d-x Lua bridge. There is no Lua here, so each call is logged (tag
// "Lua") to show exactly what Lua receives.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static int callLuaGlobalFunctionWithString(String functionName, String value) {
		Log.i("Lua", functionName + " " + value);
		return 0;
	}
}
