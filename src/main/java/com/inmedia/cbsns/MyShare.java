/*
 * Starts system activities from the context given at construction: a chooser to share text, or a
 * viewer for a URI.
 */
package com.inmedia.cbsns;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MyShare {
	private final Context mContext;

	public MyShare(final Context context) {
		this.mContext = context;
	}

	/** The player picks the app to share with in the system's share sheet, whatever the type. */
	public void showShare(final String type, final String content) {
		final Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content);
		this.mContext.startActivity(Intent.createChooser(send, null));
	}

	/**
	 * content is parsed as a URI; if no app can open it, startActivity throws
	 * ActivityNotFoundException.
	 */
	public void authorize(final String content) {
		this.mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content)));
	}
}
