/*
 * Shows the result of an update check on MainActivity. If the response reports success, an
 * available update and version info, it opens an AlertDialog with the version name in the title,
 * the update log or a default text as the message, and a download button handled by
 * DownloadClickListener. Otherwise it shows a "no update" toast, but only if showToastOnFailure is
 * set. invoke builds a fresh instance and runs it at once, so the caller must be on the UI thread,
 * as dialogs and toasts require.
 */
package app.data;

import kotlinx.coroutines.CoroutineScope;

import app.published.detail.ResultUtils;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fenronia.app.R;
import com.fenronia.app.model.AppUpdateResponse;
import com.fenronia.app.model.AppVersionInfo;
import com.fenronia.app.ui.MainActivity;

import kotlin.coroutines.Continuation;
import functions.Function2;
import kotlin.Unit;
import suspending.SuspendLambda;

public final class ShowUpdateDialogCoroutine extends SuspendLambda implements Function2 {
    public final MainActivity $activity;
    public final boolean $showToastOnFailure;
    public final AppUpdateResponse $updateResponse;

    public ShowUpdateDialogCoroutine(AppUpdateResponse appUpdateResponse, MainActivity mainActivity, boolean z, Continuation continuation) {
        super(2, continuation);
        this.$updateResponse = appUpdateResponse;
        this.$activity = mainActivity;
        this.$showToastOnFailure = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowUpdateDialogCoroutine(this.$updateResponse, this.$activity, this.$showToastOnFailure, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowUpdateDialogCoroutine coroutine = (ShowUpdateDialogCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        AppUpdateResponse updateResponse = this.$updateResponse;
        boolean success = updateResponse.getSuccess();
        MainActivity activity = this.$activity;
        // All three checks must pass. A failed request is treated like "no update", so with
        // showToastOnFailure set the user sees the same toast for both.
        if (success && updateResponse.getHas_update() && updateResponse.getVersion() != null) {
            AppVersionInfo versionInfo = updateResponse.getVersion();
            // If the activity is already finishing, no dialog is shown, and no toast is shown
            // either.
            if (!activity.isFinishing()) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setTitle(activity.getString(R.string.update_app_title, versionInfo.getVersion_name()));
                String updateLog = versionInfo.getUpdate_log();
                if (updateLog == null) {
                    updateLog = activity.getString(R.string.update_log_default);
                }
                dialog.setMessage(updateLog);
                String string = activity.getString(R.string.download);
                DownloadClickListener listener = new DownloadClickListener(activity, versionInfo);
                dialog.setPositiveButton(string, listener);
                // A forced update has no cancel button and cannot be dismissed with back or an
                // outside tap, so Download is the only way out; DownloadClickListener then
                // finishes the activity.
                if (versionInfo.is_force() == 1) {
                    dialog.setCancelable(false);
                } else {
                    dialog.setNegativeButton(activity.getString(R.string.cancel), null);
                    // An optional update offers Cancel, and the dialog can be dismissed freely.
                    dialog.setCancelable(true);
                }
                dialog.create().show();
            }
        } else if (this.$showToastOnFailure) {
            Toast.makeText(activity, activity.getString(R.string.no_update), 0).show();
        }
        return Unit.INSTANCE;
    }
}
