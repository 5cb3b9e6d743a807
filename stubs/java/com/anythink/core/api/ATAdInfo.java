// Stand-in for the AnyThink ad SDK: what an ad event is about; see ATSDK.
package com.anythink.core.api;

public class ATAdInfo {
}
