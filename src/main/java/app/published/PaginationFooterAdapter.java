/*
 * Shows either one pagination footer row or none, depending on visible.
 * PublishedFragment.updatePagination writes pageInfo, the enabled flags and visible, then sends
 * the matching insert, remove or change notification. onBindViewHolder copies that state into the
 * row's text and buttons.
 */
package app.published;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenronia.app.R;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class PaginationFooterAdapter extends Adapter {
    public final SubmitCallback onPrev;
    public final SubmitCallback onNext;
    public String pageInfo;
    public boolean prevEnabled;
    public boolean nextEnabled;
    /**
     * False until updatePagination finds data, so a new footer has no row.
     */
    public boolean visible;

    public PaginationFooterAdapter(SubmitCallback onPrev, SubmitCallback onNext) {
        this.onPrev = onPrev;
        this.onNext = onNext;
        this.pageInfo = "";
    }

    @Override
    public final int getItemCount() {
        // The 0 or 1 returned here must stay in step with the insert and remove notifications
        // updatePagination sends when visible flips.
        return visible ? 1 : 0;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pagination_footer, parent, false);
        return new PaginationViewHolder(this, inflatedView);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        PaginationViewHolder viewHolder = (PaginationViewHolder) holder;
        String localPageInfo = this.pageInfo;
        boolean localPrevEnabled = this.prevEnabled;
        boolean localNextEnabled = this.nextEnabled;
        PaginationFooterAdapter localAdapter = viewHolder.owner;
        View localNextButton = viewHolder.nextButton;
        viewHolder.pageInfoText.setText(localPageInfo);
        View prev = viewHolder.prevButton;
        prev.setEnabled(localPrevEnabled);
        // A disabled button drops to half opacity as well as ignoring taps.
        prev.setAlpha(localPrevEnabled ? 1.0f : 0.5f);
        // New listeners are created on each bind and resolve onPrev or onNext at tap time.
        prev.setOnClickListener(new PaginationClickListener(localAdapter, 0));
        localNextButton.setEnabled(localNextEnabled);
        localNextButton.setAlpha(localNextEnabled ? 1.0f : 0.5f);
        localNextButton.setOnClickListener(new PaginationClickListener(localAdapter, 1));
    }
}
