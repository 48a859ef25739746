/*
 * WebView client for the detail screen's intro content. When a page finishes loading, it schedules
 * two intro-height adjustments on the webIntro view: one as soon as possible and one 120 ms later.
 * Navigations whose URL passes a helper check with the "http" argument are handed to the
 * activity's openUrl and kept out of the WebView; the rest load in place.
 */
package app.published;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenronia.app.ui.PublishedDetailActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class DetailWebViewClient extends WebViewClient {
    public final PublishedDetailActivity activity;

    public DetailWebViewClient(PublishedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        PublishedDetailActivity activity = this.activity;
        View intro = activity.webIntro;
        // webIntro is late-initialised; reaching onPageFinished before it is set throws rather
        // than silently skipping the resize.
        if (intro == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webIntro");
            throw null;
        } else {
            // Posting puts the resize after the current layout pass; the delayed repeat measures
            // again once 120 ms have passed.
            intro.post(new DetailRunnable(activity, 3));
            intro = activity.webIntro;
            if (intro == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webIntro");
                throw null;
            } else {
                intro.postDelayed(new DetailRunnable(activity, 4), 120L);
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri;
        String urlString;
        // A null request or a null URL gives an empty string, so the check below never receives
        // null.
        if (request != null && (uri = request.getUrl()) != null) {
            urlString = uri.toString();
        } else {
            urlString = null;
        }

        String url = urlString == null ? "" : urlString;
        if (C2.n_2.d0(0, 0, 4, url, "http", true)) {
            Regex datePattern = PublishedDetailActivity.DATE_PATTERN;
            activity.openUrl(url);
            // Returning true tells the WebView the app has handled this navigation, so the page
            // itself does not change.
            return true;
        }

        // False lets the WebView load URLs that fail the check itself.
        return false;
    }
}
