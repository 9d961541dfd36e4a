/*
 * Vibrates for the given milliseconds through the system vibrator, reached through
 * Cocos2dxActivity's stored context.
 */
package com.inmedia.cbsns;

import android.content.Context;
import android.os.Vibrator;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MyVibrate {
	public static void vibrate(final int milliseconds) {
		((Vibrator) Cocos2dxActivity.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
	}
}
