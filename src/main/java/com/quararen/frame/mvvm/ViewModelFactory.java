/*
 * ViewModelProvider calls create with the requested class. The two-argument constructor is tried
 * first, and the fallback runs only on NoSuchMethodException, so a class with both constructors
 * gets the Bundle. getConstructor finds public constructors only.
 */
package com.quararen.frame.mvvm;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes view models with (Application, Bundle) when they have that constructor, else with
 * (Application).
 */
public class ViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final Bundle data;

    public ViewModelFactory(Application application, Bundle data) {
        this.application = application;
        this.data = data;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            try {
                return modelClass.getConstructor(Application.class, Bundle.class).newInstance(application, data);
            } catch (NoSuchMethodException e) {
                return modelClass.getConstructor(Application.class).newInstance(application);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot create " + modelClass, e);
        }
    }
}
