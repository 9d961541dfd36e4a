/*
 * updateApp downloads an APK into externalPath on a new thread. Once the whole file is written, it
 * opens the file with the package installer on the UI thread. The version set beforehand names the
 * file.
 */
package org.cocos2dx.lib;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class Cocos2dxUpdateManager {
	private static final String TAG = "Cocos2dxUpdateManager";
	private static String sNewVersionCode;
	private final Cocos2dxActivity mActivity;

	public Cocos2dxUpdateManager(final Cocos2dxActivity activity) {
		this.mActivity = activity;
	}

	public static void setNewVersionCode(final String versionCode) {
		sNewVersionCode = versionCode;
	}

	/** Downloads off the UI thread, then asks the system installer to open the APK. */
	public void updateApp(final String url) {
		// The name is fixed when updateApp is called, so set the version first; if it is unset,
		// the name reads update_null.apk.
		final File apk = new File(Cocos2dxHelper.externalPath, "update_" + sNewVersionCode + ".apk");
		new Thread(() -> {
			try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(apk)) {
				final byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} catch (IOException e) {
				Log.e(TAG, "download failed: " + url, e);
				// A failed download logs and returns, so no installer starts.
				return;
			}
			mActivity.runOnUiThread(() -> mActivity.startActivity(new Intent(Intent.ACTION_VIEW)
					.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")));
		}).start();
	}
}
