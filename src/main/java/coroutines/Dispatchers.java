package coroutines;

import kotlinx.coroutines.CoroutineDispatcher;

/** kotlinx.coroutines' IO dispatcher, under the names the app's Java code reads. */
public final class Dispatchers {
    public static final CoroutineDispatcher IO = kotlinx.coroutines.Dispatchers.getIO();
    /**
     * The same dispatcher as IO under a second name, not a separate pool.
     */
    public static final CoroutineDispatcher background = IO;
}
