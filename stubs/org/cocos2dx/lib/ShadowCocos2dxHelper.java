/* Stand-in for the game's native side (the engine, not rebuilt): keeps what each native callback of Cocos2dxHelper was last handed. */
package org.cocos2dx.lib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Cocos2dxHelper.class)
public class ShadowCocos2dxHelper {
	public static Boolean startUpdate;
	public static String sid;
	public static String deviceId;
	public static Integer systemVersion;
	public static String editText;

	public static void reset() {
		startUpdate = null;
		sid = deviceId = editText = null;
		systemVersion = null;
	}

	/**
	 * Each callback only stores its argument in a static field, where it stays until reset;
	 * nothing reaches native code.
	 */
	@Implementation
	protected static void isStartUpdateVersion(final boolean start) {
		startUpdate = start;
	}

	@Implementation
	protected static void serviceSIDCallback(final String sid) {
		ShadowCocos2dxHelper.sid = sid;
	}

	@Implementation
	protected static void deviceIdCallback(final String deviceId) {
		ShadowCocos2dxHelper.deviceId = deviceId;
	}

	@Implementation
	protected static void getSystemVersionCallback(final int version) {
		systemVersion = version;
	}

	@Implementation
	protected static void setEditTextDialogResult(final String text) {
		editText = text;
	}
}
