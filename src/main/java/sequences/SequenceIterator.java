package sequences;

import java.util.Iterator;

import kotlin.sequences.Sequence;

/** A sequence's iterator, under the name the app's Java code builds. */
public final class SequenceIterator implements Iterator {
    private final Iterator iterator;

    public SequenceIterator(Sequence sequence) {
        this.iterator = sequence.iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Object next() {
        return iterator.next();
    }
}
