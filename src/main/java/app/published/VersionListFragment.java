/*
 * Fragment that shows a paged list of app versions, for a type taken from its arguments.
 * onViewCreated wires the RecyclerView, its VersionAdapter, a scroll handler and pull-to-refresh,
 * then starts the first load. loadVersions refuses overlapping loads through the loading flag and
 * resets page and endReached on refresh before launching VersionAndUpdateCoroutine. Tapping a row
 * or its details button opens a bottom sheet whose download and description buttons open links in
 * an external viewer through openUrl.
 */
package app.published;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.fenronia.app.R;
import com.fenronia.app.model.Version;

import java.util.Locale;

import coroutines.CoroutineLauncher;
import kotlin.jvm.internal.Intrinsics;
import listeners.RefreshAction;
import text.TextChecks;

public final class VersionListFragment extends Fragment {
    /**
     * This field and the four view fields below are assigned only in onViewCreated; reading any of
     * them earlier throws an uninitialised-property error.
     */
    public VersionAdapter adapter;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public TextView tvNoData;
    /**
     * Read from the type argument in onCreate. It stays null when there are no arguments or no
     * such key.
     */
    public String type;
    /**
     * Set at the start of every load, and loadVersions returns immediately while it is true.
     * Nothing in this class clears it, so the launched load has to clear it, or no further load
     * can start.
     */
    public boolean loading = false;
    /**
     * Reset to false by every refresh.
     */
    public boolean endReached = false;
    /**
     * Starts at 1, and a refresh resets it to 1.
     */
    public int page = 1;

    /**
     * Returns without showing anything when the fragment has no context, as after it has been
     * detached.
     */
    public static final void showVersionDialog(VersionListFragment versionListFragment, Version version) {
        Context context = versionListFragment.getContext();
        if (context == null) {
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        LayoutInflater layoutInflater = versionListFragment.getLayoutInflater();
        // Inflated with a null parent because the bottom sheet supplies its own container.
        View inflate = layoutInflater.inflate(R.layout.bottom_sheet_download, null);
        dialog.setContentView(inflate);
        ((TextView) inflate.findViewById(R.id.tvVersionName)).setText(version.getVersion() + " " + version.getType());
        MaterialButton materialButton = (MaterialButton) inflate.findViewById(R.id.btnFull);
        MaterialButton materialButton2 = (MaterialButton) inflate.findViewById(R.id.btnLite);
        MaterialButton materialButton3 = (MaterialButton) inflate.findViewById(R.id.btnDirect);
        MaterialButton materialButton4 = (MaterialButton) inflate.findViewById(R.id.btnDescription);
        TextView textView = (TextView) inflate.findViewById(R.id.tvFullLabel);
        TextView textView2 = (TextView) inflate.findViewById(R.id.tvLiteLabel);
        TextView textView3 = (TextView) inflate.findViewById(R.id.tvDirectLabel);
        // Devices with a Chinese-language locale get the full and lite download links, with the
        // direct link hidden; every other locale sees only the direct link. The locale is read
        // each time, so a language change applies to the next dialog.
        if (TextChecks.startsWith(Locale.getDefault().getLanguage(), "zh")) {
            Intrinsics.checkNotNull(materialButton);
            versionListFragment.bindDownloadButton(materialButton, textView, version.getDownloadUrlFull());
            Intrinsics.checkNotNull(materialButton2);
            versionListFragment.bindDownloadButton(materialButton2, textView2, version.getDownloadUrlLite());
            // 8 is View.GONE, so the hidden button and label take up no space.
            materialButton3.setVisibility(8);
            textView3.setVisibility(8);
        } else {
            materialButton.setVisibility(8);
            textView.setVisibility(8);
            materialButton2.setVisibility(8);
            textView2.setVisibility(8);
            Intrinsics.checkNotNull(materialButton3);
            versionListFragment.bindDownloadButton(materialButton3, textView3, version.getDownloadUrlDirect());
        }
        Intrinsics.checkNotNull(materialButton4);
        String descriptionUrl = version.getDescriptionUrl();
        // The description button shows only for a non-empty URL; null and empty both hide it.
        if (descriptionUrl != null && descriptionUrl.length() != 0) {
            materialButton4.setVisibility(0);
            materialButton4.setOnClickListener(new LinkClickListener(versionListFragment, descriptionUrl, 0));
        } else {
            materialButton4.setVisibility(8);
        }
        dialog.show();
    }

    /**
     * For a non-empty URL, shows the button and its label and binds the link; otherwise hides
     * both. The label may be null, in which case only the button changes.
     */
    public final void bindDownloadButton(MaterialButton materialButton, TextView textView, String str) {
        if (str != null && str.length() != 0) {
            materialButton.setVisibility(0);
            if (textView != null) {
                textView.setVisibility(0);
            }
            materialButton.setOnClickListener(new LinkClickListener(this, str, 1));
            return;
        }
        materialButton.setVisibility(8);
        if (textView == null) {
            return;
        }
        textView.setVisibility(8);
    }

    /**
     * The single entry point for loading. refresh true restarts at page 1 with the swipe spinner;
     * false keeps page and endReached and shows the bottom progress bar. A call made while a load
     * is running is dropped, not queued.
     */
    public final void loadVersions(boolean refresh) {
        if (this.loading) {
            return;
        }
        this.loading = true;
        if (refresh) {
            this.page = 1;
            this.endReached = false;
            SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
                throw null;
            }
        } else {
            ProgressBar progressBar = this.progressBar;
            if (progressBar != null) {
                progressBar.setVisibility(0);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                throw null;
            }
        }
        // The coroutine runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed, even if the fragment itself survives.
        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), null, new VersionAndUpdateCoroutine(this, refresh, null, 0), 3);
    }

    /** The main screen's refresh button: loads again from page 1 when refresh is true. */
    public final void refresh(boolean refresh) {
        // Delegates unchanged, so the loading guard applies to these taps too.
        loadVersions(refresh);
    }

    public final void openUrl(String str) {
        // Null or empty links get the no-link toast instead of an intent.
        if (str != null && str.length() != 0) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                return;
            } catch (Exception e) {
                Toast.makeText(getContext(), getString(R.string.version_toast_cannot_open_link), 0).show();
                return;
            }
        }
        Toast.makeText(getContext(), getString(R.string.version_toast_no_link_available), 0).show();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseBundle args = getArguments();
        if (args != null) {
            // getString returns null when the key is absent.
            this.type = args.getString("type");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager attaches the returned view.
        return layoutInflater.inflate(R.layout.fragment_version_list, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        View findViewById = view.findViewById(R.id.progressBar);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.progressBar = (ProgressBar) findViewById;
        View findViewById2 = view.findViewById(R.id.tvEmpty);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.tvNoData = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.srlRefresh);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.swipeRefresh = (SwipeRefreshLayout) findViewById3;
        View findViewById4 = view.findViewById(R.id.rvList);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.recyclerView = (RecyclerView) findViewById4;
        // Both adapter callbacks open the same version dialog.
        this.adapter = new VersionAdapter(new VersionDialogLambda(this, 0), new VersionDialogLambda(this, 1));
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        VersionAdapter versionAdapter2 = this.adapter;
        if (versionAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        recyclerView2.setAdapter(versionAdapter2);
        RecyclerView recyclerView3 = this.recyclerView;
        if (recyclerView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        recyclerView3.addOnScrollListener(new ScrollHandler(0, this));
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
        if (swipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
            throw null;
        }
        // Pull-to-refresh is handled by a RefreshAction created with this fragment.
        swipeRefreshLayout.setOnRefreshListener(new RefreshAction(3, this));
        // The first load runs as a refresh: page 1, endReached cleared, and the swipe spinner
        // shown.
        loadVersions(true);
    }
}
