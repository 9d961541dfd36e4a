/*
 * Runs each native-side job by posting through Cocos2dxHelper under Robolectric, then checks its
 * visible effect: a dialog, a started intent, a service shadow's state, a stored preference, or
 * what the shadowed native callbacks received. Posted messages run only when the main looper is
 * idled, so every post is followed by idle.
 */
package org.cocos2dx.lib;

import static org.cocos2dx.lib.Cocos2dxHandler.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.uc.gamesdk.UCGameSDK;

import com.inmedia.cbsns.Controller;
import com.inmedia.cbsns.MyLocation;
import com.inmedia.cbsns.MyMediaPlayer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

/** Each job as the native side starts it: a message posted through Cocos2dxHelper. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private Intent launch;
	private Cocos2dxActivity activity;

	/**
	 * Reset first, because the shadow's fields are static and would keep an earlier test's
	 * results. setup runs onCreate, which installs the handler that every post goes through.
	 */
	@Before
	public void start() {
		ShadowCocos2dxHelper.reset();
		launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		activity = Robolectric.buildActivity(Cocos2dxActivity.class, launch).setup().get();
	}

	/**
	 * msg is always share2; idling afterwards means the handler has run before the caller asserts.
	 */
	private void post(int what, String content) {
		Cocos2dxHelper.sendMessage(what, "share2", content);
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idles after the click so that work queued by the button's listener runs before the caller
	 * checks.
	 */
	private static AlertDialog click(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
		return dialog;
	}

	/**
	 * The caller picks the shadow type; a wrong one fails with ClassCastException where the result
	 * is assigned.
	 */
	private <T> T shadowOfService(String name) {
		return Shadow.extract(context.getSystemService(name));
	}

	/**
	 * The launch intent must name Cocos2dxActivity, and onCreate must leave externalPath naming an
	 * existing directory.
	 */
	@Test
	public void launchIntentStartsTheActivityAndMakesTheDataDir() {
		assertEquals(Cocos2dxActivity.class.getName(), launch.getComponent().getClassName());
		assertTrue(new File(Cocos2dxHelper.externalPath).isDirectory());
	}

	/**
	 * Expects an alert with the given title and message and a button labelled Ok.
	 */
	@Test
	public void messageDialog() {
		Cocos2dxHelper.showDialog("title", "message");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("title", shadowOf(dialog).getTitle());
		assertEquals("message", shadowOf(dialog).getMessage());
		assertEquals("Ok", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
	}

	/**
	 * Codes 1, 0, 2 and 5 select e-mail text, the password flag, the send action and a
	 * five-character limit. The editor action must hand the text to setEditTextDialogResult and
	 * close the dialog.
	 */
	@Test
	public void textInputDialogFollowsTheMessageAndHandsBackTheText() {
		Cocos2dxHelper.showEditTextDialog("name", "abc", 1, 0, 2, 5);
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// setContentView places the EditText as the only child of the android.R.id.content frame.
		EditText edit = (EditText) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("name", shadowOf(dialog).getTitle());
		assertEquals("abc", edit.getText().toString());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_VARIATION_PASSWORD, edit.getInputType());
		assertEquals(EditorInfo.IME_ACTION_SEND, edit.getImeOptions());
		assertEquals(5, ((InputFilter.LengthFilter) edit.getFilters()[0]).getMax());
		edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals("abc", ShadowCocos2dxHelper.editText);
		assertFalse(dialog.isShowing());
	}

	/**
	 * Reads Cocos2dxMicRecord's private static mRecorder by reflection, so renaming that field
	 * breaks this test; stop must release the recorder and clear the field.
	 */
	@Test
	public void voiceRecordingStartsAndStops() throws Exception {
		post(HANDLER_MIC_RECORD, null);
		Field field = Cocos2dxMicRecord.class.getDeclaredField("mRecorder");
		field.setAccessible(true);
		MediaRecorder recorder = (MediaRecorder) field.get(null);
		assertEquals(Cocos2dxHelper.externalPath + "/record.amr", shadowOf(recorder).getOutputPath());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
		post(HANDLER_MIC_STOP, null);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		assertNull(field.get(null));
	}

	/**
	 * Polls up to 100 times at 50 ms for a started activity; any log under the manager's tag means
	 * the download failed and ends the wait with null.
	 */
	private Intent update(String url) throws InterruptedException {
		post(HANDLER_NEWVERSION, "7");
		post(HANDLER_UPDATEAPK, url);
		for (int i = 0; i < 100 && ShadowLog.getLogsForTag("Cocos2dxUpdateManager").isEmpty(); i++) {
			Thread.sleep(50);
			idle();
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				return started;
			}
		}
		return null;
	}

	/**
	 * A local server on a free port serves three bytes; the install intent must point at a file in
	 * externalPath named with version 7 and holding those bytes. Nothing should listen on port 1,
	 * so the second update fails and starts nothing.
	 */
	@Test
	public void appUpdateInstallsTheDownloadedApkAndNothingWhenItFails() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 3);
			exchange.getResponseBody().write(new byte[] { 1, 2, 3 });
			exchange.close();
		});
		server.start();
		Intent install = update("http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk");
		server.stop(0);
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertTrue(apk.getName().contains("7"));
		assertEquals(Cocos2dxHelper.externalPath, apk.getParent());
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(apk.toPath()));

		assertNull(update("http://127.0.0.1:1/game.apk"));
	}

	/**
	 * A negative type clears the active network; otherwise a connected network of that type is set
	 * before the check is posted.
	 */
	private void setNetwork(int type) {
		this.<ShadowConnectivityManager>shadowOfService(Context.CONNECTIVITY_SERVICE).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
		post(HANDLER_CHECK_NETWORK_TYPE, null);
	}

	/**
	 * On Wi-Fi, an alert shows but the update starts at once. On mobile data, the update waits for
	 * the alert: positive starts it and negative finishes the activity.
	 */
	@Test
	public void networkCheckStartsTheUpdateOnWifiAndAsksOnMobileData() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(Boolean.TRUE, ShadowCocos2dxHelper.startUpdate);

		ShadowCocos2dxHelper.reset();
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		assertNull(ShadowCocos2dxHelper.startUpdate);
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Boolean.TRUE, ShadowCocos2dxHelper.startUpdate);
		assertFalse(activity.isFinishing());
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	/**
	 * With no network, the alert's button must finish the activity without starting the update.
	 */
	@Test
	public void networkCheckWithoutNetworkFinishes() {
		setNetwork(-1);
		assertEquals("网络未连接", shadowOf(click(AlertDialog.BUTTON_POSITIVE)).getMessage());
		assertTrue(activity.isFinishing());
		assertNull(ShadowCocos2dxHelper.startUpdate);
	}

	/**
	 * Robolectric's player needs media info for a source before it can play; here that is 60 s
	 * with no preparation delay.
	 */
	@Test
	public void networkMusicPlaysAndStops() {
		String url = "http://127.0.0.1/song.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		post(HANDLER_NETPLAY, url);
		MediaPlayer player = MyMediaPlayer.getPlayer();
		assertTrue(player.isPlaying());
		post(HANDLER_NETMUSICSTOP, null);
		assertFalse(player.isPlaying());
	}

	/**
	 * Only the network provider has a fix, so this checks the fallback from GPS.
	 */
	@Test
	public void locationTakesTheLastKnownPosition() {
		Location last = new Location(LocationManager.NETWORK_PROVIDER);
		last.setLatitude(31.2);
		this.<ShadowLocationManager>shadowOfService(Context.LOCATION_SERVICE).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, last);
		post(HANDLER_GETLOCATION, null);
		assertEquals(31.2, MyLocation.location.getLatitude(), 0);
	}

	/**
	 * The alias is checked through the log line that JPushInterface writes.
	 */
	@Test
	public void pushAliasReachesThePushSdk() {
		post(HANDLER_JPUSH_SET_ALIAS, "user42");
		assertTrue(ShadowLog.getLogsForTag("JPushInterface").get(0).msg.contains("user42"));
	}

	/**
	 * Expects now plus 3600 seconds; late may be 1 when a second ticks over between reading now
	 * and running the job, so now 1000 stores 4600 or 4601.
	 */
	@Test
	public void drinkReminderSavesNowPlusTheOffset() {
		long now = System.currentTimeMillis() / 1000;
		post(HANDLER_PUSH_DRINK_MESSAGE, "3600");
		long late = context.getSharedPreferences("MyServiceRecord", Context.MODE_PRIVATE).getInt("drinkTime", 0) - now - 3600;
		assertTrue(late == 0 || late == 1);
	}

	/**
	 * The content string 250 must become a 250 ms vibration.
	 */
	@Test
	public void vibrateForTheGivenTime() {
		post(HANDLER_VIBRATE, "250");
		assertEquals(250, this.<ShadowVibrator>shadowOfService(Context.VIBRATOR_SERVICE).getMilliseconds());
	}

	/**
	 * Only the string 1 turns touches on; even true turns them off.
	 */
	@Test
	public void mapTouchesOnlyOnForOne() {
		post(HANDLER_MAPTOUCHES, "1");
		assertTrue(Controller.touches);
		post(HANDLER_MAPTOUCHES, "true");
		assertFalse(Controller.touches);
	}

	/**
	 * The content must ride as EXTRA_TEXT on the send intent wrapped in the chooser.
	 */
	@Test
	public void shareHandsTheContentToTheShareSheet() {
		post(HANDLER_SHARE, "hello");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("hello", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * The content itself must become the viewed URI.
	 */
	@Test
	public void authorizeOpensThePage() {
		post(HANDLER_AUTHORIZE, "https://example.com/auth");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/auth", view.getDataString());
	}

	/**
	 * Init logs in at once; logging in again after logout must give a new session id.
	 */
	@Test
	public void accountInitLogsInAndLogoutDropsTheSession() {
		post(HANDLER_SERVICEINIT, null);
		String first = UCGameSDK.defaultSDK().getSid();
		assertNotNull(first);
		post(HANDLER_SERVICELOGOUT, null);
		assertNull(UCGameSDK.defaultSDK().getSid());
		post(HANDLER_SERVICELOGIN, null);
		assertNotNull(UCGameSDK.defaultSDK().getSid());
		assertNotEquals(first, UCGameSDK.defaultSDK().getSid());
	}

	/**
	 * The SID job must hand the SDK's current session id to serviceSIDCallback.
	 */
	@Test
	public void sessionIdGoesBackToTheNativeSide() {
		post(HANDLER_SERVICEINIT, null);
		post(HANDLER_SERVICESID, null);
		assertNotNull(ShadowCocos2dxHelper.sid);
		assertEquals(UCGameSDK.defaultSDK().getSid(), ShadowCocos2dxHelper.sid);
	}

	/**
	 * Exiting must clear the session id too.
	 */
	@Test
	public void leavingTheAccountSdkDropsTheSession() {
		post(HANDLER_SERVICEINIT, null);
		post(HANDLER_EXIT_UC_SDK, null);
		assertNull(UCGameSDK.defaultSDK().getSid());
	}

	/**
	 * The device id handed back must be the ANDROID_ID set in Settings.Secure here.
	 */
	@Test
	public void deviceIdGoesBackToTheNativeSide() {
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		post(HANDLER_GETDEVICEID, null);
		assertEquals("a1b2c3", ShadowCocos2dxHelper.deviceId);
	}

	/**
	 * The version handed back must be the running API level.
	 */
	@Test
	public void systemVersionGoesBackToTheNativeSide() {
		post(HANDLER_GET_SYSTEM_VERSION, null);
		assertEquals(Integer.valueOf(Build.VERSION.SDK_INT), ShadowCocos2dxHelper.systemVersion);
	}
}
