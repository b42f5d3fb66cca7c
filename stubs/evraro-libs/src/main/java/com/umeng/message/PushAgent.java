/*
 * Stand-in for Umeng push (not served here): no push server can be reached, so the agent keeps the
 * device's tags ("type:value") and the service that messages go to; a message that arrives (see
 * receive) is handed to that service as the SDK does, its JSON text in the Intent's "body".
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class PushAgent {
    private static PushAgent instance;
    private final Set<String> tags = Collections.synchronizedSet(new LinkedHashSet<String>());
    private Class<? extends UmengMessageService> service;
    private Context context;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> service) {
        this.service = service;
    }

    public void addTag(String type, String value) {
        tags.add(type + ":" + value);
    }

    public void deleteTag(String type, String value) {
        tags.remove(type + ":" + value);
    }

    public Set<String> getTags() {
        return tags;
    }

    /** A push message for this device arrives (what the push channel would do): the service gets it. */
    public void receive(String body) {
        if (service != null) context.startService(new Intent(context, service).putExtra("body", body));
    }
}
