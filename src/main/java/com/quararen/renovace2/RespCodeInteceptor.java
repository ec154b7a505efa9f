package com.quararen.renovace2;

/**
 * Registered with Renovace.addInterceptor; MainInterceptor hands it the code and message of every
 * JSON reply.
 */
public interface RespCodeInteceptor {
    void intercept(int code, String message);
}
