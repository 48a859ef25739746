package app.published;

import com.google.android.material.navigation.NavigationView;
import com.fenronia.app.ui.MainActivity;

/**
 * Handles navigation events for MainActivity.
 */
public final class NavigationListener implements NavigationView.a_2, L1.l_2 {
    public final MainActivity activity;

    public NavigationListener(MainActivity activity) {
        this.activity = activity;
    }
}
