/*
 * Finds the footer's page-info text and its prev and next MaterialButtons once for each inflated
 * view. It also keeps the owning PaginationFooterAdapter, whose onPrev and onNext callbacks the
 * button listeners reach at tap time.
 */
package app.published;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.fenronia.app.R;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class PaginationViewHolder extends ViewHolder {
    public final PaginationFooterAdapter owner;
    public final TextView pageInfoText;
    public final MaterialButton prevButton;
    public final MaterialButton nextButton;

    public PaginationViewHolder(PaginationFooterAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        // The layout must hold tv_page_info, btn_prev and btn_next as these view types, or the
        // casts below throw.
        View foundPageInfo = itemView.findViewById(R.id.tv_page_info);
        this.pageInfoText = (TextView) foundPageInfo;
        View foundPrev = itemView.findViewById(R.id.btn_prev);
        this.prevButton = (MaterialButton) foundPrev;
        View foundNext = itemView.findViewById(R.id.btn_next);
        this.nextButton = (MaterialButton) foundNext;
    }
}
