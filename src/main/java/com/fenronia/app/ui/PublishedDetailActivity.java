/*
 * Shows the detail page for one published entry: onCreate reads type, id and title from the
 * launching Intent, sets up the screenshot strip and starts a PublishedDetailLoader coroutine, and
 * bindEntry then fills the title, metadata, cover, intro, screenshots and download button from a
 * PublishedEntry and an optional opposite entry. The intro is turned from markdown into HTML,
 * wrapped in a styled page and shown in a WebView whose height adjustIntroHeight can grow to fit.
 * loadJob holds the screenshot loading coroutine, so each bind cancels the previous one and
 * onDestroy cancels the last. dispatchTouchEvent adds a left-edge swipe that acts as back, using
 * the down, started and triggered fields shared across touch events. The other public methods open
 * links, show a fullscreen image dialog, wire download buttons and update the screenshot counter.
 */
package com.fenronia.app.ui;

import C2.n_2;
import text.CategoryListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import actions.ActionClickListener;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.fenronia.app.R;
import com.fenronia.app.model.PublishedEntry;

import app.published.DetailRunnable;
import app.published.DetailDialogClickListener;
import app.published.DetailWebViewClient;
import app.published.DetailDimenProvider;
import app.published.CoverAdapter;
import app.published.ScrollHandler;
import app.published.DialogDismissListener;
import app.published.DetailCoverClickListener;
import app.published.DownloadOptionsListener;

import androidx.appcompat.app.AppCompatActivity;

import app.data.MarkdownRenderer;
import app.data.ImageLoaders;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;


import com.bumptech.glide.request.RequestOptions;

import androidx.recyclerview.widget.PagerSnapHelper;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.published.detail.PublishedDetailLoader;

public final class PublishedDetailActivity extends AppCompatActivity {

    /**
     * Matches a four-digit year, then month and day of one or two digits each, with '-', '/', '.'
     * or the CJK year and month marks between them. It needs no day mark at the end, so the date
     * can be found inside longer text.
     */
    public static final Regex DATE_PATTERN = new Regex("(\\d{4})[-/.年](\\d{1,2})[-/.月](\\d{1,2})");

    public TextView tvPageTitle;
    public ImageView ivCover;
    public TextView tvName;
    public TextView tvSubName;
    public TextView tvMetaCategoryValue;
    public TextView tvMetaDownloadsValue;
    public TextView tvMetaUpdatedValue;
    public WebView webIntro;
    public MaterialCardView cardScreenshots;
    public TextView tvScreenshotIndex;
    public RecyclerView rvScreenshots;
    public MaterialButton btnDownloadMain;
    public ProgressBar progressBar;

    /**
     * Read from the "id" extra with a default of 0, and onCreate closes the page when it is not
     * positive.
     */
    public int entryId;
    public String entryType = "game";
    /**
     * Holds the screenshot URLs in its urls list, which bindEntry clears and refills before
     * calling notifyDataSetChanged.
     */
    public final CoverAdapter screenshotAdapter = new CoverAdapter(new CategoryListener(4, this));
    public final PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * The screenshot loading coroutine. Each new load cancels the one held here first, so only one
     * runs at a time.
     */
    public Job loadJob;
    /**
     * downX, downY and the two flags keep the state of one touch gesture between the ACTION_DOWN
     * event and the move events after it.
     */
    public float downX;
    public float downY;
    public boolean swipeStarted;
    public boolean swipeTriggered;
    /**
     * Kotlin lazy computes each threshold on first use and then reuses it for later touch events.
     */
    public final Lazy edgeSlop = LazyKt.lazy(new DetailDimenProvider(this, 2));
    public final Lazy horizontalSlop = LazyKt.lazy(new DetailDimenProvider(this, 1));
    public final Lazy verticalSlop = LazyKt.lazy(new DetailDimenProvider(this, 0));

    /**
     * Tries the entry's intro, then introZh, then introEn, and stops at the first one for which
     * n_2.c0 is false. If all three fail, the same chain runs on oppositeEntry. Its last value is
     * returned even if that one fails the check too, so callers must still check the result, as
     * bindEntry does. A null oppositeEntry gives "".
     */
    public static String pickIntro(PublishedEntry entry, PublishedEntry oppositeEntry) {
        String intro = entry.getIntro();
        if (n_2.c0(intro)) {
            intro = entry.getIntroZh();
            if (n_2.c0(intro)) {
                intro = entry.getIntroEn();
            }
        }
        if (!n_2.c0(intro)) {
            return intro;
        }
        if (oppositeEntry == null) {
            return "";
        }
        String fallbackIntro = oppositeEntry.getIntro();
        if (n_2.c0(fallbackIntro)) {
            fallbackIntro = oppositeEntry.getIntroZh();
            if (n_2.c0(fallbackIntro)) {
                fallbackIntro = oppositeEntry.getIntroEn();
            }
        }
        return fallbackIntro;
    }

    // A rightward swipe starting near the left edge acts as "back".
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        int actionMasked = ev.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            // Tracking starts only when the finger goes down within edgeSlop of the left edge.
            // Each new ACTION_DOWN resets the triggered flag, so every gesture can fire back at
            // most once.
            swipeStarted = ev.getX() <= ((Number) edgeSlop.getValue()).intValue();
            swipeTriggered = false;
            downX = ev.getX();
            downY = ev.getY();
        } else if (actionMasked == MotionEvent.ACTION_UP) {
            swipeStarted = false;
            swipeTriggered = false;
        } else if (actionMasked == MotionEvent.ACTION_MOVE) {
            if (swipeStarted && !swipeTriggered) {
                float dx = ev.getX() - downX;
                float dy = Math.abs(ev.getY() - downY);
                // The move must be mostly horizontal and rightward. For example, with a vertical
                // drift dy of 50, dx must be over 60 (1.2 × 50) and also over the horizontal slop.
                if (dx > ((Number) horizontalSlop.getValue()).intValue() && dx > 1.2F * dy) {
                    swipeTriggered = true;
                    getOnBackPressedDispatcher().onBackPressed();
                    // Returning true here consumes the move, so the views below do not get it
                    // after back has been dispatched.
                    return true;
                }
                // When the gesture turns clearly vertical, tracking stops until the next
                // ACTION_DOWN. Scrolling that begins near the edge then never triggers back.
                if (dy > ((Number) verticalSlop.getValue()).intValue() && dy > Math.abs(dx)) {
                    swipeStarted = false;
                }
            }
        } else if (actionMasked == MotionEvent.ACTION_CANCEL) {
            swipeStarted = false;
            swipeTriggered = false;
        }
        // Every event that is not consumed still goes to the normal dispatch, so the swipe
        // detection sits on top of regular touch handling.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published_detail);

        String type = getIntent().getStringExtra("type");
        // A missing "type" extra keeps the default "game". A missing title becomes "", and below
        // the string resource is shown in its place.
        entryType = type == null ? "game" : type;
        entryId = getIntent().getIntExtra("id", 0);
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            title = "";
        }

        tvPageTitle = (TextView) findViewById(R.id.tvPageTitle);
        ivCover = (ImageView) findViewById(R.id.ivCover);
        tvName = (TextView) findViewById(R.id.tvName);
        tvSubName = (TextView) findViewById(R.id.tvSubName);
        tvMetaCategoryValue = (TextView) findViewById(R.id.tvMetaCategoryValue);
        tvMetaDownloadsValue = (TextView) findViewById(R.id.tvMetaDownloadsValue);
        tvMetaUpdatedValue = (TextView) findViewById(R.id.tvMetaUpdatedValue);
        webIntro = (WebView) findViewById(R.id.webIntro);
        cardScreenshots = (MaterialCardView) findViewById(R.id.cardScreenshots);
        TextView tvScreenshots = (TextView) findViewById(R.id.tvScreenshots);
        tvScreenshotIndex = (TextView) findViewById(R.id.tvScreenshotIndex);
        rvScreenshots = (RecyclerView) findViewById(R.id.rvScreenshots);
        btnDownloadMain = (MaterialButton) findViewById(R.id.btnDownloadMain);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        tvPageTitle.setText(n_2.c0(title) ? getString(R.string.detail_title) : title);
        ((ImageButton) findViewById(R.id.btnBack)).setOnClickListener(new ActionClickListener(4, this));

        // Horizontal list with four items prefetched and eight views cached, which keeps swiping
        // between nearby screenshots from rebinding views.
        LinearLayoutManager lm = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        lm.setInitialPrefetchItemCount(4);
        rvScreenshots.setLayoutManager(lm);
        rvScreenshots.setItemViewCacheSize(8);
        rvScreenshots.setAdapter(screenshotAdapter);
        // attachToRecyclerView throws IllegalStateException if the RecyclerView already has a
        // different OnFlingListener, so the snap helper is attached only when none is set.
        if (rvScreenshots.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(rvScreenshots);
        }
        rvScreenshots.addOnScrollListener(new ScrollHandler(1, this));

        // The id check comes after the views and the list are set up, so an invalid id only shows
        // the toast and finishes, and no load is started.
        if (entryId <= 0) {
            Toast.makeText(this, getString(R.string.invalid_entry), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // The coroutine runs in the activity's lifecycleScope, so it is cancelled when the
        // lifecycle reaches DESTROYED.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PublishedDetailLoader(this, null, 3));
    }

    @Override
    public final void onDestroy() {
        // Cancels the screenshot loading coroutine before the activity is torn down, so it does
        // not go on working with views that are being destroyed.
        Job job = loadJob;
        if (job != null) job.cancel(null);
        super.onDestroy();
    }

    // Grows the intro WebView to the height of its rendered content.
    public final void adjustIntroHeight() {
        // getContentHeight is in CSS pixels, so it is scaled by the screen density. For example,
        // 300 × 2.75 gives 825 px.
        float contentHeight = webIntro.getContentHeight();
        int heightPx = (int) (contentHeight * webIntro.getResources().getDisplayMetrics().density);
        // A result of 0, which happens before any content is laid out, is skipped. The layout
        // params are only written when the height actually changes, which avoids needless layout
        // passes.
        if (heightPx > 0) {
            ViewGroup.LayoutParams layoutParams = webIntro.getLayoutParams();
            if (layoutParams != null && layoutParams.height != heightPx) {
                layoutParams.height = heightPx;
                webIntro.setLayoutParams(layoutParams);
                webIntro.requestLayout();
            }
        }
    }

    public final void bindEntry(PublishedEntry entry, PublishedEntry oppositeEntry) {
        // Uses the same fallback order as pickIntro: display name, then nameZh, then nameEn. The
        // value is used for the page title, the name view and the cover click.
        String displayName = entry.getDisplayName();
        if (n_2.c0(displayName)) {
            displayName = entry.getNameZh();
            if (n_2.c0(displayName)) {
                displayName = entry.getNameEn();
            }
        }
        String displaySub = entry.getDisplaySubName();

        tvPageTitle.setText(displayName);
        tvName.setText(displayName);
        tvSubName.setText(displaySub);
        tvSubName.setVisibility(n_2.c0(displaySub) ? View.GONE : View.VISIBLE);

        String updatedRaw = entry.getUpdatedAt();
        // createdAt is used in place of updatedAt when n_2.c0 holds for updatedAt. The value is
        // trimmed before both the check and the date parsing.
        String updatedAt = StringsKt.trim(n_2.c0(updatedRaw) ? entry.getCreatedAt() : updatedRaw).toString();
        if (n_2.c0(updatedAt)) {
            updatedAt = getString(R.string.no_data);
        } else {
            // Normalize dates like 2024-1-5 or 2024年1月5日 to 2024/01/05.
            Matcher matcher = DATE_PATTERN.toPattern().matcher(updatedAt);
            // find searches anywhere in the text. For example, "2023.12.31 10:00" gives groups
            // 2023, 12 and 31 and becomes "2023/12/31". If there is no match, or the month is
            // outside 1–12 or the day outside 1–31, the trimmed text is shown as it is.
            if (matcher.find(0)) {
                String yearText, monthText, dayText;
                Integer y, m, d;
                if ((yearText = matcher.group(1)) != null && (y = StringsKt.toIntOrNull(yearText)) != null
                        && (monthText = matcher.group(2)) != null && (m = StringsKt.toIntOrNull(monthText)) != null
                        && (dayText = matcher.group(3)) != null && (d = StringsKt.toIntOrNull(dayText)) != null
                        && m >= 1 && m < 13 && d >= 1 && d < 32) {
                    java.util.Locale locale = Locale.CHINA;
                    // Integer formats with zero padding do not depend on the locale. Locale.CHINA
                    // only fixes which locale String.format uses.
                    updatedAt = String.format(locale, "%04d/%02d/%02d", Arrays.copyOf(new Object[]{y, m, d}, 3));
                }
            }
        }
        String categoryName = entry.getCategoryName();
        if (n_2.c0(categoryName)) {
            categoryName = getString(R.string.no_data);
        }
        tvMetaCategoryValue.setText(categoryName);
        tvMetaDownloadsValue.setText(String.valueOf(entry.getDownloadTotal()));
        tvMetaUpdatedValue.setText(updatedAt);

        // An entry with a cover URL gets a click listener for the full cover view. Without one,
        // the placeholder image is set and the listener is cleared, so a rebound view does not
        // keep the previous entry's handler.
        if (!n_2.c0(entry.getCoverUrl())) {
            RequestOptions placeholder = ImageLoaders.placeholder;
            ImageLoaders.loadCover(ivCover, entry.getCoverUrl());
            ivCover.setOnClickListener(new DetailCoverClickListener(this, entry, displayName));
        } else {
            ivCover.setImageResource(R.drawable.ic_cover_placeholder);
            ivCover.setOnClickListener(null);
        }

        String introMarkdown = pickIntro(entry, oppositeEntry);
        if (n_2.c0(introMarkdown)) {
            introMarkdown = getString(R.string.no_data);
        }
        String introHtml = MarkdownRenderer.renderMarkdown(introMarkdown);
        // When the rendered HTML fails the n_2.c0 check, the no_data text is put through five
        // n_2.e0 replacements for &, <, >, " and ' and wrapped in a paragraph. The & replacement
        // runs first so the entities added later are not changed again.
        String renderedHtml = n_2.c0(introHtml) ? "<p>" + n_2.e0(n_2.e0(n_2.e0(n_2.e0(n_2.e0(getString(R.string.no_data), "&", "&amp;"), "<", "&lt;"), ">", "&gt;"), "\"", "&quot;"), "'", "&#39;") + "</p>" : introHtml;

        // trimIndent removes the shared leading indentation from the template. The content goes
        // inside the app-detail-content-html div, so all the scoped CSS rules apply to it.
        String html = StringsKt.trimIndent("\n            <html>\n            <head>\n                <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\" />\n                <style>\n                    html, body {\n                        margin: 0;\n                        padding: 0;\n                        background: transparent;\n                        color: #212121;\n                        font-family: -apple-system, BlinkMacSystemFont, \"Segoe UI\", Roboto, \"Noto Sans SC\", \"Helvetica Neue\", Arial, sans-serif;\n                        line-height: 1.75;\n                        word-break: break-word;\n                        overflow-wrap: anywhere;\n                    }\n                    body {\n                        padding: 0;\n                    }\n                    .app-detail-content-html {\n                        padding: 0;\n                        line-height: 1.75;\n                    }\n                    .app-detail-content-html h1,\n                    .app-detail-content-html h2,\n                    .app-detail-content-html h3,\n                    .app-detail-content-html h4,\n                    .app-detail-content-html h5,\n                    .app-detail-content-html h6 {\n                        margin: 1.1em 0 0.55em;\n                        color: #212121;\n                        line-height: 1.25;\n                    }\n                    .app-detail-content-html p,\n                    .app-detail-content-html li,\n                    .app-detail-content-html blockquote {\n                        color: #757575;\n                    }\n                    .app-detail-content-html p {\n                        margin: 0 0 0.9em;\n                    }\n                    .app-detail-content-html ul,\n                    .app-detail-content-html ol {\n                        margin: 0 0 0.9em 1.25em;\n                        padding: 0;\n                    }\n                    .app-detail-content-html ul {\n                        list-style: none;\n                    }\n                    .app-detail-content-html ol {\n                        list-style: decimal;\n                    }\n                    .app-detail-content-html li {\n                        margin: 0.35em 0;\n                    }\n                    .app-detail-content-html blockquote {\n                        margin: 0 0 0.9em;\n                        padding-left: 12px;\n                        border-left: 3px solid rgba(15, 157, 138, 0.45);\n                    }\n                    .app-detail-content-html img {\n                        max-width: 100%;\n                        height: auto;\n                        border-radius: 12px;\n                        border: 1px solid rgba(255, 255, 255, 0.12);\n                    }\n                    .app-detail-content-html a {\n                        color: #0F9D8A;\n                        text-decoration: none;\n                    }\n                    .app-detail-content-html a:hover {\n                        text-decoration: underline;\n                    }\n                    .app-detail-content-html code {\n                        padding: 0.1em 0.35em;\n                        border-radius: 6px;\n                        background: rgba(15, 157, 138, 0.08);\n                        color: #212121;\n                        font-family: \"SFMono-Regular\", Consolas, \"Liberation Mono\", Menlo, monospace;\n                        font-size: 0.95em;\n                    }\n                    .app-detail-content-html strong {\n                        color: #212121;\n                    }\n                </style>\n            </head>\n            <body>\n                <div class=\"app-detail-content-html\">\n                    " + renderedHtml + "\n                </div>\n            </body>\n            </html>\n        ");
        // A background of 0 is fully transparent, which matches the transparent page body so the
        // card behind the WebView shows through.
        webIntro.setBackgroundColor(0);
        WebSettings settings = webIntro.getSettings();
        // JavaScript and DOM storage are turned off because the page is static HTML that only
        // needs layout.
        settings.setJavaScriptEnabled(false);
        settings.setDomStorageEnabled(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        webIntro.setVerticalScrollBarEnabled(false);
        webIntro.setHorizontalScrollBarEnabled(false);
        webIntro.setWebViewClient(new DetailWebViewClient(this));
        // Loading with a base URL lets relative links and images in the rendered markdown resolve
        // against that site.
        webIntro.loadDataWithBaseURL("https://app-site.example/", html, "text/html", "utf-8", null);
        // Two runnables are queued on the WebView: one for the next pass of its message loop and
        // one 120 ms later.
        webIntro.post(new DetailRunnable(this, 1));
        webIntro.postDelayed(new DetailRunnable(this, 2), 120L);

        List<String> screenshots = new ArrayList<>();
        // Only URLs for which n_2.c0 is false are kept. When none remain, the card is hidden and
        // any earlier screenshot load is cancelled.
        for (String url : entry.getScreenshotUrls()) {
            if (!n_2.c0(url)) {
                screenshots.add(url);
            }
        }
        if (screenshots.isEmpty()) {
            cardScreenshots.setVisibility(View.GONE);
            Job j = loadJob;
            if (j != null) j.cancel(null);
        } else {
            cardScreenshots.setVisibility(View.VISIBLE);
            rvScreenshots.setVisibility(View.VISIBLE);
            tvScreenshotIndex.setVisibility(View.VISIBLE);
            ArrayList<String> adapterUrls = screenshotAdapter.urls;
            adapterUrls.clear();
            ArrayList<String> nonBlankUrls = new ArrayList<>();
            for (String url : screenshots) {
                if (!n_2.c0(url)) {
                    nonBlankUrls.add(url);
                }
            }
            adapterUrls.addAll(nonBlankUrls);
            screenshotAdapter.notifyDataSetChanged();
            Job prev = loadJob;
            if (prev != null) prev.cancel(null);
            // URLs go to the loader in groups of eight. For example, 19 screenshots give chunks of
            // 8, 8 and 3. The earlier job is cancelled just before, so a rebind replaces the old
            // load rather than running alongside it.
            List chunks = CollectionsKt.chunked(screenshots, 8);
            if (!chunks.isEmpty()) {
                loadJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PublishedDetailLoader(this, chunks, null, 4));
            }
            // Index 0 is shown as the first position, so the counter reads 1 of the total until
            // the scroll listener updates it.
            updateScreenshotIndex(0, screenshots.size());
        }

        // The main button shows if any one of the three download URLs passes the check. The
        // listener is set either way and gets hasDownload with the entry.
        boolean hasDownload = !n_2.c0(entry.getQuarkDownloadUrl()) || !n_2.c0(entry.getXunleiDownloadUrl()) || !n_2.c0(entry.getOtherDownloadUrl());
        btnDownloadMain.setVisibility(hasDownload ? View.VISIBLE : View.GONE);
        btnDownloadMain.setOnClickListener(new DownloadOptionsListener(hasDownload, this, entry));
        // The short 2% scale-up runs after every bind. Its end action is handed to DetailRunnable.
        btnDownloadMain.animate().scaleX(1.02f).scaleY(1.02f).setDuration(180L).withEndAction(new DetailRunnable(this, 0)).start();
    }

    /**
     * Trims label and filename, turning null into "". When the label fails the n_2.c0 check, the
     * button is hidden and its click listener is left as it was. Otherwise the button is shown and
     * its listener gets the dialog, filename, label and this activity.
     */
    public final void bindDownloadButton(MaterialButton button, String label, String filename, BottomSheetDialog target) {
        String safeLabel = label != null ? StringsKt.trim(label).toString() : null;
        if (safeLabel == null) {
            safeLabel = "";
        }
        String safeFilename = filename != null ? StringsKt.trim(filename).toString() : null;
        if (safeFilename == null) {
            safeFilename = "";
        }
        if (n_2.c0(safeLabel)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new DetailDialogClickListener(target, safeFilename, safeLabel, this));
    }

    /**
     * Trims the URL and shows no_download_link when the result fails the n_2.c0 check. Otherwise
     * it fires an ACTION_VIEW intent for the parsed URI.
     */
    public final void openUrl(String url) {
        String clean = StringsKt.trim(url).toString();
        if (clean == null) {
            clean = "";
        }
        if (n_2.c0(clean)) {
            Toast.makeText(this, getString(R.string.no_download_link), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(clean));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.open_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when the trimmed URL fails the n_2.c0 check. Otherwise it opens a fullscreen,
     * cancelable dialog that loads the full image with ImageLoaders.loadFull.
     */
    public final void showImageViewer(String imageUrl, String description) {
        String clean = imageUrl != null ? StringsKt.trim(imageUrl).toString() : null;
        if (clean == null) {
            clean = "";
        }
        if (n_2.c0(clean)) return;

        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Feature 1 is Window.FEATURE_NO_TITLE. Window features must be requested before
        // setContentView, or the framework throws.
        dialog.requestWindowFeature(1);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_image_viewer, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);

        ImageView imageView = (ImageView) view.findViewById(R.id.ivFullscreen);
        ImageButton btnCloseViewer = (ImageButton) view.findViewById(R.id.btnCloseViewer);

        RequestOptions placeholder = ImageLoaders.placeholder;
        ImageLoaders.loadFull(imageView, clean);
        imageView.setContentDescription(description);
        // The image and the close button each get their own DialogDismissListener for the same
        // dialog, told apart by the second argument.
        imageView.setOnClickListener(new DialogDismissListener(dialog, 0));
        btnCloseViewer.setOnClickListener(new DialogDismissListener(dialog, 1));
        dialog.show();
    }

    /**
     * Converts a zero-based position to the one-based form shown to the user. For example, index 2
     * of 5 passes 3 and 5 to the screenshot_index string. A total of zero or less hides the
     * counter instead.
     */
    public final void updateScreenshotIndex(int firstVisibleIndex, int total) {
        if (total <= 0) {
            tvScreenshotIndex.setVisibility(View.GONE);
            return;
        }
        tvScreenshotIndex.setVisibility(View.VISIBLE);
        tvScreenshotIndex.setText(getString(R.string.screenshot_index, firstVisibleIndex + 1, total));
    }
}
