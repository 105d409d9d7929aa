package com.torsatra.sanguo.uc;

import android.app.Activity;
import android.content.Intent;

import game.packageInfo.packageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does Android's part, starting the app's launcher activity, then asks for the package
 * config as the Lua layer does first. What Lua receives is printed. Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.torsatra.sanguo.uc");
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
	}
	
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		launch();
		packageInfo.GetPackageConfig();
	}
}
