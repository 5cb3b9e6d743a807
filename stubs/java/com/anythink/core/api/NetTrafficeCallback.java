// Stand-in for the AnyThink ad SDK: whether this traffic is from the EU; see ATSDK.
package com.anythink.core.api;

public interface NetTrafficeCallback {
	void onResultCallback(boolean isEu);

	void onErrorCallback(String error);
}
