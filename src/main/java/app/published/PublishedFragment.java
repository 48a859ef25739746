/*
 * Shows published entries of one type as ten-item pages, with sort and category spinners,
 * pull-to-refresh and a pagination footer. onViewCreated wires the views and adapters, then calls
 * loadEntries, which launches PublishedListLoader in the view's lifecycle scope. buildCategories
 * turns entries into category spinner options. filterByCategory narrows allEntries into
 * filteredEntries and resets to page 1. renderPage slices the current page, refreshes the footer,
 * scrolls to the top and prefetches the next page's covers through coverJob.
 */
package app.published;

import kotlinx.coroutines.Job;
import coroutines.CoroutineLauncher;

import refresh.RefreshListener;

import comparison.ComparatorChain;

import ordering.KeyComparator;

import tasks.CommitRunnable;

import text.CategoryListener;
import text.TextChecks;

import app.published.detail.PublishedDetailLoader;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenronia.app.R;
import com.fenronia.app.model.PublishedEntry;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.ArraysKt;
import collections.Collections;
import kotlin.collections.CollectionsKt;
import collections.EmptyList;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView.Adapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

public final class PublishedFragment extends Fragment {
    /**
     * Replaced in onCreate by the "type" argument, which falls back to "game".
     */
    public String type = "game";
    /**
     * Must be one of the getSortOptions keys to be preselected. An unknown value selects position
     * 0.
     */
    public String sort = "latest";
    /**
     * Entries per page, used by renderPage for both slicing and the page count.
     */
    private static final int pageSize = 10;
    /**
     * "__all__", "__uncategorized__", or a positive category id written in decimal, matching the
     * CategoryOption keys.
     */
    public String category = "__all__";
    /**
     * 1-based. renderPage clamps it into 1..pageCount.
     */
    public int page = 1;
    
    public List<PublishedEntry> allEntries = EmptyList.INSTANCE;
    public List<PublishedEntry> filteredEntries = EmptyList.INSTANCE;
    /**
     * Always begins with the "__all__" option. Its empty label is replaced by the category_all
     * string when shown.
     */
    public List<CategoryOption> categories = CollectionsKt.listOf(new CategoryOption("__all__", ""));
    
    /**
     * Set by renderPage, and 0 when filteredEntries is empty.
     */
    public int pageCount;
    /**
     * Set by loadEntries, which returns early while it is true.
     */
    public boolean loading;
    /**
     * Both suppress flags are true only around setSelection calls made from code.
     */
    public boolean suppressSortSelection;
    public boolean suppressCategorySelection;
    
    /**
     * Next-page cover prefetch. It is cancelled before each new load and each render.
     */
    public Job coverJob;
    
    public Spinner sortSpinner;
    public Spinner categorySpinner;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    public TextView noDataView;
    public RecyclerView recyclerView;
    
    public EntryAdapter publishedAdapter;
    public PaginationFooterAdapter paginationFooterAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        sortSpinner = (Spinner) view.findViewById(R.id.spinner_sort);
        categorySpinner = (Spinner) view.findViewById(R.id.spinner_category);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        noDataView = (TextView) view.findViewById(R.id.tv_no_data);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        
        publishedAdapter = new EntryAdapter(new CategoryListener(5, this));
        paginationFooterAdapter = new PaginationFooterAdapter(new SubmitCallback(this, 0), new SubmitCallback(this, 1));
        
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // No item animator, so swapping pages updates rows without change animations.
        recyclerView.setItemAnimator(null);
        // Entries and footer form one list, so the footer always follows the last entry of the
        // page.
        recyclerView.setAdapter(new ConcatAdapter(new Adapter[]{publishedAdapter, paginationFooterAdapter}));
        
        // Maps each known sort key to its string resource. A key without a case would be shown as
        // the raw key.
        List sortOptions = getSortOptions();
        List sortLabels = new ArrayList(Collections.sizeOf(sortOptions));
        for (Object next : (Iterable) sortOptions) {
            String str = (String) next;
            switch (str) {
                case "latest": str = getString(R.string.sort_latest); break;
                case "updated": str = getString(R.string.sort_updated); break;
                case "hot_7d": str = getString(R.string.sort_hot_7d); break;
                case "hot_30d": str = getString(R.string.sort_hot_30d); break;
                case "downloads_total": str = getString(R.string.sort_downloads_total); break;
            }
            sortLabels.add(str);
        }
        
        ArrayAdapter sortAdapter = new ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, sortLabels);
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(sortAdapter);
        
        // indexOf gives -1 for an unknown sort, which becomes null and then position 0.
        Integer sortIdx = getSortOptions().indexOf(sort);
        if (sortIdx < 0) sortIdx = null;
        int selectPos = sortIdx != null ? sortIdx : 0;
        
        // The flag is raised only for this call. Passing false to setSelection skips the
        // animation.
        suppressSortSelection = true;
        sortSpinner.setSelection(selectPos, false);
        suppressSortSelection = false;
        
        // The listener is attached only after the initial selection is set.
        sortSpinner.setOnItemSelectedListener(new CategorySpinnerListener(this, 1));
        
        swipeRefresh.setOnRefreshListener(new RefreshListener(5, this));
        
        // The first load is not forced. A forced load comes from pull-to-refresh or refresh(true).
        loadEntries(false);
    }

    public void loadEntries(boolean force) {
        // A second call while a load runs is ignored, so repeated refreshes do not start parallel
        // loads.
        if (loading) return;
        Context ctx = getContext();
        Context appContext = ctx != null ? ctx.getApplicationContext() : null;
        // Without a context (fragment detached) nothing changes and no load starts.
        if (appContext == null) return;
        
        loading = true;
        progressBar.setVisibility(0);
        swipeRefresh.setRefreshing(true);
        // Stops any cover prefetch of the old list before reloading.
        if (coverJob != null) coverJob.cancel(null);
        
        // Runs in the view lifecycle's scope, so the load ends with the fragment's view.
        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), null, 
            new PublishedListLoader(force, appContext, this, null), 3);
    }

    /**
     * The main screen's refresh button; true is a forced reload, as pull-to-refresh does.
     */
    public void refresh(boolean force) {
        loadEntries(force);
    }

    public void renderPage() {
        List pageEntries = filteredEntries;
        int totalPages = 0;
        if (!pageEntries.isEmpty()) {
            // Ceiling division: 23 entries give (23 - 1) / 10 + 1 = 3 pages, and 10 entries give 1
            // page.
            totalPages = (filteredEntries.size() - 1) / pageSize + 1;
        }
        pageCount = totalPages;
        
        // With no entries, the list is cleared, the no-data text is shown, the footer is hidden by
        // updatePagination, and no prefetch runs.
        if (filteredEntries.isEmpty()) {
            publishedAdapter.submitEntries(EmptyList.INSTANCE, null);
            noDataView.setVisibility(0);
            updatePagination();
            if (coverJob != null) coverJob.cancel(null);
            return;
        }
        
        // Clamps a page that is stale after filtering or reloading, e.g. page 5 with 3 pages
        // becomes 3.
        if (page < 1) page = 1;
        if (page > pageCount) page = pageCount;
        
        // Page 3 of 23 entries gives start 20 and end min(30, 23) = 23, so the page holds 3
        // entries.
        int start = (page - 1) * pageSize;
        int end = Math.min(start + pageSize, filteredEntries.size());
        List pageEntryList = start >= end ? EmptyList.INSTANCE : filteredEntries.subList(start, end);
        
        publishedAdapter.submitEntries(pageEntryList, new SubmitCallback(this, 2));
        noDataView.setVisibility(8);
        updatePagination();
        // Each render jumps back to the first entry of the new page.
        scrollToTop();
        
        if (coverJob != null) coverJob.cancel(null);
        
        // Prefetch the cover images of the next page
        if (!filteredEntries.isEmpty() && page < pageCount) {
            // For page 1 of 23 entries, the next page covers indexes 10 to 20.
            int nextStart = page * pageSize;
            int nextEnd = Math.min(nextStart + pageSize, filteredEntries.size());
            if (nextStart < nextEnd) {
                Iterable nextEntries = filteredEntries.subList(nextStart, nextEnd);
                List coverUrls = new ArrayList();
                for (Object next : nextEntries) {
                    String coverUrl = ((PublishedEntry) next).getCoverUrl();
                    // Blank cover URLs are dropped so only loadable URLs are prefetched.
                    if (TextChecks.isBlank(coverUrl)) coverUrl = null;
                    if (coverUrl != null) coverUrls.add(coverUrl);
                }
                // A job is launched only when there are URLs. Otherwise coverJob keeps the job
                // cancelled above.
                if (!coverUrls.isEmpty()) {
                    coverJob = CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), null,
                        new PublishedDetailLoader(this, coverUrls, null, 5), 3);
                }
            }
        }
    }

    public void updatePagination() {
        boolean hasData = !filteredEntries.isEmpty();
        // Prev needs a page before this one and next needs a page after it. Both are false with no
        // data.
        boolean canPrev = hasData && page > 1;
        boolean canNext = hasData && page < pageCount;
        
        // page_info is formatted with the page and pageCount, e.g. 2 and 3. page_empty has no
        // arguments.
        String pageInfo = hasData ? getString(R.string.page_info, page, pageCount) : getString(R.string.page_empty);
        
        PaginationFooterAdapter adapter = paginationFooterAdapter;
        boolean wasVisible = adapter.visible;
        adapter.visible = hasData;
        adapter.pageInfo = pageInfo;
        adapter.prevEnabled = canPrev;
        adapter.nextEnabled = canNext;
        
        PaginationFooterAdapter observable = adapter;
        
        // Hidden to shown inserts the row, shown to hidden removes it, and shown to shown rebinds
        // it. Hidden to hidden sends nothing, matching getItemCount.
        if (!wasVisible && hasData) {
            observable.notifyItemRangeInserted(0, 1);
        } else if (wasVisible && !hasData) {
            observable.notifyItemRangeRemoved(0, 1);
        } else if (hasData) {
            observable.notifyItemRangeChanged(0, 1);
        }
    }

    public static void filterByCategory(PublishedFragment fragment) {
        List filtered;
        // "__all__" reuses allEntries itself rather than a filtered copy.
        if (Intrinsics.areEqual(fragment.category, "__all__")) {
            filtered = fragment.allEntries;
        } else {
            // "__uncategorized__" becomes 0 and a numeric key becomes its value. Any other key
            // becomes Integer.MIN_VALUE.
            int targetId = Intrinsics.areEqual(fragment.category, "__uncategorized__") ? 0 
                         : (StringsKt.toIntOrNull(fragment.category) != null ? StringsKt.toIntOrNull(fragment.category).intValue() : Integer.MIN_VALUE);
            Iterable all = fragment.allEntries;
            List filteredList = new ArrayList();
            for (Object next : all) {
                PublishedEntry entry = (PublishedEntry) next;
                // A positive target matches that id exactly. A target of 0 or less matches entries
                // with a category id of 0 or less, e.g. key "0" and "__uncategorized__" select the
                // same entries.
                boolean match = targetId > 0 ? entry.getCategoryId() == targetId : entry.getCategoryId() <= 0;
                if (match) {
                    filteredList.add(next);
                }
            }
            filtered = filteredList;
        }
        fragment.filteredEntries = filtered;
        // A new filter always starts from the first page.
        fragment.page = 1;
        fragment.renderPage();
    }

    /**
     * The instance forms PublishedListLoader calls.
     */
    public void filterByCategory() {
        filterByCategory(this);
    }

    public void buildCategories(List entries) {
        buildCategories(this, entries);
    }

    public static void buildCategories(PublishedFragment fragment, List entries) {
        // Maps each entry to a CategoryMeta through PublishedEntryMapper.toSection and keeps those
        // that pass isNamedSectionFilter.
        Sequence raw = SequencesKt.filter(SequencesKt.map(CollectionsKt.asSequence(entries), PublishedEntryMapper.toSection), PublishedEntryMapper.isNamedSectionFilter);
        // LinkedHashMap groups metas by category id in first-seen order.
        LinkedHashMap grouped = new LinkedHashMap();
        Iterator iter = raw.iterator();
        while (iter.hasNext()) {
            Object item = iter.next();
            Integer key = ((CategoryMeta) item).categoryId;
            List list = (List) grouped.get(key);
            if (list == null) {
                list = new ArrayList();
                grouped.put(key, list);
            }
            list.add(item);
        }
        
        List categoryMetas = new ArrayList(grouped.size());
        for (Map.Entry catEntry : (Set<Map.Entry<Integer, List>>) grouped.entrySet()) {
            int catId = ((Number) catEntry.getKey()).intValue();
            List group = (List) catEntry.getValue();
            
            Object nameMeta = null;
            // The group's name is its first non-blank name, or "" if all are blank.
            for (Object meta : group) {
                if (!TextChecks.isBlank(((CategoryMeta) meta).categoryName)) {
                    nameMeta = meta;
                    break;
                }
            }
            String catName = nameMeta != null ? ((CategoryMeta) nameMeta).categoryName : "";
            
            // Takes the smallest sortOrder in the group. A group exists only after an add, so the
            // loop has at least one element.
            Integer minOrder = null;
            Iterator iter2 = group.iterator();
            if (iter2.hasNext()) {
                minOrder = ((CategoryMeta) iter2.next()).sortOrder;
                while (iter2.hasNext()) {
                    Integer nextOrder = ((CategoryMeta) iter2.next()).sortOrder;
                    if (((Comparable) minOrder).compareTo(nextOrder) > 0) {
                        minOrder = nextOrder;
                    }
                }
            }
            // Falls back to 999999 when the minimum found is null.
            int finalOrder = minOrder != null ? minOrder.intValue() : 999999;
            categoryMetas.add(new CategoryMeta(catId, finalOrder, catName));
        }
        
        ComparatorChain chain = new ComparatorChain(3, new KeyComparator(6));
        ComparatorChain finalComparator = new ComparatorChain(4, chain);
        
        // sortedWith returns a new list ordered by the comparator chain, leaving categoryMetas
        // unchanged.
        Iterable sortedMetas = CollectionsKt.sortedWith(categoryMetas, finalComparator);
        List options = new ArrayList(Collections.sizeOf(sortedMetas));
        for (Object meta : (Iterable) sortedMetas) {
            int catId = ((CategoryMeta) meta).categoryId;
            // Every id of 0 or less maps to the same "__uncategorized__" key, matching how
            // filterByCategory treats those ids.
            String key = catId > 0 ? String.valueOf(catId) : "__uncategorized__";
            options.add(new CategoryOption(key, ((CategoryMeta) meta).categoryName));
        }
        
        // distinct removes options that are equal under CategoryOption.equals, and "__all__" is
        // always placed first.
        fragment.categories = CollectionsKt.plus(CollectionsKt.listOf(new CategoryOption("__all__", "")), CollectionsKt.distinct(options));
        
        // Keeps the current category only if it is still offered. For example, "7" becomes
        // "__all__" when no entry has category 7 any more.
        boolean validCategory = false;
        if (!fragment.categories.isEmpty()) {
            for (Object opt : (Iterable) fragment.categories) {
                if (Intrinsics.areEqual(((CategoryOption) opt).key, fragment.category)) {
                    validCategory = true;
                    break;
                }
            }
        }
        if (!validCategory) {
            fragment.category = "__all__";
        }
        
        List labels = new ArrayList(Collections.sizeOf(fragment.categories));
        for (Object opt : (Iterable) fragment.categories) {
            CategoryOption option = (CategoryOption) opt;
            // The "__all__" entry shows the localized category_all string. All others show their
            // label, which may be "".
            labels.add(Intrinsics.areEqual(option.key, "__all__") ? fragment.getString(R.string.category_all) : option.label);
        }
        
        ArrayAdapter catAdapter = new ArrayAdapter(fragment.requireContext(), android.R.layout.simple_spinner_item, labels);
        catAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fragment.categorySpinner.setAdapter(catAdapter);
        
        // Finds the position of the kept category, falling back to 0 ("__all__").
        Integer catIdx = null;
        Iterator catIter = fragment.categories.iterator();
        for (int idx = 0; catIter.hasNext(); idx++) {
            if (Intrinsics.areEqual(((CategoryOption) catIter.next()).key, fragment.category)) {
                catIdx = idx;
                break;
            }
        }
        int catSelectPos = catIdx != null ? catIdx : 0;
        
        // The flag is raised only while the selection is set from code.
        fragment.suppressCategorySelection = true;
        fragment.categorySpinner.setSelection(catSelectPos, false);
        fragment.suppressCategorySelection = false;
        
        // The listener is attached after the selection is set, replacing any listener from an
        // earlier build.
        fragment.categorySpinner.setOnItemSelectedListener(new CategorySpinnerListener(fragment, 0));
    }

    public void scrollToTop() {
        RecyclerView rv = recyclerView;
        // Only a LinearLayoutManager is handled. With any other manager the method does nothing.
        LinearLayoutManager llm = rv.getLayoutManager() instanceof LinearLayoutManager ? (LinearLayoutManager) rv.getLayoutManager() : null;
        if (llm == null) return;
        
        // Stops a running fling first so it cannot carry the list away from the jump.
        recyclerView.stopScroll();
        
        llm.scrollToPositionWithOffset(0, 0);
        
        // A follow-up runnable holding the layout manager is posted to the RecyclerView's queue,
        // so it runs after the current work.
        recyclerView.post(new CommitRunnable(18, llm));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments or a missing key both end in "game".
        type = args != null ? args.getString("type", "game") : null;
        if (type == null) type = "game";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_published, container, false);
    }

    public static List getSortOptions() {
        // This order fixes the sort spinner positions, and onViewCreated relies on indexOf
        // matching the label order.
        return ArraysKt.asList(new String[]{"latest", "updated", "hot_7d", "hot_30d", "downloads_total"});
    }
}
