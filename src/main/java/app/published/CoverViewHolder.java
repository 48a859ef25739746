/*
 * Finds the cover ImageView (iv_cover) once for each inflated item view. It also keeps the owning
 * CoverAdapter, which the bound click listeners use to reach the callback.
 */
package app.published;

import android.view.View;
import android.widget.ImageView;

import com.fenronia.app.R;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class CoverViewHolder extends ViewHolder {
    public final CoverAdapter owner;
    public final ImageView coverImage;

    public CoverViewHolder(CoverAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        View foundCoverImage = itemView.findViewById(R.id.iv_cover);
        this.coverImage = (ImageView) foundCoverImage;
    }
}
