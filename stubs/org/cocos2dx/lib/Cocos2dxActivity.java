// Stand-in for the Cocos2d-x engine's activity. Without the engine there is no GL thread, so
// GL work runs on the main thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
