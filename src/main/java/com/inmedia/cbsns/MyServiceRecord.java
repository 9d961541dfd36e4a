/*
 * Stores the reminder time as an int in the private preferences file MyServiceRecord under
 * drinkTime; apply writes in the background and returns at once.
 */
package com.inmedia.cbsns;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MyServiceRecord {
	private static final String PREFS = "MyServiceRecord";
	private static final String DRINK_TIME = "drinkTime";

	/** time: when to remind the player to drink, in seconds since the epoch. */
	public static void saveDrinkTime(final int time) {
		Cocos2dxActivity.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(DRINK_TIME, time).apply();
	}
}
