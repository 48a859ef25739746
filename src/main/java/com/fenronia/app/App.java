package com.fenronia.app;

import android.app.Application;
import android.content.Context;

import checks.Checks;

import collections.CollectionUtils;

import com.fenronia.app.util.AppNotificationWorker;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.network.ServiceLocator;

import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

/**
 * Schedules the background notification poll once per process start.
 */
public final class App extends Application implements Configuration.Provider {
    @Override
    public final void onCreate() {
        super.onCreate();
        // Reading the field initialises the locator class first.
        List entries = ServiceLocator.publicActions;

        Context applicationContext = getApplicationContext();
        Checks.checkNotNullValue(applicationContext, "getApplicationContext(...)");
        // Stored before any network use so the locator can build clients that need a context.
        ServiceLocator.appContext = applicationContext;

        // No content-URI triggers: the trigger set is empty.
        Set triggers = CollectionUtils.toSet(new LinkedHashSet<>());
        Constraints constraints = new Constraints(NetworkType.CONNECTED, false, false, false, false, -1L, -1L, triggers);

        // Periodic poll every 15 minutes; interval and flex are clamped to the allowed minimums.
        TimeUnit unit = TimeUnit.MINUTES;
        long periodMillis = unit.toMillis(15L);
        // Both the interval and the flex are derived from the one period value. With 15 minutes,
        // interval = flex = 900000.
        // Flex must lie in [300000, interval]. With the current period it equals the interval, so
        // the work may run anywhere in each window.
        // 15 minutes is 900000 ms, exactly the allowed minimum, so none of the clamping below
        // changes it and no warning is logged.
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(AppNotificationWorker.class, periodMillis, TimeUnit.MILLISECONDS);
        builder.setConstraints(constraints);

        PeriodicWorkRequest request = builder.build();
        WorkManager schedulerFactory = WorkManager.getInstance(this);
        // A fixed unique name keeps one poll chain per install instead of stacking a new one on
        // every launch.
        schedulerFactory.enqueueUniquePeriodicWork("app_notification_poll", ExistingPeriodicWorkPolicy.KEEP, request);
    }

    /**
     * WorkManager is initialised on first use with its default configuration.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
