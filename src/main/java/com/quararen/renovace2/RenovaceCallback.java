package com.quararen.renovace2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives a request's data, parsed as T, or its error, on the main thread. T is read from the
 * subclass's declaration, so subclasses name it (e.g. extends RenovaceCallback<Model>).
 */
public abstract class RenovaceCallback<T> {

    public abstract void onSuccess(T data);

    public abstract void onError(Throwable e);

    public Type dataType() {
        Class<?> cls = getClass();
        while (cls.getSuperclass() != RenovaceCallback.class) {
            cls = cls.getSuperclass();
        }
        return ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
