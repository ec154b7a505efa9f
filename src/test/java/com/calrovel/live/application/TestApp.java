package com.calrovel.live.application;

import android.app.Activity;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.galmeto.base.config.AppHttpConfig;
import com.galmeto.base.config.UploadHttpConfig;
import com.quararen.http.DefaultHttpConfig;
import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.request.download.DownloadRequest;
import com.tencent.imsdk.v2.V2TIMManager;

import java.lang.reflect.Method;
import java.util.EnumSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import jalvario.shipin.app.Waits;
import okhttp3.OkHttpClient;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as the tests run it (Robolectric takes the "Test" class of the manifest's application in its
 * place). After each test it closes the screens the test left open, logs IM out, and lets the answers
 * still on their way arrive, so none of them runs into the next test.
 */
public class TestApp extends App implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        for (Stage stage : EnumSet.complementOf(EnumSet.of(Stage.DESTROYED))) {
            for (Activity screen : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                ActivityController<?> controller = ReflectionHelpers.getField(Shadow.extract(screen), "controller");
                if (controller != null) {
                    controller.close();
                }
            }
        }
        // IM's calls run one after another on its thread: once a task put behind its logout has run, all have answered
        V2TIMManager.getInstance().logout(null);
        Future<?> im = ReflectionHelpers.<ExecutorService>getStaticField(V2TIMManager.class, "io").submit(() -> { });
        try {
            Waits.await(() -> im.isDone() && idle(Renovace.getConfig(AppHttpConfig.class).getClient())
                    && idle(Renovace.getConfig(DefaultHttpConfig.class).getClient())
                    && idle(Renovace.getConfig(UploadHttpConfig.class).getClient())
                    && idle(ReflectionHelpers.getStaticField(DownloadRequest.class, "CLIENT")), "the last answers");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean idle(OkHttpClient client) {
        return client.dispatcher().runningCallsCount() == 0;
    }
}
