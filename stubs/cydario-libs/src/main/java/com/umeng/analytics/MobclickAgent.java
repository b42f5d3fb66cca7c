/*
 * Stand-in for Umeng analytics (com.umeng.umsdk:analytics is served, but its class files carry no
 * stack map frames and fail the JVM's verifier): no statistics server can be reached, so the
 * events are dropped.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }
}
