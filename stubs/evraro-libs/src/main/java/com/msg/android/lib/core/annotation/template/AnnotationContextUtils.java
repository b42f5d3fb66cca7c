/* Stand-in for the in-house framework com.msg.android.lib (not served anywhere): fills @UISet fields with views. */
package com.msg.android.lib.core.annotation.template;

import android.app.Activity;
import android.view.View;

import com.msg.android.lib.core.annotation.ui.UISet;

import java.lang.reflect.Field;

public class AnnotationContextUtils {

    /**
     * Sets each @UISet field of target to the view under root whose id is named by the annotation
     * (or by the field). A field whose view is not under root keeps its value.
     */
    public static void initViewWithAnnotation(Activity activity, View root, Object target) {
        String pkg = activity.getPackageName();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                UISet set = field.getAnnotation(UISet.class);
                if (set == null) continue;
                String name = set.value().isEmpty() ? field.getName() : set.value();
                int id = activity.getResources().getIdentifier(name, "id", pkg);
                View view = id == 0 ? null : root.findViewById(id);
                if (view == null) continue;
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
