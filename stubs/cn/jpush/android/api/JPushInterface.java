/* Stand-in for the push SDK, which no registry serves: it logs the alias it is handed; the push server is not rebuilt. */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
	public static void setAliasAndTags(final Context context, final String alias, final Set<String> tags) {
		Log.i("JPushInterface", "alias " + alias + ", tags " + tags);
	}
}
