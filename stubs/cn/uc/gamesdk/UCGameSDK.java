/* Stand-in for the account (sign-in) SDK, which no registry serves: logging in after init gives a new session id; logging out and exiting drop it. */
package cn.uc.gamesdk;

import android.content.Context;

import java.util.UUID;

public class UCGameSDK {
	private static final UCGameSDK SDK = new UCGameSDK();
	private boolean mInitialized;
	private String mSid;

	public static UCGameSDK defaultSDK() {
		return SDK;
	}

	public void initSDK(final Context context) {
		this.mInitialized = true;
	}

	public void login(final Context context) {
		if (this.mInitialized) {
			this.mSid = UUID.randomUUID().toString();
		}
	}

	public void logout() {
		this.mSid = null;
	}

	public void exitSDK() {
		this.mSid = null;
		this.mInitialized = false;
	}

	public String getSid() {
		return this.mSid;
	}
}
