package com.quararen.renovace2;

// Borrowed minimal copy (web helper) until the http helper's RenovaceCallback lands on main.
public abstract class RenovaceCallback<T> {

    public abstract void onSuccess(T data);

    public abstract void onError(Throwable e);
}
