/*
 * Handles the download button of the update dialog that ShowUpdateDialogCoroutine builds. It
 * queues the new APK in the system DownloadManager, targeting the public Downloads directory, and
 * shows a toast for each outcome. A missing DownloadManager, a URL without a scheme, or an
 * exception while building or queueing the request ends with an error toast and no download. For a
 * forced update, the activity is finished once the download is queued.
 */
package app.data;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.fenronia.app.R;
import com.fenronia.app.model.AppVersionInfo;
import com.fenronia.app.ui.MainActivity;

import text.TextChecks;
import util.AppUtils;

public final class DownloadClickListener implements DialogInterface.OnClickListener {
    public final MainActivity $activity;
    public final AppVersionInfo $versionInfo;

    public DownloadClickListener(MainActivity mainActivity, AppVersionInfo appVersionInfo) {
        this.$activity = mainActivity;
        this.$versionInfo = appVersionInfo;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity activity = this.$activity;
        // getSystemService can return null, for example when the download service is unavailable,
        // so that case is handled before the manager is used.
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(DownloadManager.class);
        if (downloadManager == null) {
            Toast.makeText(activity, activity.getString(R.string.download_manager_error), 0).show();
            return;
        }
        AppVersionInfo versionInfo = this.$versionInfo;
        String downloadUrl = versionInfo.getDownload_url();
        Uri uri = Uri.parse(downloadUrl);
        String scheme = uri.getScheme();
        // A URL such as "files/app.apk" parses without a scheme and is rejected here. A scheme
        // other than http or https passes this check, but DownloadManager.Request rejects it, and
        // the catch below reports that.
        if (scheme == null || TextChecks.isBlank(scheme)) {
            Toast.makeText(activity, activity.getString(R.string.invalid_download_url), 0).show();
            return;
        }
        try {
            // The file name is built from the version name and the URI before the request, so a
            // failure here is also caught.
            String fileName = AppUtils.buildFileName(versionInfo.getVersion_name(), uri);
            // The APK MIME type lets the system offer to install the file. Visibility 1 is
            // VISIBILITY_VISIBLE_NOTIFY_COMPLETED, so the notification stays after the download
            // finishes. Metered and roaming networks are allowed.
            DownloadManager.Request request = new DownloadManager.Request(uri).setTitle(activity.getString(R.string.downloading_app_title, new Object[]{versionInfo.getVersion_name()})).setDescription(activity.getString(R.string.downloading_desc)).setMimeType("application/vnd.android.package-archive").setNotificationVisibility(1).setAllowedOverMetered(true).setAllowedOverRoaming(true).setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            downloadManager.enqueue(request);
            Toast.makeText(activity, activity.getString(R.string.download_started), 1).show();
            // A forced update closes the activity once the download is queued, so the outdated
            // version cannot be used while it downloads.
            if (versionInfo.is_force() == 1) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getString(R.string.download_manager_error), 0).show();
            return;
        }
    }
}
