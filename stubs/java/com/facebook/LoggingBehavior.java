// Stand-in for the Facebook SDK: which of its logs are on; see FacebookSdk.
package com.facebook;

public enum LoggingBehavior {
	APP_EVENTS
}
