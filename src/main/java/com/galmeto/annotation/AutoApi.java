package com.galmeto.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service method as an app API; filterCommonParseModel tells whether its repository
 * unwraps the CommonParseModel (filterHttpCode) or keeps it (onlyFilterHttpCode). A marker for
 * readers and tools: nothing reads it at run time.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface AutoApi {
    boolean filterCommonParseModel() default true;
}
