/*
 * Shows a list of cover image URLs in a RecyclerView. Each row loads its trimmed URL with Glide,
 * or shows a broken-image icon when the URL is blank. A tap on either the row or the image sends
 * the untrimmed URL to the shared callback. Callers fill the public urls list directly, and this
 * adapter never sends change notifications itself.
 */
package app.published;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import app.data.ImageLoaders;

import text.CategoryListener;
import text.TextChecks;
import text.TextNormalizer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.fenronia.app.R;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.bumptech.glide.request.RequestOptions;

public final class CoverAdapter extends Adapter {
    public final CategoryListener callback;
    /**
     * Holds raw String items that are cast back in onBindViewHolder. It starts empty, so
     * getItemCount is 0 until a caller adds URLs.
     */
    public final ArrayList urls;

    public CoverAdapter(CategoryListener callback) {
        this.callback = callback;
        this.urls = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return urls.size();
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes attachToRoot false because RecyclerView attaches the item view itself.
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_published_cover, parent, false);
        return new CoverViewHolder(this, inflatedView);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        CoverViewHolder viewHolder = (CoverViewHolder) holder;
        // The raw URL is kept for the click listeners, while only the trimmed copy is loaded, so "
        // a.png " loads "a.png" but reports " a.png ".
        String localUrl = (String) urls.get(position);
        CoverAdapter localAdapter = viewHolder.owner;
        RequestOptions localImageRequest = ImageLoaders.defaultRequest;
        ImageView localCoverImage = viewHolder.coverImage;
        String trimmed = TextNormalizer.trim(localUrl).toString();
        if (trimmed == null) {
            trimmed = "";
        }
        // A URL of only whitespace trims to "" and takes this branch.
        if (TextChecks.isBlank(trimmed)) {
            // A pending load of the recycled view is cleared too, so it cannot replace the icon.
            Glide.with(localCoverImage.getContext()).clear(localCoverImage);
            localCoverImage.setImageResource(R.drawable.ic_broken_image);
        } else {
            RequestManager clearReq = Glide.with(localCoverImage.getContext());
            // Clears the recycled holder's previous request before starting a new one, so a slow
            // old cover cannot land in the reused view.
            clearReq.clear(localCoverImage);
            
            RequestManager thumbReq = Glide.with(localCoverImage.getContext());
            RequestBuilder thumbBuilder = thumbReq.asDrawable().load(trimmed);
            thumbBuilder = thumbBuilder.apply(localImageRequest);
            // The thumbnail request uses the same URL and options, and is attached to the main
            // request below as its thumbnail.
            RequestBuilder thumbnailBuilder = thumbBuilder;
            
            RequestManager mainReq = Glide.with(localCoverImage.getContext());
            RequestBuilder mainBuilder = mainReq.asDrawable().load(trimmed);
            mainBuilder = mainBuilder.apply(localImageRequest);
            mainBuilder = mainBuilder.thumbnail(thumbnailBuilder);
            // centerCrop fills the view and crops the overflow, and dontAnimate shows the result
            // without a transition.
            Object configured = mainBuilder.centerCrop();
            RequestBuilder finalBuilder = (RequestBuilder) configured;
            RequestBuilder styledBuilder = (RequestBuilder) finalBuilder.dontAnimate();
            styledBuilder.into(localCoverImage);
        }
        // The image view handles its own taps, so the two listeners cover different areas. Both
        // call the callback with the same URL.
        viewHolder.itemView.setOnClickListener(new CoverClickListener(localAdapter, localUrl, 0));
        localCoverImage.setOnClickListener(new CoverClickListener(localAdapter, localUrl, 1));
    }
}
