/*
 * Tests feed a push message through PushAgent.receive, take the service intent that receive
 * starts, and run UmengNotifyMessageService with it under Robolectric. Which app is on top, set
 * through the ActivityManager shadow, decides the outcome: a custom notification whose tap starts
 * StartActivity, or a broadcast carrying the raw message. Two messages with no task running give
 * two notifications, and a body that is not JSON gives neither.
 */
package com.evraro.android.meiyutong.school;

import static com.evraro.android.meiyutong.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.StartActivity;
import com.evraro.android.meiyutong.context.service.UmengNotifyMessageService;
import com.umeng.message.PushAgent;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** A push message reaches the service the app registers: a notification in the background, a broadcast in the foreground. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * The JSON body holds ticker, title and text; the notification tests read back title and text.
     */
    private static final String MESSAGE = "{\"body\":{\"ticker\":\"老师消息\",\"title\":\"Lily老师\",\"text\":\"小明今天课堂表现很棒！\"}}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The package of the task on top: this app (foreground) or another. */
    private void onTop(String pkg) {
        // A single running task is set whose top activity's package is pkg; per the tests, that
        // package decides foreground or background.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".Home");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** The message arrives; the service it is handed to runs until it stops itself. */
    private void arrive(String body) throws Exception {
        PushAgent.getInstance(app).receive(body);
        // receive queues a service start; getNextStartedService takes that intent and builds the
        // service from it.
        Intent intent = shadowOf(app).getNextStartedService();
        ServiceController<UmengNotifyMessageService> service = Robolectric.buildService(UmengNotifyMessageService.class, intent);
        // Flags 0 and start id 1 are passed to onStartCommand.
        service.create().startCommand(0, 1);
        // The service's work is only complete once it calls stopSelf, so waitFor polls for that
        // state.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void inTheBackgroundAMessageIsNotifiedAndATapOpensTheApp() throws Exception {
        onTop("com.android.launcher");
        arrive(MESSAGE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // contentView holds RemoteViews, which apply inflates against a FrameLayout parent so
        // their text views can be read.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Lily老师", ((TextView) shown.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("小明今天课堂表现很棒！", ((TextView) shown.findViewById(R.id.notification_text)).getText().toString());
        // Sending the PendingIntent records the activity it starts, which is then checked.
        notification.contentIntent.send();
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inTheForegroundTheMessageIsBroadcastNotNotified() throws Exception {
        onTop(app.getPackageName());
        arrive(MESSAGE);
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        // The broadcast keeps the full message string as its message extra.
        assertEquals("com.umeng.notity.message.send", sent.getAction());
        assertEquals(MESSAGE, sent.getStringExtra("message"));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void twoMessagesWithNoTaskRunningAreBothNotified() throws Exception {
        // With an empty task list, no app counts as on top, and each message is notified.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        arrive(MESSAGE);
        arrive(MESSAGE);
        // Two notifications means the second did not replace the first.
        assertEquals(2, shadowOf(notifications).size());
    }

    @Test
    public void aMessageThatIsNotJsonShowsNothing() throws Exception {
        onTop("com.android.launcher");
        // hello is not JSON, so neither a notification nor a broadcast follows.
        arrive("hello");
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
