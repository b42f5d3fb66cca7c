/*
 * Starts activities and hands one value to the new screen as an Intent extra. Every start goes
 * through newIntent, so the task flag is handled in one place. The one-value startTo passes flags
 * 0 to addFlagStartTo. The receiving activity reads the value back with getIntentExtras under the
 * same key.
 */
package cn.cydario.android.meiyutong.assistant.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * 页面跳转：值作为普通extra放入Intent，接收方用getIntentExtras按key取出
 */
public class ActivityStart {

    public static void startTo(Context context, Class<?> cls) {
        context.startActivity(newIntent(context, cls));
    }

    public static void startTo(Context context, Class<?> cls, String key, Object value) {
        addFlagStartTo(context, cls, key, value, 0);
    }

    public static void addFlagStartTo(Context context, Class<?> cls, String key, Object value, int flags) {
        Intent intent = newIntent(context, cls);
        intent.addFlags(flags);
        // The runtime type of the value picks the putExtra overload. Integer and String are also
        // Serializable, so they are tested first and are stored as an int and a String, not as
        // Serializable.
        if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else {
            // Null, and any object that is not Serializable, reach this branch. The key is still
            // written, holding a null String, so getIntentExtras returns null for it.
            intent.putExtra(key, (String) null);
        }
        context.startActivity(intent);
    }

    /**
     * The extra stored under key, or null when the intent has none.
     */
    public static Object getIntentExtras(Activity activity, String key) {
        Bundle extras = activity.getIntent().getExtras();
        return extras == null ? null : extras.get(key);
    }

    private static Intent newIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // A start from a context that is not an Activity, such as a Service or the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or the platform refuses it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
