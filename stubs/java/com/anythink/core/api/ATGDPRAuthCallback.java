// Stand-in for the AnyThink ad SDK: the GDPR consent page's answer; see ATSDK.
package com.anythink.core.api;

public interface ATGDPRAuthCallback {
	void onAuthResult(int level);

	void onPageLoadFail();
}
