/*
 * Click listener for the settings screen with three actions. 0 closes the activity, 1 asks it to
 * refresh its stats, and any other value opens a confirmation dialog for clearing all cache. That
 * dialog's positive button hands off to ClearCacheConfirmListener.
 */
package app.published;

import android.content.Context;
import android.view.View;

import com.fenronia.app.R;
import com.fenronia.app.ui.SettingsActivity;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity settingsActivity, int i) {
        this.action = i;
        this.activity = settingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        SettingsActivity settingsActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = SettingsActivity.INIT_MARKER;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                settingsActivity.finish();
                break;
            case 1:
                int i3 = SettingsActivity.INIT_MARKER;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                settingsActivity.refreshStats();
                break;
            default:
                int i4 = SettingsActivity.INIT_MARKER;
                // While a clear is running, the tap is ignored and no dialog appears.
                // ClearCacheConfirmListener checks the flag again because it can change between
                // showing the dialog and pressing its button.
                if (!settingsActivity.isClearing) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(settingsActivity);
                    // Title and button texts are read through the builder's context, and the
                    // message through the activity.
                    Context context = builder.getContext();
                    builder.setTitle(context.getText(R.string.confirm_clear_all_cache));
                    builder.setMessage(settingsActivity.getString(R.string.confirm_clear_all_cache_message));
                    // A null listener leaves cancel with AlertDialog's default behaviour, which
                    // just dismisses the dialog.
                    builder.setNegativeButton(context.getText(R.string.cancel), null);
                    ClearCacheConfirmListener clearCacheConfirmListener = new ClearCacheConfirmListener(settingsActivity);
                    builder.setPositiveButton(context.getText(R.string.clear), clearCacheConfirmListener);
                    builder.create().show();
                    break;
                }
                break;
        }
    }
}
