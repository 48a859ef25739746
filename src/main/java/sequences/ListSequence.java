package sequences;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;

/** Kotlin's asSequence() of an iterable, under the name the app's Java code builds. */
public final class ListSequence implements Sequence {
    private final Sequence sequence;

    /** The int is the merged class's kind; 1 is an iterable's sequence, the only one built. */
    public ListSequence(int kind, Iterable items) {
        this.sequence = CollectionsKt.asSequence(items);
    }

    @Override
    public Iterator iterator() {
        return sequence.iterator();
    }
}
