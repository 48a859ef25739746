package sequences;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** Kotlin's map (kind 1) and filter (kind 0) on a sequence, under the name the app's Java code builds. */
public final class TransformingSequence implements Sequence {
    private final Sequence sequence;

    public TransformingSequence(Sequence source, Function1 function, int kind) {
        this.sequence = kind == 1 ? SequencesKt.map(source, function) : SequencesKt.filter(source, function);
    }

    @Override
    public Iterator iterator() {
        return sequence.iterator();
    }
}
