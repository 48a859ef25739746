/*
 * Forwards a tap to the owning CoverAdapter's callback, using the URL captured at bind time.
 * Action 0 (row) and action 1 (image) make the same call.
 */
package app.published;

import android.view.View;

public final class CoverClickListener implements View.OnClickListener {
    public final CoverAdapter adapter;
    public final String url;
    public final int action;

    public CoverClickListener(CoverAdapter adapter, String url, int action) {
        this.action = action;
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                adapter.callback.invoke(url);
                break;
            default:
                adapter.callback.invoke(url);
                break;
        }
    }
}
