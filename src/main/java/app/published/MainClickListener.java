/*
 * Handles clicks for MainActivity, and the number given at construction picks the action. Action 0
 * starts SettingsActivity and closes the drawers, and action 1 opens the start drawer. Any other
 * number refreshes the fragment on the bottom pager's current page. On the search page, that
 * refresh reruns the search with the trimmed field text, or clears the results when the text is
 * empty. A null view field on the activity or fragment makes the click end in throw null instead
 * of returning normally.
 */
package app.published;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewpager2.widget.ViewPager2;

import com.fenronia.app.ui.MainActivity;
import com.fenronia.app.ui.SettingsActivity;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Click handler for views of MainActivity; the action number selects what a click does.
 */
public final class MainClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        MainActivity activity = this.activity;

        switch (action) {
            case 0:
                int tab = activity.DEFAULT_TAB;
                // The settings screen is started before the drawer check, so with a null
                // drawerLayout the screen still opens and the click fails only afterwards.
                Intent intent = new Intent(activity, SettingsActivity.class);
                activity.startActivity(intent);
                DrawerLayout drawerLayout = activity.drawerLayout;
                if (drawerLayout != null) {
                    drawerLayout.closeDrawers();
                    return;
                }
                w2.h_2.i("drawerLayout");
                throw null;
            case 1:
                int tab_ = activity.DEFAULT_TAB;
                DrawerLayout drawerLayout_b = activity.drawerLayout;
                if (drawerLayout_b == null) {
                    w2.h_2.i("drawerLayout");
                    throw null;
                }
                // A layout without a start drawer throws here instead of doing nothing.
                drawerLayout_b.openDrawer(GravityCompat.START);
                return;
            default:
                int defaultTab = activity.DEFAULT_TAB;
                // The page fragment is looked up by the pager's current index in the list from
                // activity.tabs. getOrNull yields null for an index past its end, and then no
                // branch matches and the click does nothing.
                List providedFragments = (List) activity.tabs.getValue();
                ViewPager2 viewPager = activity.bottomPager;
                if (viewPager == null) {
                    w2.h_2.i("bottomPager");
                    throw null;
                }
                Fragment currentFragment = (Fragment) CollectionsKt.getOrNull(providedFragments, viewPager.getCurrentItem());
                // The sections page is refreshed without an argument; the published and version
                // list pages are refreshed with true.
                if (currentFragment instanceof SectionsFragment) {
                    ((SectionsFragment) currentFragment).refresh();
                } else if (currentFragment instanceof PublishedFragment) {
                    ((PublishedFragment) currentFragment).refresh(true);
                } else if (currentFragment instanceof VersionListFragment) {
                    ((VersionListFragment) currentFragment).refresh(true);
                } else if (currentFragment instanceof SearchFragment) {
                    SearchFragment searchFragment = (SearchFragment) currentFragment;
                    EditText etSearch = searchFragment.etSearch;
                    if (etSearch == null) {
                        w2.h_2.i("etSearch");
                        throw null;
                    }
                    Editable text = etSearch.getText();
                    String rawText;
                    String keyword;
                    // A null Editable and a blank field both end as an empty keyword, so both take
                    // the clearing branch.
                    if (text != null && (rawText = text.toString()) != null) {
                        keyword = StringsKt.trim(rawText).toString();
                    } else {
                        keyword = null;
                    }
                    if (keyword == null) {
                        keyword = "";
                    }
                    if (keyword.length() == 0) {
                        EntryAdapter adapter = searchFragment.adapter;
                        if (adapter == null) {
                            w2.h_2.i("adapter");
                            throw null;
                        }
                        // Clearing submits an empty list and also hides the no-data view, so an
                        // empty query shows neither results nor the empty notice.
                        adapter.submitItems(CollectionsKt.emptyList());
                        View tvNoData = searchFragment.tvNoData;
                        if (tvNoData == null) {
                            w2.h_2.i("tvNoData");
                            throw null;
                        }
                        tvNoData.setVisibility(8);
                    } else {
                        // The search runs as a coroutine in the fragment's view lifecycle scope,
                        // which is cancelled when that view is destroyed. getViewLifecycleOwner
                        // throws IllegalStateException if the fragment has no view at that moment.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(searchFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SearchTask(searchFragment, keyword, null, 1));
                    }
                }
                return;
        }
    }
}
