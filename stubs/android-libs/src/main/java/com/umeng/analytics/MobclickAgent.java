/*
 * Stand-in for Umeng analytics (com.umeng.umsdk:analytics is served, but its class files carry no
 * stack map frames and fail the JVM's verifier): no statistics server can be reached, so the
 * events, sessions and pages are dropped.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onKillProcess(Context context) {
    }
}
