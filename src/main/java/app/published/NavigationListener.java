/*
 * Serves both the navigation drawer and the bottom bar with one object, since it implements both
 * selection interfaces through the same method, and passes the item id to
 * MainActivity.selectTabForMenuItem.
 */
package app.published;

import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.fenronia.app.ui.MainActivity;

public final class NavigationListener implements NavigationView.OnNavigationItemSelectedListener, NavigationBarView.OnItemSelectedListener {
    public final MainActivity activity;

    public NavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the tab of the selected drawer or bottom-navigation item and closes the drawer.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        MainActivity activity = this.activity;
        activity.selectTabForMenuItem(item.getItemId());
        DrawerLayout drawerLayout = activity.drawerLayout;
        // A null drawerLayout fails the call after the tab has already been switched.
        if (drawerLayout == null) {
            w2.h_2.i("drawerLayout");
            throw null;
        }
        drawerLayout.closeDrawers();
        // Returning true lets the navigation view mark the item as selected; the drawers are
        // closed on every selection, including those from the bottom bar.
        return true;
    }
}
