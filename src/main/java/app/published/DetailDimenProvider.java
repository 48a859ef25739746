/*
 * Lazily evaluated provider of pixel sizes for the detail activity, selected by kind. Kind 0 gives
 * the system's scaled touch slop. Kind 1 converts 96 dp to pixels and any other kind converts 24
 * dp.
 */
package app.published;

import android.view.ViewConfiguration;

import com.fenronia.app.ui.PublishedDetailActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Regex;

public final class DetailDimenProvider extends Lambda implements Function0 {
    public final int kind;
    public final PublishedDetailActivity activity;

    public DetailDimenProvider(PublishedDetailActivity activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        PublishedDetailActivity activity = this.activity;
        switch (kind) {
            case 0:
                // Touch slop comes from ViewConfiguration for the activity's context, so it
                // already reflects screen density.
                return (int) (ViewConfiguration.get(activity).getScaledTouchSlop());

            case 1:
                Regex datePattern = PublishedDetailActivity.DATE_PATTERN;
                // At density 2.75, 96 × 2.75 = 264 px; the int cast truncates any fraction.
                return (int) (96 * activity.getResources().getDisplayMetrics().density);

            default:
                datePattern = PublishedDetailActivity.DATE_PATTERN;
                // At density 2.75, 24 × 2.75 = 66 px; at 1.5 it is 36 px.
                return (int) (24 * activity.getResources().getDisplayMetrics().density);
        }
    }
}
