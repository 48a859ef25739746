/*
 * Binds published entries to RecyclerView rows. The layout is fixed by the constructor used and
 * kept in type, and both onCreateViewHolder and onBindViewHolder switch on that same value. The
 * holder class and the item class must therefore match type: type 0 binds PublishedEntry items,
 * type 1 binds PublishedUiModel items, and type 2 binds SearchPublishedItem items. A list of
 * another item class makes the cast in onBindViewHolder throw ClassCastException. submitEntries
 * converts entries into PublishedUiModel previews before submitting them, while submitItems hands
 * a copy of its list to ListAdapter unchanged. Every bind sets or clears each text, image and
 * click listener it touches, because holders are reused for other rows.
 */
package app.published;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.ImageLoaders;
import app.data.MarkdownRenderer;

import com.fenronia.app.model.PublishedEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

/**
 * Adapter for displaying published entries in a RecyclerView, in one of three layouts.
 */
public final class EntryAdapter extends ListAdapter {

    /**
     * ListAdapter diff callbacks, one per layout: the constructors pass ENTRY_DIFF for type 0,
     * CATEGORY_DIFF for type 1 and GROUP_DIFF for type 2, and the int argument picks the
     * DiffCallback variant.
     */
    public static final DiffCallback ENTRY_DIFF = new DiffCallback(0);

    public static final DiffCallback CATEGORY_DIFF = new DiffCallback(1);

    public static final DiffCallback GROUP_DIFF = new DiffCallback(2);

    // Layout variant (0, 1 or 2), fixed by the constructor used.
    public final int type;

    /**
     * Held as a Function1 whichever constructor stored it; the click listeners created in
     * onBindViewHolder receive this adapter rather than the listener itself.
     */
    public final Function1 listener;

    /**
     * Type 0: compact rows bound straight from PublishedEntry items.
     */
    public EntryAdapter(listeners.EntryListener listener) {
        super(ENTRY_DIFF);
        this.type = 0;
        this.listener = listener;
    }

    /**
     * Type 1: rows bound from PublishedUiModel items, which submitEntries produces.
     */
    public EntryAdapter(text.CategoryListener listener) {
        super(CATEGORY_DIFF);
        this.type = 1;
        this.listener = listener;
    }

    /**
     * Type 2: rows of SearchPublishedItem items with an extra action button; the byte argument
     * only tells this overload apart from the others.
     */
    public EntryAdapter(Function1 listener, byte b) {
        super(GROUP_DIFF);
        this.type = 2;
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case inflates its own layout resource with attachToRoot false, since RecyclerView
        // attaches the row itself. It wraps the row in the holder class that onBindViewHolder
        // casts to for the same type. Any type other than 0 or 1 falls to the default case.
        switch (type) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(2131427389, parent, false);
                w2.h_2.b(view);
                return new CompactEntryViewHolder(this, view);
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(2131427392, parent, false);
                w2.h_2.b(view);
                return new PublishedViewHolder(this, view);
            }
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(2131427391, parent, false);
                w2.h_2.b(view);
                return new EntryViewHolder(this, view);
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (type) {
            case 0: {
                CompactEntryViewHolder compactHolder = (CompactEntryViewHolder) holder;
                Object value = getItem(position);
                w2.h_2.d(value, "getItem(...)");
                PublishedEntry entry = (PublishedEntry) value;
                ImageView ivCover = compactHolder.iconView;
                TextView tvName = compactHolder.titleView;
                TextView tvSubName = compactHolder.subtitleView;
                // chinese comes from C2.n_2.b0 applied to the default locale's language and "zh",
                // and it decides both the title order and whether the subtitle is shown; the
                // locale is read again on every bind.
                boolean chinese = C2.n_2.b0(Locale.getDefault().getLanguage(), "zh");
                String nameZh = StringsKt.trim(entry.getNameZh()).toString();
                String nameEn = StringsKt.trim(entry.getNameEn()).toString();
                String displayName = StringsKt.trim(entry.getDisplayName()).toString();
                // Chinese order: the title is nameZh, falling back to displayName and then nameEn
                // whenever C2.n_2.c0 holds for the earlier name.
                if (chinese) {
                    if (C2.n_2.c0(nameZh)) {
                        if (C2.n_2.c0(displayName)) {
                            nameZh = nameEn;
                        } else {
                            nameZh = displayName;
                        }
                    }
                    tvName.setText(nameZh);
                    // The subtitle stays visible even without an English name; in that case it
                    // shows a single non-breaking space instead of nameEn.
                    tvSubName.setText(C2.n_2.c0(nameEn) ? "\u00a0" : nameEn);
                    tvSubName.setVisibility(0);
                } else {
                    // Other locales: the title is nameEn, else displayName, else nameZh, each
                    // fallback taken when C2.n_2.c0 holds for the previous name. The subtitle is
                    // emptied and set GONE (8) so a recycled row keeps no old subtitle.
                    tvName.setText(C2.n_2.c0(nameEn) ? !C2.n_2.c0(displayName) ? displayName : nameZh : nameEn);
                    tvSubName.setText("");
                    tvSubName.setVisibility(8);
                }
                // When C2.n_2.c0 holds for the cover URL the image is cleared, so a reused holder
                // does not show another entry's cover.
                if (!C2.n_2.c0(entry.getCoverUrl())) {
                    RequestOptions loader = ImageLoaders.loader;
                    ImageLoaders.loadCover(ivCover, entry.getCoverUrl());
                } else {
                    ivCover.setImageDrawable(null);
                }
                View itemView = compactHolder.itemView;
                EntryAdapter adapter = compactHolder.adapter;
                // Passes action 0 and the bound entry to MultiClickListener; a new listener
                // replaces the previous row's listener on each bind.
                itemView.setOnClickListener(new MultiClickListener(adapter, 0, entry));
                return;
            }
            case 1: {
                PublishedViewHolder publishedHolder = (PublishedViewHolder) holder;
                Object value = getItem(position);
                w2.h_2.d(value, "getItem(...)");
                PublishedUiModel model = (PublishedUiModel) value;
                ImageView ivCover = publishedHolder.coverImage;
                PublishedEntry entry = model.entry;
                View itemView = publishedHolder.itemView;
                Context context = itemView.getContext();
                TextView tvName = publishedHolder.titleText;
                // The title fallback order here is displayName, then nameZh, then nameEn, unlike
                // the locale-based order of type 0.
                String displayName = entry.getDisplayName();
                if (C2.n_2.c0(displayName)) {
                    displayName = entry.getNameZh();
                    if (C2.n_2.c0(displayName)) {
                        displayName = entry.getNameEn();
                    }
                }
                tvName.setText(displayName);
                TextView tvIntro = publishedHolder.summaryText;
                // summary is the plain-text preview built in submitEntries; when C2.n_2.c0 holds
                // for it, the same placeholder string resource as the category is shown.
                String intro = model.summary;
                if (C2.n_2.c0(intro)) {
                    intro = context.getString(2131755220);
                    w2.h_2.d(intro, "getString(...)");
                }
                tvIntro.setText(intro);
                TextView tvCategory = publishedHolder.sizeText;
                String categoryName = entry.getCategoryName();
                if (C2.n_2.c0(categoryName)) {
                    categoryName = context.getString(2131755220);
                    w2.h_2.d(categoryName, "getString(...)");
                }
                tvCategory.setText(categoryName);
                // dateText shows the download total formatted into a string resource, not a date.
                publishedHolder.dateText.setText(context.getString(2131755231, Integer.valueOf(entry.getDownloadTotal())));
                // Types 1 and 2 load the cover through loadIcon and fall back to a fixed drawable
                // resource, whereas type 0 uses loadCover and leaves the image empty.
                if (!C2.n_2.c0(entry.getCoverUrl())) {
                    RequestOptions loader = ImageLoaders.loader;
                    ImageLoaders.loadIcon(ivCover, entry.getCoverUrl());
                } else {
                    ivCover.setImageResource(2131623938);
                }
                EntryAdapter adapter = publishedHolder.adapter;
                // Action 2 here, against action 0 in type 0.
                itemView.setOnClickListener(new MultiClickListener(adapter, 2, entry));
                return;
            }
            default: {
                EntryViewHolder entryHolder = (EntryViewHolder) holder;
                Object value = getItem(position);
                w2.h_2.d(value, "getItem(...)");
                SearchPublishedItem item = (SearchPublishedItem) value;
                EntryAdapter adapter = entryHolder.adapter;
                ImageView ivCover = entryHolder.iconView;
                TextView tvSubName = entryHolder.subtitleView;
                View itemView = entryHolder.itemView;
                Context context = itemView.getContext();
                PublishedEntry entry = item.entry;
                String typeLabel;
                // Only an item whose type is exactly "app" (case-sensitive) gets the first label;
                // every other value gets the second.
                if (item.type.equals("app")) {
                    typeLabel = context.getString(2131755252);
                } else {
                    typeLabel = context.getString(2131755253);
                }
                w2.h_2.b(typeLabel);
                TextView tvName = entryHolder.titleView;
                String displayName = entry.getDisplayName();
                if (C2.n_2.c0(displayName)) {
                    displayName = entry.getNameZh();
                    if (C2.n_2.c0(displayName)) {
                        displayName = entry.getNameEn();
                    }
                }
                tvName.setText(displayName);
                tvSubName.setText(entry.getDisplaySubName());
                // The subtitle is hidden (8, GONE) rather than left blank when C2.n_2.c0 holds for
                // getDisplaySubName, and shown (0, VISIBLE) otherwise.
                tvSubName.setVisibility(!C2.n_2.c0(entry.getDisplaySubName()) ? 0 : 8);
                TextView tvInfo = entryHolder.categoryView;
                String categoryName = entry.getCategoryName();
                // One formatted line carries the type label, then the category (or "-" when
                // C2.n_2.c0 holds for it), then the download total, in that argument order.
                tvInfo.setText(context.getString(2131755250, typeLabel, C2.n_2.c0(categoryName) ? "-" : categoryName,
                        Integer.valueOf(entry.getDownloadTotal())));
                if (!C2.n_2.c0(entry.getCoverUrl())) {
                    RequestOptions loader = ImageLoaders.loader;
                    ImageLoaders.loadIcon(ivCover, entry.getCoverUrl());
                } else {
                    ivCover.setImageResource(2131623938);
                }
                // The row and its action button get separate EntryClickListener instances for the
                // same item, told apart by the last argument: 0 for the row, 1 for the button.
                itemView.setOnClickListener(new EntryClickListener(adapter, item, 0));
                entryHolder.actionButton.setOnClickListener(new EntryClickListener(adapter, item, 1));
                return;
            }
        }
    }

    /**
     * Submits a new list of entries to be displayed.
     * @param list The list of items to display.
     * @param callback Optional callback when the list is committed.
     */
    public void submitEntries(List list, SubmitCallback callback) {
        w2.h_2.e(list, "list");
        // Presized to the list's size, because a List is a Collection; the 10 applies only to
        // iterables that are not collections.
        ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));

        for (PublishedEntry publishedEntry : (List<PublishedEntry>) list) {
            // The intro is taken from getIntro, else getIntroZh, else getIntroEn, moving on
            // whenever C2.n_2.c0 holds for the current value.
            String rawContent = publishedEntry.getIntro();
            if (C2.n_2.c0(rawContent)) rawContent = publishedEntry.getIntroZh();
            if (C2.n_2.c0(rawContent)) rawContent = publishedEntry.getIntroEn();

            String normalized = StringsKt.trim(rawContent).toString();
            String contentPreview;
            if (C2.n_2.c0(normalized)) {
                contentPreview = "";
            } else {
                // The lines are joined again with "\n" before markdown rendering; that
                // result is also the fallback preview.
                String wrapped = SequencesKt.joinToString(StringsKt.lineSequence(normalized), "\n", "", "", -1, "...", null);

                // lineSequence splits on \r\n, \n and \r, so the join above turns every line
                // ending into \n; for example, "a\r\nb" becomes "a\nb". The limit -1 keeps every
                // line, so the "..." truncation text is never added.
                String markdown = MarkdownRenderer.renderMarkdown(wrapped);
                if (!C2.n_2.c0(markdown)) {
                    // The rendered HTML is turned back into text with Html.fromHtml in legacy mode
                    // (flag 0). Every run of whitespace, newlines included, then becomes one space
                    // and the ends are trimmed: "Title\n\n  body" becomes "Title body".
                    String plainText = Html.fromHtml(markdown, 0).toString();
                    Pattern pattern = Pattern.compile("\\s+");
                    w2.h_2.d(pattern, "compile(...)");
                    w2.h_2.e(plainText, "input");
                    String stripped = pattern.matcher(plainText).replaceAll(" ");
                    w2.h_2.d(stripped, "replaceAll(...)");
                    String finalContent = StringsKt.trim(stripped).toString();
                    // When C2.n_2.c0 holds for the stripped text, as for the rendered markdown in
                    // the outer else, the preview falls back to wrapped with its line breaks.
                    if (!C2.n_2.c0(finalContent)) {
                        contentPreview = finalContent;
                    } else {
                        contentPreview = wrapped;
                    }
                } else {
                    contentPreview = wrapped;
                }
            }
            // One PublishedUiModel per entry in input order, so adapter positions match the given
            // list.
            items.add(new PublishedUiModel(publishedEntry, contentPreview));

        }

        // A non-null callback is wrapped in tasks.CommitRunnable and given to ListAdapter as its
        // commit callback; a null callback passes none.
        submitList(items, callback != null ? new tasks.CommitRunnable(17, callback) : null);
    }

    public void submitItems(List list) {
        w2.h_2.e(list, "list");
        // A mutable copy of the list is submitted rather than the list itself.
        List copy = CollectionsKt.toMutableList(list);

        // AsyncListDiffer ignores a submitted list that is the same instance as its current one.
        // The copy lets a caller resubmit a list it changed in place and still have it diffed.
        submitList(copy);
    }
}
