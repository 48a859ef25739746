package listeners;

import com.fenronia.app.model.PublishedEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The tap on an entry card of a home section (EntryAdapter's layout 0); Kotlin passes a lambda.
 */
public interface EntryListener extends Function1<PublishedEntry, Unit> {
}
