package com.quararen.renovace2.thread;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a Retrofit service method: the thread its Observable delivers on (ThreadCallAdapterFactory).
 * Every call is made on the io scheduler.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RenovaceThread {
    ThreadStrategy observeThread();
}
