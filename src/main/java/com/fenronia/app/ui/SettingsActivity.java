package com.fenronia.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.fenronia.app.R;

import app.published.CacheSettingsJob;
import app.published.SettingsClickListener;
import coroutines.CoroutineLauncher;

/**
 * Settings screen: the sizes of the app's caches, a refresh of those sizes, and clearing all caches
 * after a confirmation. Opened from the main screen's drawer.
 */
public final class SettingsActivity extends AppCompatActivity {
    public static int INIT_MARKER;
    /** True while a clear runs; the buttons stay disabled until it ends. */
    public boolean isClearing;
    public View btnClearCache;
    public View btnRefreshStats;
    public TextView tvCacheSummary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The views are looked up before the listeners are set and before the first refreshStats,
        // which fills tvCacheSummary.
        tvCacheSummary = findViewById(R.id.tvCacheSummary);
        btnClearCache = findViewById(R.id.btnClearCache);
        btnRefreshStats = findViewById(R.id.btnRefreshStats);
        // Each button gets its own kind: 0 for btnBack, 1 for refresh, 2 for clear.
        findViewById(R.id.btnBack).setOnClickListener(new SettingsClickListener(this, 0));
        btnRefreshStats.setOnClickListener(new SettingsClickListener(this, 1));
        btnClearCache.setOnClickListener(new SettingsClickListener(this, 2));
        refreshStats();
    }

    /** Recomputes the cache sizes and shows them in tvCacheSummary. */
    public final void refreshStats() {
        // Runs in the activity's lifecycle scope, so the job is cancelled when the screen is
        // destroyed.
        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(this), null, new CacheSettingsJob(this, null, 1), 3);
    }
}
