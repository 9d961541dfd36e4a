/*
 * One lazily made player that starts itself once asynchronous preparation ends, so playUrl only
 * has to set the source.
 */
package com.inmedia.cbsns;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/** The app's one player for music streamed from the network. */
public class MyMediaPlayer extends MediaPlayer {
	private static MyMediaPlayer sPlayer;

	public static MyMediaPlayer getPlayer() {
		if (sPlayer == null) {
			sPlayer = new MyMediaPlayer();
			sPlayer.setOnPreparedListener(MediaPlayer::start);
		}
		return sPlayer;
	}

	public void playUrl(final String url) {
		// Reset first so a new URL can replace one already loaded or playing; setDataSource needs
		// the idle state.
		this.reset();
		try {
			this.setDataSource(url);
			this.prepareAsync();
		} catch (IOException e) {
			Log.e("MyMediaPlayer", "cannot play " + url, e);
		}
	}
}
