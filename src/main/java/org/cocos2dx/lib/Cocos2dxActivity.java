/*
 * onCreate fills the statics that other classes read: the context, Cocos2dxHelper's handler and
 * external path, and the mic recorder's setup. The other methods wrap the account SDK, and
 * showLoginUI initialises it before logging in.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.uc.gamesdk.UCGameSDK;

public class Cocos2dxActivity extends Activity {
	private static Context sContext = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getContext returns null until this line runs.
		sContext = this;
		Cocos2dxHelper.sHandler = new Cocos2dxHandler(this);
		Cocos2dxHelper.externalPath = this.getExternalFilesDir(null).getPath();
		Cocos2dxMicRecord.init(this);
		Cocos2dxMicRecord.setDataDir();
	}

	public void showLoginUI() {
		UCGameSDK.defaultSDK().initSDK(this);
		this.ucSdkLogin();
	}

	public void ucSdkLogin() {
		UCGameSDK.defaultSDK().login(this);
	}

	public void ucSdkLogout() {
		UCGameSDK.defaultSDK().logout();
	}
}
