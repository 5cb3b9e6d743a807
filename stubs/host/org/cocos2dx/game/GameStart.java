// The start command's host (README): Robolectric launches AppActivity as Android would, then
// this does what the C++ game does when it starts, runs the main looper and prints the log.
package org.cocos2dx.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.DisplayMetrics;

import com.privelin.ew.LWGame;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		LWGame.setScreenSize(screen.widthPixels, screen.heightPixels);
		LWGame.onLogoFinished();
		LWGame.login();
		shadowOf(Looper.getMainLooper()).idle();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
	}
}
