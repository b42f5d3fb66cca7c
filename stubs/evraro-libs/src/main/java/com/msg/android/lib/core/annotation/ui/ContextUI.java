/* Stand-in for the in-house framework com.msg.android.lib (not served anywhere): the layout BaseActivity / BaseFragment show. */
package com.msg.android.lib.core.annotation.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContextUI {
    int contextLayout();
}
