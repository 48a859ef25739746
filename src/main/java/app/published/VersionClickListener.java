/*
 * Click listener bound to one Version. Action 0 forwards it to the adapter's onItemClick callback
 * and any other value to onActionClick; VersionAdapter uses 0 for the whole row and 1 for the
 * details button.
 */
package app.published;

import android.view.View;

import com.fenronia.app.model.Version;

public final class VersionClickListener implements View.OnClickListener {
    public final int action;
    public final VersionAdapter adapter;
    public final Version version;

    public VersionClickListener(VersionAdapter versionAdapter, Version version, int i) {
        this.action = i;
        this.adapter = versionAdapter;
        this.version = version;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.adapter.onItemClick.invoke(this.version);
                break;
            default:
                this.adapter.onActionClick.invoke(this.version);
                break;
        }
    }
}
