/* Stand-in for the in-house framework com.msg.android.lib (not served anywhere): a field filled with the one bean of its class (IOCContextUtils). */
package com.msg.android.lib.core.ioc.template.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Autowired {}
