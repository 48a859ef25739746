package text;

import com.fenronia.app.model.PublishedEntry;
import com.fenronia.app.ui.PublishedDetailActivity;

import app.published.PublishedEntryOpen;
import app.published.PublishedFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * One-argument callbacks, chosen by kind: 4 opens a screenshot URL in the detail screen's image
 * viewer, captioned with the page's title; 5 opens the detail screen of an entry tapped in a
 * games or apps list, with that list's type.
 */
public final class CategoryListener extends Lambda implements Function1 {
    public final int kind;
    public final Object target;

    public CategoryListener(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any kind other than 4 is handled as kind 5; target and obj must match that kind's casts,
        // or invoke throws ClassCastException.
        switch (kind) {
            case 4: {
                PublishedDetailActivity activity = (PublishedDetailActivity) target;
                // String.valueOf turns a null title text into "null" rather than throwing.
                activity.showImageViewer((String) obj, String.valueOf(activity.tvPageTitle.getText()));
                // Returns Unit.INSTANCE because Kotlin callers expect a function returning Unit.
                return Unit.INSTANCE;
            }
            default: {
                PublishedFragment fragment = (PublishedFragment) target;
                PublishedEntryOpen.open(fragment.requireContext(), (PublishedEntry) obj, fragment.type);
                return Unit.INSTANCE;
            }
        }
    }
}
