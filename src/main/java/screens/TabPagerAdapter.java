package screens;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * The main screen's pager adapter: one page for each fragment of the list, in its order.
 */
public final class TabPagerAdapter extends FragmentStateAdapter {
    public final List fragments;

    public TabPagerAdapter(FragmentActivity activity, List fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @Override
    public final int getItemCount() {
        // The page count follows the held list's size each time it is asked.
        return this.fragments.size();
    }

    @Override
    public final Fragment createFragment(int position) {
        // position is below getItemCount(); the list's element must be a Fragment or the cast
        // throws.
        return (Fragment) this.fragments.get(position);
    }
}
