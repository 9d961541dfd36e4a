/*
 * Returns the device's ANDROID_ID through Cocos2dxActivity's stored context, so that activity's
 * onCreate must have run first.
 */
package com.inmedia.cbsns;

import android.provider.Settings;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Library {
	public static String getDeviceId() {
		return Settings.Secure.getString(Cocos2dxActivity.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
