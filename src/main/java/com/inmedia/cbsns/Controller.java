/*
 * A lone public static flag that any code may read or change directly.
 */
package com.inmedia.cbsns;

public class Controller {
	/** Whether the map takes the player's touches; the native side sets it through HANDLER_MAPTOUCHES. */
	public static boolean touches;
}
