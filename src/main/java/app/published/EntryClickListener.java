/*
 * Sends the SearchPublishedItem bound to a row to the owning EntryAdapter's listener when tapped.
 * Both action codes make the same call. The entry is fixed when the listener is created at bind
 * time.
 */
package app.published;

import android.view.View;

public final class EntryClickListener implements View.OnClickListener {
    public final EntryAdapter owner;
    public final SearchPublishedItem entry;
    public final int action;

    public EntryClickListener(EntryAdapter owner, SearchPublishedItem entry, int action) {
        this.action = action;
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                owner.listener.invoke(entry);
                break;
            default:
                owner.listener.invoke(entry);
                break;
        }
    }
}
