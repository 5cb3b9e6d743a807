/*
 * Keeps two mutable static boolean flags as package-wide settings.
 */
package com.privelin.ew;

class Config {
	/**
	 * Starts false, the default for an uninitialized static boolean.
	 */
	public static boolean PAID_VERSION;
	public static boolean GAME_STAT = true;
}
