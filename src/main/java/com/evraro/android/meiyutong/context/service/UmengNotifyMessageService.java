/*
 * Turns push messages into app events. When the app's task is on top (and, on 5.0+, its process is
 * foreground), onMessage rebroadcasts the raw "body" text with action
 * com.umeng.notity.message.send. Otherwise it parses the body into a UMessage and posts a
 * custom-layout notification that opens StartActivity. A click receiver for ONCLICK is registered
 * in onCreate and unregistered in onDestroy. Notification ids come from a static synchronized
 * counter shared within the process.
 */
package com.evraro.android.meiyutong.context.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.evraro.android.meiyutong.MainActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.StartActivity;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengNotifyMessageService extends UmengMessageService {
	/**
	 * Any broadcast with this action, while the service exists, makes the receiver launch
	 * MainActivity.
	 */
	public final static String ONCLICK="com.app.onclick";
	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter_click = new IntentFilter();
		filter_click.addAction(ONCLICK);
		registerReceiver(receiver, filter_click);
	}
	
	@Override
    public void onMessage(Context context, Intent intent) {
        // The "body" extra carries the message as JSON text.
        String message = intent.getStringExtra("body");
        Log.d("MessageService",message);
        if(isForeground(this,getPackageName())){
        	 Intent  intent2 = new Intent();
        	 intent2.putExtra("message", message);
				// The unparsed JSON string is sent, so whoever receives this action must parse it.
				intent2.setAction("com.umeng.notity.message.send");
				sendBroadcast(intent2);
        } else{ 
        	try {
               // A body that is not valid JSON throws JSONException, which is only printed, so no
               // notification appears for it.
               UMessage msg= new UMessage(new JSONObject(message));
               showNotification(context,msg,intent);
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * 状态栏通知
	 * @param context
	 * @param msg
	 */
    public void showNotification(final Context context,UMessage msg,Intent mIntent) {
    	NotificationCompat.Builder builder;
          NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
          builder = new NotificationCompat.Builder(context);
          //使用者可以根据返回的UMessage来获取notification需要的样式等。
          builder.setAutoCancel(true);
          // The builder sets only auto-cancel; icon, sound, ticker, layout and click intent are
          // then written straight onto the built Notification's fields.
          Notification mNotification  = builder.build();
          mNotification.icon = R.drawable.ic_launcher;
          // The |= operator adds sound and vibration to the defaults the builder left rather than
          // replacing them.
          mNotification.defaults |=Notification.DEFAULT_SOUND;
          mNotification.defaults |=Notification.DEFAULT_VIBRATE;
          mNotification.tickerText=msg.ticker;
          RemoteViews  contentView=new RemoteViews(getPackageName(),R.layout.custom_upush_notification);
		  contentView.setImageViewResource(R.id.notification_large_icon1, R.drawable.ic_launcher);
		  contentView.setTextViewText(R.id.notification_title,msg.title);
          contentView.setTextViewText(R.id.notification_text,msg.text);
			// Plain assignment replaces any flags the builder set, leaving only auto-cancel.
			mNotification.flags         = Notification.FLAG_AUTO_CANCEL;
		  mNotification.contentView=contentView;
		  Intent intent=new Intent(context,StartActivity.class);

		  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  // Request code 0 with FLAG_UPDATE_CURRENT makes all notifications share one
		  // PendingIntent; as the intent has no extras, every notification opens StartActivity the
		  // same way.
		  PendingIntent contentIntent = PendingIntent.getActivity(getApplication(), 0, intent,
				  PendingIntent.FLAG_UPDATE_CURRENT);
		  mNotification.contentIntent = contentIntent; 
		  // Seconds since the epoch, cast to int, serve as the notification id; a message within
		  // the same second takes the next id so the earlier one is kept. Example:
		  // 1,700,000,000,999 ms / 1000 = 1,700,000,000.
		  int id=nextNotificationId();
			mNotificationManager.notify(id, mNotification);
    }
	
 /**
  * One receiver object per service instance, so onCreate and onDestroy register and unregister the
  * same object.
  */
 private BroadcastReceiver receiver = new NotificationClickReceiver();

	/**
	 * Static, so ids stay increasing across service instances in one process.
	 */
	private static int lastNotificationId;

	private static synchronized int nextNotificationId() {
		int id = (int) (System.currentTimeMillis() / 1000);
		// Example: two messages in second 1,700,000,000 get 1,700,000,000 and 1,700,000,001; a
		// third in the next second is bumped to 1,700,000,002.
		if (id <= lastNotificationId) {
			id = lastNotificationId + 1;
		}
		lastNotificationId = id;
		return id;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);

	}

	/**
	 * 只处理点击事件，侧滑消失的事件不处理
	 */
	public static class NotificationClickReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {

			Log.d("MessageService", "收到通知点击事件");
			// The incoming intent's contents are ignored; NEW_TASK is set because the activity is
			// started from a non-activity context.
			Intent intent2=new Intent(context,MainActivity.class);
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);
		}
	}

	/**
	 * 根据Process的进程名判断是否在运行
	 * @param context
	 * @param appInfo
	 * @return
	 */
	public static boolean isRunningProcess(Context context, String appInfo) {
		ActivityManager my_manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> running_aps = my_manager.getRunningAppProcesses();
		// A null process list or a null name both count as not running.
		if (running_aps == null || appInfo == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : running_aps) {
			if (appInfo.equals(process.processName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 根据包名判断是否在前台运行获取焦点
	 * @param context
	 * @param PackageName
	 * @return
	 */
	public static boolean isForeground(Context context, String PackageName) {
		ActivityManager my_manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the topmost task is fetched; its top activity's package decides the first check.
		List<ActivityManager.RunningTaskInfo> task = my_manager.getRunningTasks(1);
		if (task == null || task.isEmpty()) {
			return false;
		}
		ComponentName componentInfo = task.get(0).topActivity;
		if (!componentInfo.getPackageName().equals(PackageName)) {
			return false;
		}
		// From Android 5.0 the list holds the app's own task even in the background, so the
		// app's process must be in the foreground too.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			List<ActivityManager.RunningAppProcessInfo> processes = my_manager.getRunningAppProcesses();
			if (processes == null) {
				return false;
			}
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& PackageName.equals(process.processName)) {
					return true;
				}
			}
			return false;
		}
		// Below 5.0 the top-task check alone decides.
		return true;
	}

}
