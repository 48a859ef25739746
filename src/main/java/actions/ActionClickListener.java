package actions;

import android.view.View;

import com.fenronia.app.ui.PublishedDetailActivity;

/**
 * A screen's button click, chosen by kind. Kind 4 is the detail screen's back button: it goes back
 * the same way as the swipe from the left edge.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * target must be a PublishedDetailActivity, or the cast throws ClassCastException when the
     * button is clicked.
     */
    @Override
    public final void onClick(View view) {
        ((PublishedDetailActivity) target).getOnBackPressedDispatcher().onBackPressed();
    }
}
