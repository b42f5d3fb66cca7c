/* Stand-in for the in-house framework com.msg.android.lib (not served anywhere): whether the payload is one object or a list of the class. */
package com.msg.android.lib.json.templete.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JsonClass {
    JsonType type();
}
