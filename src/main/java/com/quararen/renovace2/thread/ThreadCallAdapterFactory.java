/*
 * A Retrofit call-adapter factory that takes over only methods returning Observable and marked
 * @RenovaceThread(observeThread = MAIN). For those methods it asks Retrofit for the next adapter
 * after itself, lets that adapter build the Observable, and adds observeOn on the main thread.
 * Every other method falls through to later factories.
 */
package com.quararen.renovace2.thread;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Applies @RenovaceThread: an Observable of a method marked MAIN is observed on the main thread.
 * The Rx adapter after this factory subscribes the call on io.
 */
public class ThreadCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        RenovaceThread thread = null;
        for (Annotation annotation : annotations) {
            if (annotation instanceof RenovaceThread) {
                thread = (RenovaceThread) annotation;
            }
        }
        if (thread == null || thread.observeThread() != ThreadStrategy.MAIN
                || getRawType(returnType) != Observable.class) {
            // Returning null tells Retrofit to try the next factory.
            return null;
        }
        @SuppressWarnings("unchecked")
        final CallAdapter<Object, Observable<?>> next =
                (CallAdapter<Object, Observable<?>>) retrofit.nextCallAdapter(this, returnType, annotations);
        return new CallAdapter<Object, Observable<?>>() {
            @Override
            public Type responseType() {
                // Delegated so the response body is converted to the same type the next adapter
                // expects.
                return next.responseType();
            }

            @Override
            public Observable<?> adapt(Call<Object> call) {
                return next.adapt(call).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
