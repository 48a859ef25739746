package menu;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationBarView;

/**
 * Bottom-navigation reselect listener that does nothing: a tap on the tab already shown leaves
 * it as it is.
 */
public final class ReselectListener implements NavigationBarView.OnItemReselectedListener {
    /**
     * Having this listener keeps a reselect from reaching the item-selected listener, which would
     * otherwise run again.
     */
    @Override
    public final void onNavigationItemReselected(MenuItem item) {
    }
}
