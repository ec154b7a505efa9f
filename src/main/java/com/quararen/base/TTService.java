package com.quararen.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service method whose CommonParseModel/CommonListResult reply fails with a
 * RenovaceException when its code is not 200 (AppHttpConfig's converter reads it).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TTService {
}
