// Stand-in for the AnyThink ad SDK's reward video: load() makes it ready on the main looper; show()
// plays a ready ad through to its reward and close, after which it must be loaded again.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
	private final String placementId;
	private ATRewardVideoListener listener;
	private boolean ready;

	public ATRewardVideoAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void setAdListener(ATRewardVideoListener listener) {
		this.listener = listener;
	}

	public boolean isAdReady() {
		return ready;
	}

	public void load() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Log.i(ATSDK.TAG, "reward video loaded: " + placementId);
				ready = true;
				listener.onRewardedVideoAdLoaded();
			}
		});
	}

	public void show(Activity activity) {
		ATAdInfo info = new ATAdInfo();
		if (!ready) {
			Log.i(ATSDK.TAG, "reward video not ready: " + placementId);
			listener.onRewardedVideoAdPlayFailed(new AdError("4001", "ad not ready"), info);
			return;
		}
		Log.i(ATSDK.TAG, "reward video shown: " + placementId);
		ready = false;
		listener.onRewardedVideoAdPlayStart(info);
		listener.onRewardedVideoAdPlayEnd(info);
		listener.onReward(info);
		listener.onRewardedVideoAdClosed(info);
	}
}
