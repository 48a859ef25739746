/*
 * Reacts to RecyclerView scrolling in one of two ways, chosen by kind. Kind 0 checks, on every
 * scroll event, whether the visible window has reached the end of the list, and if so asks the
 * fragment for another page. Kind 1 waits until scrolling settles and reports the leading item
 * position to the activity. The target is cast unchecked to the type its kind needs, so the two
 * must match.
 */
package app.published

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenronia.app.ui.PublishedDetailActivity

/**
 * Scroll listener shared by two users:
 *   - kind 0: loads the next page of a [VersionListFragment] when the end of the list is reached
 *   - kind 1: updates the screenshot index of a [PublishedDetailActivity] when scrolling stops
 */
class ScrollHandler(
    private val kind: Int,
    private val target: Any? = null
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (kind) {
            0 -> {
                val frag = target as VersionListFragment
                val lm = recyclerView.layoutManager as LinearLayoutManager
                val visibleItemCount = lm.childCount
                val totalItemCount = lm.itemCount
                val firstVisibleItemPosition = lm.findFirstVisibleItemPosition()
                // Paging fires only when no load is in flight, pages remain, and the window
                // touches the end. For example, with 20 items, the first visible at 14 and 6
                // children, 14 + 6 = 20 >= 20 loads. Lists under 10 items never page.
                if (!frag.loading && !frag.endReached &&
                    (visibleItemCount + firstVisibleItemPosition) >= totalItemCount &&
                    firstVisibleItemPosition >= 0 &&
                    totalItemCount >= 10
                ) {
                    frag.loadVersions(false)
                }
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (kind) {
            1 -> {
                // The index is reported only once the fling or drag has stopped, not for each
                // intermediate position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
                    var index = 0
                    // Prefers the first fully visible item. If none is fully visible (-1), it
                    // falls back to the first partly visible item, and it stays 0 when nothing is
                    // shown.
                    val completelyVisible = lm.findFirstCompletelyVisibleItemPosition()
                    if (completelyVisible >= 0) {
                        index = completelyVisible
                    } else {
                        val firstVis = lm.findFirstVisibleItemPosition()
                        if (firstVis >= 0) index = firstVis
                    }
                    (target as PublishedDetailActivity).updateScreenshotIndex(index, target.screenshotAdapter.urls.size)
                }
            }
        }
    }
}
