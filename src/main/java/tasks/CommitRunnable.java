package tasks;

import androidx.recyclerview.widget.LinearLayoutManager;

import kotlin.jvm.functions.Function0;

/**
 * Posted work, chosen by kind: 17 runs the callback given with a list once the list is committed;
 * 18 scrolls a list back to its top once the new page has been laid out.
 */
public final class CommitRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public CommitRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Any kind other than 17 takes the scroll branch, so target must then be a
        // LinearLayoutManager.
        switch (kind) {
            case 17:
                ((Function0) target).invoke();
                return;
            // Offset 0 puts item 0's top at the list's top edge.
            default:
                ((LinearLayoutManager) target).scrollToPositionWithOffset(0, 0);
                return;
        }
    }
}
