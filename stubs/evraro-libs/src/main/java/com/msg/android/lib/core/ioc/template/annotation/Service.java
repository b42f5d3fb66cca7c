/* Stand-in for the in-house framework com.msg.android.lib (not served anywhere): marks a service bean. */
package com.msg.android.lib.core.ioc.template.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Service {}
