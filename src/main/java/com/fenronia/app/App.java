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

import manager.WorkChain;
import manager.WorkScheduler;

import app.network.ServiceLocator;

import spec.TaskSpec;

import work.PeriodicRequest;
import work.PeriodicRequestBuilder;
import work.RequestConstraints;
import work.WorkLogger;
import work.WorkRequestBuilder;

/**
 * Schedules the background notification poll once per process start.
 */
public final class App extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        // Reading the field initialises the locator class first.
        List entries = ServiceLocator.entries;

        Context applicationContext = getApplicationContext();
        Checks.checkNotNullValue(applicationContext, "getApplicationContext(...)");
        // Stored before any network use so the locator can build clients that need a context.
        ServiceLocator.appContext = applicationContext;

        // No content-URI triggers: the trigger set is empty.
        Set triggers = CollectionUtils.toSet(new LinkedHashSet<>());
        RequestConstraints constraints = new RequestConstraints(2, false, false, false, false, -1L, -1L, triggers);

        // Periodic poll every 15 minutes; interval and flex are clamped to the allowed minimums.
        TimeUnit unit = TimeUnit.MINUTES;
        WorkRequestBuilder builder = new PeriodicRequestBuilder(1, AppNotificationWorker.class);
        TaskSpec spec = (TaskSpec) builder.workSpec;
        // 15 minutes is 900000 ms, exactly the allowed minimum, so none of the clamping below
        // changes it and no warning is logged.
        long periodMillis = unit.toMillis(15L);
        String tag = TaskSpec.TAG;
        long minimumInterval = 900000L;
        if (periodMillis < 900000L) {
            WorkLogger.get().warning(tag, "Interval duration lesser than minimum allowed value; Changed to 900000");
        }
        long interval;
        if (periodMillis < 900000L) {
            interval = 900000L;
        } else {
            interval = periodMillis;
        }
        if (periodMillis < 900000L) {
            periodMillis = 900000L;
        }
        if (interval < 900000L) {
            WorkLogger.get().warning(tag, "Interval duration lesser than minimum allowed value; Changed to 900000");
        }
        // Both the interval and the flex are derived from the one period value. With 15 minutes,
        // interval = flex = 900000.
        spec.intervalDuration = interval >= 900000L ? interval : minimumInterval;
        if (periodMillis < 300000L) {
            WorkLogger.get().warning(tag, "Flex duration lesser than minimum allowed value; Changed to 300000");
        }
        // Flex must lie in [300000, interval]. With the current period it equals the interval, so
        // the work may run anywhere in each window.
        if (periodMillis > spec.intervalDuration) {
            WorkLogger.get().warning(tag, "Flex duration greater than interval duration; Changed to " + interval);
        }
        long intervalDuration = spec.intervalDuration;
        // Cannot fire here, because the interval was clamped to at least 900000 just above.
        if (300000L > intervalDuration) {
            String message = "Cannot coerce value to an empty range: maximum " + intervalDuration + " is less than minimum 300000.";
            throw new IllegalArgumentException(message);
        }
        if (periodMillis < 300000L) {
            periodMillis = 300000L;
        } else if (periodMillis > intervalDuration) {
            periodMillis = intervalDuration;
        }
        spec.flexDuration = periodMillis;
        ((TaskSpec) builder.workSpec).constraints = constraints;

        PeriodicRequest request = (PeriodicRequest) builder.build();
        WorkScheduler schedulerFactory = WorkScheduler.getInstance(this);
        // A fixed unique name keeps one poll chain per install instead of stacking a new one on
        // every launch.
        new WorkChain(schedulerFactory, "app_notification_poll", 2, Collections.singletonList(request), 0).enqueue();
    }
}
