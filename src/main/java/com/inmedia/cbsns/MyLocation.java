/*
 * Keeps one shared Location that setLocation refreshes from the system's last known fix,
 * preferring GPS over the network provider.
 */
package com.inmedia.cbsns;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The device's last known position, where the game reads it. */
public class MyLocation extends Location {
	public static final MyLocation location = new MyLocation();

	private MyLocation() {
		super(LocationManager.GPS_PROVIDER);
	}

	public void setLocation() {
		final LocationManager manager = (LocationManager) Cocos2dxActivity.getContext().getSystemService(Context.LOCATION_SERVICE);
		Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// No GPS fix, so try the network provider.
		if (last == null) {
			last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		// With neither fix, the shared object keeps its previous values; otherwise set copies
		// every field, provider included.
		if (last != null) {
			this.set(last);
		}
	}
}
