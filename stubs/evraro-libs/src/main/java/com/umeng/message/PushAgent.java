/*
 * Stand-in for Umeng push (not served here): no push server can be reached, so the agent only keeps
 * the device's tags ("type:value") and the service that messages would go to.
 */
package com.umeng.message;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class PushAgent {
    private static PushAgent instance;
    private final Set<String> tags = Collections.synchronizedSet(new LinkedHashSet<String>());
    private Class<? extends UmengMessageService> service;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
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
}
