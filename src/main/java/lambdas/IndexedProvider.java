package lambdas;

import com.fenronia.app.ui.MainActivity;

import java.util.Arrays;

import kotlin.jvm.functions.Function0;

/**
 * Provider lambda of the main screen; kind 3 (the one used) gives the list of the five tab
 * fragments, in the order of MainActivity's menu ids (nav_home first): the home sections, the
 * games list, the apps list, search (the menu's nav_skins slot: there is no skins screen), versions.
 */
public final class IndexedProvider implements Function0 {
    public final int kind;
    public final MainActivity activity;

    public IndexedProvider(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        MainActivity activity = this.activity;
        // A page's index in this list is its ViewPager2 position, so the order must match the menu
        // items that PageCallback checks by position.
        return Arrays.asList(activity.sectionsFragment, activity.gamesFragment, activity.appsFragment, activity.searchFragment, activity.versionsFragment);
    }
}
