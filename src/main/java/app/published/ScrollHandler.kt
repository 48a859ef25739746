package app.published

import androidx.recyclerview.widget.FastScroller
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenronia.app.ui.PublishedDetailActivity
import kotlin.math.min

/**
 * Scroll listener shared by three users:
 *   - kind 0: loads the next page of a [VersionListFragment] when the end of the list is reached
 *   - kind 1: updates the screenshot index of a [PublishedDetailActivity] when scrolling stops
 *   - kind 2: repositions the thumbs of a [FastScroller]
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
                // A load is triggered when the last item is visible, no load is running, more
                // pages exist and at least 10 items are present. The 10-item check keeps a short
                // first page from chaining loads.
                if (!frag.loading && !frag.endReached &&
                    (visibleItemCount + firstVisibleItemPosition) >= totalItemCount &&
                    firstVisibleItemPosition >= 0 &&
                    totalItemCount >= 10
                ) {
                    frag.loadVersions(false)
                }
            }
            2 -> {
                val fs = target as FastScroller
                val offsetX = recyclerView.computeHorizontalScrollOffset()
                val offsetY = recyclerView.computeVerticalScrollOffset()
                val minimumRange = fs.mScrollbarMinimumRange
                val verticalContentLength = fs.mRecyclerView.computeVerticalScrollRange()
                val verticalVisibleLength = fs.mRecyclerViewHeight
                // A bar is needed only when content is longer than the visible length and the view
                // is at least the minimum range long.
                fs.mNeedVerticalScrollbar = verticalContentLength - verticalVisibleLength > 0 &&
                        verticalVisibleLength >= minimumRange
                val horizontalContentLength = fs.mRecyclerView.computeHorizontalScrollRange()
                val horizontalVisibleLength = fs.mRecyclerViewWidth
                fs.mNeedHorizontalScrollbar = horizontalContentLength - horizontalVisibleLength > 0 &&
                        horizontalVisibleLength >= minimumRange

                if (!fs.mNeedVerticalScrollbar && !fs.mNeedHorizontalScrollbar) {
                    // Hide scrollbars if they're not necessary (0 = hidden)
                    if (fs.mState != 0) {
                        fs.setState(0)
                    }
                } else {
                    if (fs.mNeedVerticalScrollbar) {
                        val length = verticalVisibleLength.toFloat()
                        // Example: with a visible length of 1000, an offset of 500 and a content
                        // length of 4000, the center is (500+500)*1000/4000 = 250.
                        fs.mVerticalThumbCenterY =
                            ((length / 2f + offsetY) * length / verticalContentLength).toInt()
                        // Thumb size is visible²/content, using integer division, capped at the
                        // visible length. For 1000 and 4000 this gives 250.
                        fs.mVerticalThumbHeight = min(
                            verticalVisibleLength,
                            verticalVisibleLength * verticalVisibleLength / verticalContentLength
                        )
                    }
                    if (fs.mNeedHorizontalScrollbar) {
                        val length = horizontalVisibleLength.toFloat()
                        fs.mHorizontalThumbCenterX =
                            ((length / 2f + offsetX) * length / horizontalContentLength).toInt()
                        fs.mHorizontalThumbWidth = min(
                            horizontalVisibleLength,
                            horizontalVisibleLength * horizontalVisibleLength / horizontalContentLength
                        )
                    }

                    // Show scrollbars if hidden or visible (1 = visible)
                    val state = fs.mState
                    // Other states are left unchanged, so a scroll does not interrupt them.
                    if (state == 0 || state == 1) {
                        fs.setState(1)
                    }
                }
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (kind) {
            1 -> {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
                    // The index falls back to the first partly visible item, then to 0 when
                    // nothing is visible.
                    var index = 0
                    val completelyVisible = lm.findFirstCompletelyVisibleItemPosition()
                    if (completelyVisible >= 0) {
                        index = completelyVisible
                    } else {
                        val firstVis = lm.findFirstVisibleItemPosition()
                        if (firstVis >= 0) index = firstVis
                    }
                    (target as PublishedDetailActivity).updateScreenshotIndex(index, target.screenshotAdapter.items.size)
                }
            }
        }
    }
}
