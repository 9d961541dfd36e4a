/*
 * Each public entry point wraps its arguments in one Cocos2dxHandler message object and queues it
 * through send. The work then runs on the handler's looper, not on the caller's thread.
 */
package org.cocos2dx.lib;

import org.cocos2dx.lib.Cocos2dxHandler.CommonMessage;
import org.cocos2dx.lib.Cocos2dxHandler.DialogMessage;
import org.cocos2dx.lib.Cocos2dxHandler.EditBoxMessage;

/**
 * The bridge to the game's native side: it posts to the handler through the static methods below,
 * and is answered through the native callbacks.
 */
public class Cocos2dxHelper {
	public static String externalPath;
	/**
	 * Set in Cocos2dxActivity.onCreate; send throws NullPointerException before then.
	 */
	static Cocos2dxHandler sHandler;

	public static void showDialog(final String title, final String message) {
		send(Cocos2dxHandler.HANDLER_SHOW_DIALOG, new DialogMessage(title, message));
	}

	public static void showEditTextDialog(final String title, final String content, final int inputMode, final int inputFlag, final int returnType, final int maxLength) {
		send(Cocos2dxHandler.HANDLER_SHOW_EDITBOX_DIALOG, new EditBoxMessage(title, content, inputMode, inputFlag, returnType, maxLength));
	}

	/**
	 * what selects the job and is one of Cocos2dxHandler's HANDLER_ constants.
	 */
	public static void sendMessage(final int what, final String msg, final String content) {
		send(what, new CommonMessage(msg, content));
	}

	private static void send(final int what, final Object obj) {
		sHandler.sendMessage(sHandler.obtainMessage(what, obj));
	}

	/**
	 * These are native methods; calling one before its library is loaded throws
	 * UnsatisfiedLinkError.
	 */
	public static native void isStartUpdateVersion(final boolean start);

	public static native void serviceSIDCallback(final String sid);

	public static native void deviceIdCallback(final String deviceId);

	public static native void getSystemVersionCallback(final int version);

	public static native void setEditTextDialogResult(final String text);
}
