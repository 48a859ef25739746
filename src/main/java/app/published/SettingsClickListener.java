package app.published;

import android.content.Context;
import android.view.View;

import com.fenronia.app.R;
import com.fenronia.app.ui.SettingsActivity;

import alert.DialogBuilder;
import dialogparams.DialogParams;
import kotlin.jvm.internal.Intrinsics;

/**
 * One listener class serves three buttons; the action code picks the behaviour: 0 closes the
 * screen, 1 refreshes stats, any other value asks to clear the cache.
 */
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
                // While a clear is already running, no second confirmation dialog is shown.
                if (!settingsActivity.isClearing) {
                    DialogBuilder builder = new DialogBuilder(settingsActivity);
                    DialogParams params = (DialogParams) builder.params;
                    Context context = params.context;
                    params.title = context.getText(R.string.confirm_clear_all_cache);
                    params.message = settingsActivity.getString(R.string.confirm_clear_all_cache_message);
                    params.negativeText = context.getText(R.string.cancel);
                    // The actual clear starts only from the positive button of this dialog;
                    // cancelling leaves everything untouched.
                    ClearCacheConfirmListener clearCacheConfirmListener = new ClearCacheConfirmListener(settingsActivity);
                    params.positiveText = context.getText(R.string.clear);
                    params.positiveListener = clearCacheConfirmListener;
                    builder.create().show();
                    break;
                }
                break;
        }
    }
}
