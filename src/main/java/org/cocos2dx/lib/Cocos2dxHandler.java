/*
 * Runs app requests on this Handler's thread. A caller posts a Message whose what code picks an
 * action and whose obj carries a DialogMessage, EditBoxMessage or CommonMessage payload.
 * handleMessage switches on that code to show dialogs, record from the mic, play streamed audio,
 * set a push alias, share, drive the UC SDK login flow or read device data. Values that go back
 * out are handed to static Cocos2dxHelper callbacks instead of being returned. The activity is
 * held weakly, so each case reads it afresh through mActivity.get().
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.uc.gamesdk.UCGameSDK;

import com.inmedia.cbsns.Controller;
import com.inmedia.cbsns.Library;
import com.inmedia.cbsns.MyLocation;
import com.inmedia.cbsns.MyMediaPlayer;
import com.inmedia.cbsns.MyServiceRecord;
import com.inmedia.cbsns.MyShare;
import com.inmedia.cbsns.MyVibrate;
import com.inmedia.cbsns.NetWorkCheck;

import java.lang.ref.WeakReference;

public class Cocos2dxHandler extends Handler {
	// ===========================================================
	// Constants
	// ===========================================================

	public static final int HANDLER_SHOW_DIALOG = 1;
	public static final int HANDLER_SHOW_EDITBOX_DIALOG = 2;
	public static final int HANDLER_MIC_RECORD = 3;
	public static final int HANDLER_MIC_STOP = 4;
	/**
	 * No case in handleMessage matches this code, so a message with what 5 falls through the
	 * switch and does nothing.
	 */
	public static final int HANDLER_MOREGAME = 5;
	public static final int HANDLER_UPDATEAPK = 6;
	public static final int HANDLER_NETPLAY = 7;
	public static final int HANDLER_GETLOCATION = 8;
	public static final int HANDLER_NEWVERSION = 9;
	public static final int HANDLER_NETMUSICSTOP = 10;
	public static final int HANDLER_JPUSH_SET_ALIAS = 11;
	public static final int HANDLER_PUSH_DRINK_MESSAGE = 12;
	public static final int HANDLER_VIBRATE = 13;
	public static final int HANDLER_MAPTOUCHES = 14;
	public static final int HANDLER_CHECK_NETWORK_TYPE = 15;
	public static final int HANDLER_SHARE = 16;
	public static final int HANDLER_AUTHORIZE = 17;
	public static final int HANDLER_SERVICEINIT = 18;
	public static final int HANDLER_SERVICELOGIN = 19;
	public static final int HANDLER_SERVICELOGOUT = 20;
	public static final int HANDLER_SERVICESID = 21;
	public static final int HANDLER_GETDEVICEID = 22;
	public static final int HANDLER_GET_SYSTEM_VERSION = 23;
	public static final int HANDLER_EXIT_UC_SDK = 24;
	
	// ===========================================================
	// Fields
	// ===========================================================

	private WeakReference<Cocos2dxActivity> mActivity;

	// ===========================================================
	// Constructors
	// ===========================================================

	public Cocos2dxHandler(final Cocos2dxActivity activity) {
		// A weak reference lets a queued message not keep the activity reachable; once the
		// activity is collected, get() yields null.
		this.mActivity = new WeakReference<Cocos2dxActivity>(activity);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void handleMessage(final Message msg) {
		// Each case casts msg.obj to the payload type it expects, so a sender must pair every what
		// code with the matching class or the cast throws ClassCastException.
		switch (msg.what) {
		case HANDLER_SHOW_DIALOG:
			this.showDialog(msg);
			break;
		case HANDLER_SHOW_EDITBOX_DIALOG:
			this.showEditBoxDialog(msg);
			break;
		case HANDLER_MIC_RECORD:
			Cocos2dxMicRecord.startRecording();
			break;
		case HANDLER_MIC_STOP:
			Cocos2dxMicRecord.stopRecording();
			break;
		case HANDLER_UPDATEAPK:
			// A new update manager is built per request, bound to the current activity, and given
			// the payload's content as its update target.
			Cocos2dxUpdateManager updateManager = new Cocos2dxUpdateManager(mActivity.get());
			CommonMessage message =  (CommonMessage)msg.obj;
			updateManager.updateApp(message.content);
			break;
		case HANDLER_GETLOCATION:
			MyLocation.location.setLocation();
			break;
		case HANDLER_NEWVERSION:
			Cocos2dxUpdateManager.setNewVersionCode(((CommonMessage)msg.obj).content);
			break;
		case HANDLER_NETPLAY:
			String url = ((CommonMessage)msg.obj).content;
			MyMediaPlayer.getPlayer().playUrl(url);
			break;
		case HANDLER_NETMUSICSTOP:
			MyMediaPlayer.getPlayer().stop();
			break;
		case HANDLER_JPUSH_SET_ALIAS:
			String userid = ((CommonMessage)msg.obj).content;
			JPushInterface.setAliasAndTags(mActivity.get(), userid, null);
			break;
		case HANDLER_PUSH_DRINK_MESSAGE:
			String dTime = ((CommonMessage)msg.obj).content;
			// The delay in content is in seconds and is added to the current epoch second; for
			// example, at 1000 s with content "60" the saved drink time is 1060. Non-numeric
			// content makes parseInt throw NumberFormatException.
			int time = (int) (System.currentTimeMillis()/1000);
			MyServiceRecord.saveDrinkTime(time+Integer.parseInt(dTime));
			break;
		case HANDLER_VIBRATE:
			// The duration comes from content as text, so "200" vibrates for the value 200 and any
			// non-numeric text throws NumberFormatException.
			MyVibrate.vibrate(Integer.parseInt(((CommonMessage)msg.obj).content));
			break;
		case HANDLER_MAPTOUCHES:
			String touches = ((CommonMessage)msg.obj).content;
			// Only the exact text "1" turns touches on; any other value, including "true", turns
			// them off, and a null content throws NullPointerException.
			if(touches.equals("1"))
				Controller.touches = true;
			else
				Controller.touches = false;
			break;
		case HANDLER_CHECK_NETWORK_TYPE:
			// With a network, mobile data gets a confirm dialog and wifi starts the update at
			// once; a connection that is neither 3G nor wifi shows nothing. Without a network, the
			// dialog's button closes the activity.
			boolean isNetWork = NetWorkCheck.isNetworkAvailable(mActivity.get());
			if(isNetWork)
			{
				if(NetWorkCheck.is3G(mActivity.get()))
				{
					DialogMessage dlg = new DialogMessage("提示", "您正在使用移动数据网络，继续更新会产生流量资费，具体费用以当地运营商提供为准，建议您使用wifi网络进行更新");
					// The incoming Message is reused as the carrier, its obj swapped for a
					// DialogMessage because the show methods read the dialog text from msg.obj.
					msg.obj = dlg;
					this.showDialogBy3G(msg);
				}
				else if(NetWorkCheck.isWifi(mActivity.get()))
				{
					DialogMessage dlg = new DialogMessage("提示", "您将使用wifi网络进行更新");
					msg.obj = dlg;
					this.showDialog(msg);
					// The update is flagged to start right away, without waiting for the user to
					// dismiss the info dialog.
					Cocos2dxHelper.isStartUpdateVersion(true);
				}
			}
			else
			{
				DialogMessage dlg = new DialogMessage("提示", "网络未连接");
				msg.obj = dlg;
				this.showDialogByNetWork(msg);
			}
			break;
		case HANDLER_SHARE:
			MyShare share = new MyShare(mActivity.get());
			CommonMessage share_obj = (CommonMessage)msg.obj;
			// The share type is the single character at index 5 of msg; for "share2" this gives
			// "2". A msg shorter than six characters throws StringIndexOutOfBoundsException.
			String share_type = share_obj.msg.substring(5,6);
			share.showShare(share_type,share_obj.content);
			break;
		case HANDLER_AUTHORIZE:
			MyShare auth = new MyShare(mActivity.get());
			CommonMessage auth_msg = (CommonMessage)msg.obj;
			auth.authorize(auth_msg.content);
			break;
		case HANDLER_SERVICEINIT:
			// These three cases only forward to the activity, which owns the UC SDK login UI,
			// login and logout.
			mActivity.get().showLoginUI();
			break;
		case HANDLER_SERVICELOGIN:
			mActivity.get().ucSdkLogin();
			break;
		case HANDLER_SERVICELOGOUT:
			mActivity.get().ucSdkLogout();
			break;
		case HANDLER_SERVICESID:
			Log.i("HANDLER_SERVICESID", "1111111");
			// The session id is read from the default UC SDK instance and passed straight to the
			// helper callback.
			String sid = UCGameSDK.defaultSDK().getSid();
			Log.i("HANDLER_SERVICESID", "2222222");
			Cocos2dxHelper.serviceSIDCallback(sid);
			Log.i("HANDLER_SERVICESID", "333333");
			break;
		case HANDLER_GETDEVICEID:
			Cocos2dxHelper.deviceIdCallback(Library.getDeviceId());
			break;
		case HANDLER_GET_SYSTEM_VERSION:
			// The platform API level is sent as an int, for example 19 on a device whose SDK_INT
			// is 19.
			Cocos2dxHelper.getSystemVersionCallback(Build.VERSION.SDK_INT);
			break;
		case HANDLER_EXIT_UC_SDK:
			UCGameSDK.defaultSDK().exitSDK();
			break;
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void showDialogByNetWork(final Message msg){
		final Cocos2dxActivity theActivity = this.mActivity.get();
		final DialogMessage dialogMessage = (DialogMessage)msg.obj;

		// Both buttons act through the activity, so the dialog needs a live activity both to build
		// and when clicked.
		final AlertDialog.Builder builder = new AlertDialog.Builder(theActivity);
		builder.setTitle(dialogMessage.title).setMessage(dialogMessage.message)
        .setPositiveButton("确定",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                // Confirming the no-network notice closes the activity, so the user cannot stay
                // without a connection.
                mActivity.get().finish();
            }
        })
        .create().show();
	}
	
	private void showDialogBy3G(final Message msg){
		final Cocos2dxActivity theActivity = this.mActivity.get();
		final DialogMessage dialogMessage = (DialogMessage)msg.obj;

		final AlertDialog.Builder builder = new AlertDialog.Builder(theActivity);
		builder.setTitle(dialogMessage.title).setMessage(dialogMessage.message)
        .setNegativeButton("放弃更新",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                // Declining the mobile-data update closes the activity instead of going on without
                // it.
                mActivity.get().finish();
            }
        })
        .setPositiveButton("继续更新",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                // Only this button starts the update on mobile data, so nothing downloads until
                // the user agrees.
                Cocos2dxHelper.isStartUpdateVersion(true);
            }
        })
        .create().show();
	}
	
	private void showDialog(final Message msg) {
		final Cocos2dxActivity theActivity = this.mActivity.get();
		final DialogMessage dialogMessage = (DialogMessage)msg.obj;

		final AlertDialog.Builder builder = new AlertDialog.Builder(theActivity);
		builder.setTitle(dialogMessage.title).setMessage(dialogMessage.message)
        .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
            // The listener is empty: clicking the button only closes the dialog, which the
            // AlertDialog does by itself.
            public void onClick(DialogInterface dialog,int which) {
            }
        })
        .create().show();
	}

	private void showEditBoxDialog(final Message msg) {
		final EditBoxMessage editBoxMessage = (EditBoxMessage) msg.obj;

		// Every EditBoxMessage field is forwarded unchanged to the edit box dialog, which takes
		// maxLength last.
		new Cocos2dxEditBoxDialog(this.mActivity.get(), editBoxMessage.title, editBoxMessage.content, editBoxMessage.inputMode, editBoxMessage.inputFlag, editBoxMessage.returnType, editBoxMessage.maxLength).show();
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public static class DialogMessage {
		// ===========================================================
		// Fields
		// ===========================================================
		public String title;
		/**
		 * Shown as the dialog body; title is shown as its heading.
		 */
		public String message;

		// ===========================================================
		// Constructors
		// ===========================================================

		public DialogMessage(final String title, final String message) {
			this.title = title;
			this.message = message;
		}
	}

	/**
	 * A generic payload: msg is a label string (the share case reads a character from it) and
	 * content is the argument each case parses or forwards.
	 */
	public static class CommonMessage {
		// ===========================================================
		// Fields
		// ===========================================================
		public String content;
		public String msg;
		// ===========================================================
		// Constructors
		// ===========================================================

		public CommonMessage(final String msg) {
			// This form leaves content null, so it only suits cases that never read content.
			this.msg = msg;
		}
		
		public CommonMessage(final String msg,final String content) {
			this.msg = msg;
			this.content = content;
		}
	}

	/**
	 * Carries the edit box settings through the message queue so the dialog is built on the
	 * handler's thread.
	 */
	public static class EditBoxMessage {
		// ===========================================================
		// Fields
		// ===========================================================

		public String content;
		public String title;
		public int maxLength;
		public int inputMode;
		public int inputFlag;
		public int returnType;
		// ===========================================================
		// Constructors
		// ===========================================================

		public EditBoxMessage(final String title, final String content, final int inputMode, final int inputFlag, final int returnType, final int maxLength) {
			this.content = content;
			this.title = title;

			this.inputMode = inputMode;
			this.inputFlag = inputFlag;
			this.returnType = returnType;

			this.maxLength = maxLength;
		}
	}
}
