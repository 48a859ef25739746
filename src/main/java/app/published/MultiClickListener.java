/*
 * One click listener class that serves three actions, with owner and payload typed by the action.
 * Action 0 passes a PublishedEntry to an EntryAdapter's listener as an EntryListener. Action 1
 * opens a URL string from a MainActivity. Any other value passes the entry to the adapter's
 * listener as a CategoryListener.
 */
package app.published;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.fenronia.app.R;
import com.fenronia.app.model.PublishedEntry;
import com.fenronia.app.ui.MainActivity;

import listeners.EntryListener;
import text.CategoryListener;

public final class MultiClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object payload;

    /**
     * owner and payload must match the types the action expects. A mismatch shows up only at click
     * time, as a ClassCastException.
     */
    public MultiClickListener(Object obj, int i, Object obj2) {
        this.action = i;
        this.owner = obj;
        this.payload = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        Object obj = this.payload;
        Object obj2 = this.owner;
        switch (i) {
            case 0:
                EntryAdapter entryAdapter = (EntryAdapter) obj2;
                PublishedEntry publishedEntry = (PublishedEntry) obj;
                ((EntryListener) entryAdapter.listener).invoke(publishedEntry);
                break;
            case 1:
                MainActivity mainActivity = (MainActivity) obj2;
                String str = (String) obj;
                try {
                    // Uri.parse accepts any string. A failure appears only when no activity can
                    // handle the VIEW intent, and that failure lands in the catch.
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                    break;
                } catch (Exception e) {
                    // A short toast is the only feedback; the exception itself is dropped.
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.version_toast_cannot_open_link), 0).show();
                    break;
                }
            default:
                EntryAdapter entryAdapter2 = (EntryAdapter) obj2;
                PublishedEntry publishedEntry2 = (PublishedEntry) obj;
                ((CategoryListener) entryAdapter2.listener).invoke(publishedEntry2);
                break;
        }
    }
}
