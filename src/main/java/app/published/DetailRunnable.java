/*
 * Deferred UI task for the detail activity, selected by type. Type 0 eases the main download
 * button back to normal size. Every other type recomputes the intro area's height through
 * adjustIntroHeight. It is meant to be posted to a view's queue, as the WebView client does with
 * types 3 and 4.
 */
package app.published;

import android.view.View;

import com.fenronia.app.ui.PublishedDetailActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class DetailRunnable implements Runnable {
    public final int type;
    public final PublishedDetailActivity activity;

    public DetailRunnable(PublishedDetailActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int type = this.type;
        PublishedDetailActivity activity = this.activity;
        switch(type) {
            case 0:
                Regex datePattern = PublishedDetailActivity.DATE_PATTERN;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // btnDownloadMain is a late-initialised field; if it is still unset, the intrinsic
                // call throws and the explicit throw is never reached.
                View button = activity.btnDownloadMain;
                if (button == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnDownloadMain");
                    throw null;
                }

                // Returns both scale axes to 1.0 over 140 ms, undoing any earlier scale change on
                // the button.
                button.animate().scaleX(1.0F).scaleY(1.0F).setDuration(140L).start();
                break;

            case 1:
                datePattern = PublishedDetailActivity.DATE_PATTERN;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Types 1 through 4 and any higher value all end the same way, by recomputing the
                // intro height.
                activity.adjustIntroHeight();
                break;

            case 2:
                datePattern = PublishedDetailActivity.DATE_PATTERN;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.adjustIntroHeight();
                break;

            case 3:

                Intrinsics.checkNotNullParameter(activity, "this$0");
                datePattern = PublishedDetailActivity.DATE_PATTERN;
                activity.adjustIntroHeight();
                break;

            default:

                Intrinsics.checkNotNullParameter(activity, "this$0");
                datePattern = PublishedDetailActivity.DATE_PATTERN;
                activity.adjustIntroHeight();
        }

    }
}
