/* Stand-in for the in-house framework com.msg.android.lib (not served anywhere): a view field filled by AnnotationContextUtils. */
package com.msg.android.lib.core.annotation.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface UISet {
    /** View id name; empty means the field's own name. */
    String value() default "";
}
