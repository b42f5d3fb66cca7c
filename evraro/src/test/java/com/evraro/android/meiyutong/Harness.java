package com.evraro.android.meiyutong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import evraro.backend.EvraroBackend;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Starts the backend stand-in, points the JVM's https traffic at it, and steps the app's screens. */
public final class Harness {

    public static EvraroBackend start() {
        EvraroBackend backend = EvraroBackend.start();
        System.setProperty("javax.net.ssl.trustStore", EvraroBackend.trustStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", EvraroBackend.PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(backend.proxyPort()));
        return backend;
    }

    /** Runs the UI thread's tasks until the condition holds (answers arrive from other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Starts the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
