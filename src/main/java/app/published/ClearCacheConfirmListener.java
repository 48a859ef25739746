/*
 * Positive-button handler of the clear-cache confirmation dialog built by SettingsClickListener.
 * It marks the settings activity as clearing, disables its clear and refresh buttons, and starts
 * CacheSettingsJob in the activity's lifecycle scope.
 */
package app.published;

import android.content.DialogInterface;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.fenronia.app.ui.SettingsActivity;

import coroutines.CoroutineLauncher;
import kotlin.jvm.internal.Intrinsics;

public final class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public ClearCacheConfirmListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = SettingsActivity.INIT_MARKER;
        SettingsActivity settingsActivity = this.activity;
        // A second confirm while a clear is already under way does nothing, so at most one job is
        // launched per clear.
        if (settingsActivity.isClearing) {
            return;
        }
        // Set before anything is launched, so the settings click handler stops offering the dialog
        // at once.
        settingsActivity.isClearing = true;
        // Both buttons are late-initialised fields. If either is still unset, the call throws
        // instead of launching.
        View view = settingsActivity.btnClearCache;
        if (view != null) {
            view.setEnabled(false);
            View view2 = settingsActivity.btnRefreshStats;
            if (view2 != null) {
                view2.setEnabled(false);
                // The lifecycle scope cancels the job if the activity is destroyed.
                CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(settingsActivity), null, new CacheSettingsJob(settingsActivity, null, 0), 3);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("btnRefreshStats");
                throw null;
            }
        }
        Intrinsics.throwUninitializedPropertyAccessException("btnClearCache");
        throw null;
    }
}
