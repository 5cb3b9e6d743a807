/*
 * Starts the game's activity and gives each install a random UUID. The UUID is made on the first
 * start, kept in the private "install" preferences and handed to LWGame together with the
 * activity.
 */
package org.cocos2dx.cpp;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.privelin.ew.LWGame;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.UUID;

public class AppActivity extends Cocos2dxActivity {
	private static String s_unique_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = getSharedPreferences("install", MODE_PRIVATE);
		s_unique_id = prefs.getString("unique_id", null);
		if (s_unique_id == null) {
			s_unique_id = UUID.randomUUID().toString();
			prefs.edit().putString("unique_id", s_unique_id).apply();
		}
		// The id is settled above, so LWGame never gets null here. getUniqueID gives null only
		// before the first onCreate.
		LWGame.singleton().onCreate(this, getUniqueID());
	}

	/** This install's id, made on the first start and kept in the app's preferences. */
	public static String getUniqueID() {
		return s_unique_id;
	}
}
