/*
 * Stand-in for the xBus library's @BusReceiver (com.mcxiaoke.xbus), which no registry here
 * serves: marks a one-parameter method that Bus delivers posted objects to.
 */
package com.mcxiaoke.bus.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusReceiver {
}
