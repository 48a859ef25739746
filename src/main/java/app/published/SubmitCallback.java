/*
 * Action callback for PublishedFragment's paging controls, selected by kind. Kind 0 steps back a
 * page and kind 1 steps forward, each only inside the valid page range. Any other kind scrolls the
 * list to the top. Every branch returns Unit, as a Kotlin function type expects.
 */
package app.published;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SubmitCallback extends Lambda implements Function0 {
    public final int kind;
    public final PublishedFragment viewModel;

    public SubmitCallback(PublishedFragment viewModel, int kind) {
        super(0);
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        PublishedFragment viewModel = this.viewModel;
        switch (kind) {
            case 0:

                viewModel = this.viewModel;
                int prevPage = viewModel.page - 1;
                // Nothing moves on an empty list. On page 1 the target is 0, which fails the lower
                // bound, so the page stays put and nothing is re-rendered.
                if (!viewModel.filteredEntries.isEmpty() && prevPage >= 1 && prevPage <= viewModel.pageCount && prevPage != viewModel.page) {
                    viewModel.page = prevPage;
                    viewModel.renderPage();
                }

                return Unit.INSTANCE;

            case 1:

                viewModel = this.viewModel;
                int nextPage = viewModel.page + 1;
                // With pageCount 4 on page 4, the target 5 exceeds pageCount and is rejected; on
                // page 2 the page becomes 3 and renderPage redraws.
                if (!viewModel.filteredEntries.isEmpty() && nextPage >= 1 && nextPage <= viewModel.pageCount && nextPage != viewModel.page) {
                    viewModel.page = nextPage;
                    viewModel.renderPage();
                }

                return Unit.INSTANCE;

            default:

                // Scrolling does not touch page state, so it needs no range check.
                this.viewModel.scrollToTop();
                return Unit.INSTANCE;
        }

    }
}
