package pager;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fenronia.app.ui.MainActivity;

import checks.Checks;

/**
 * Page-change callback; kind 2 (the one used) keeps MainActivity's title and bottom navigation in
 * step with the tab shown, also when the user swipes.
 */
public final class PageCallback extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final MainActivity activity;

    public PageCallback(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        MainActivity activity = this.activity;
        activity.updateTitle(position);
        BottomNavigationView navigation = activity.bottomNavigation;
        if (navigation == null) {
            // Always throws; the throw null below is never reached.
            Checks.throwUninitialized("bottomNavigation");
            throw null;
        }
        // The menu has one item for each page, in the same order.
        if (position < navigation.getMenu().size()) {
            // setChecked doesn't fire the item-selected listener, so this doesn't loop back into
            // the pager.
            navigation.getMenu().getItem(position).setChecked(true);
        }
    }
}
