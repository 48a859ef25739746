/*
 * Pairs a cached published-entry list with the time it was saved. WritePublishedListCoroutine
 * serializes it with Gson, and ReadPublishedListCoroutine rebuilds it from that JSON. Two
 * envelopes are equal only when savedAt matches and Checks.areEqual accepts the two lists.
 */
package app.data;

import checks.Checks;

import java.util.List;

public final class CacheEnvelope {
    public final List list;
    public final long savedAt;

    public CacheEnvelope(long savedAt, List list) {
        this.savedAt = savedAt;
        this.list = list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CacheEnvelope)) {
            return false;
        }
        CacheEnvelope cacheEnvelope = (CacheEnvelope) obj;
        if (this.savedAt != cacheEnvelope.savedAt) {
            return false;
        }
        if (!Checks.areEqual(this.list, cacheEnvelope.list)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes both fields so equal envelopes hash alike: the list's hash plus 31 times the hash
        // of savedAt.
        return this.list.hashCode() + (Long.hashCode(this.savedAt) * 31);
    }

    @Override
    public final String toString() {
        return "CacheEnvelope(savedAt=" + this.savedAt + ", list=" + this.list + ')';
    }
}
