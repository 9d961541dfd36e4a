/*
 * Records microphone audio to one fixed file under the helper's external path, using static state
 * shared by every caller. init must set the directory first, setDataDir creates it, startRecording
 * builds and starts a MediaRecorder, and stopRecording stops and frees it.
 */
package org.cocos2dx.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class Cocos2dxMicRecord {
	private static String mFileName = null;
	private static String dir = "";
	private static MediaRecorder mRecorder = null;
	private static final String LOG_TAG = "AudioRecord";

	public static void init(Context context) {
		dir = Cocos2dxHelper.externalPath;
	}
	
	public static void setDataDir(){//设置数据目录
		File f_dir = new File(dir);
		if (!f_dir.exists()) {
			f_dir.mkdirs();
		}
	}

	@SuppressLint("InlinedApi")
	public static void startRecording() {

		// The file name is fixed, so each new recording overwrites the last one; before init, dir
		// is empty and this yields "/record.amr".
		mFileName = dir + "/record.amr";
		Log.i("Mic", "start record ==== " + mFileName);

		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mRecorder.setOutputFile(mFileName);
		// Recording stops itself after 10000 ms, that is ten seconds.
		mRecorder.setMaxDuration(10000);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setAudioEncodingBitRate(8000);

		try {
			mRecorder.prepare();
		} catch (IOException e) {
			Log.e(LOG_TAG, "prepare() failed");
			// Releasing and nulling after a failed prepare makes a later stopRecording skip the
			// stop.
			mRecorder.release();
			mRecorder = null;
			return;
		}
		mRecorder.start();
	}

	public static void stopRecording() {
		Log.i("stopRecording", "stopRecording===========");
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				Log.e(LOG_TAG, "stop() failed");
			}
			mRecorder.release();
			mRecorder = null;
		}
	}

}
