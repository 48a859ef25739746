/*
 * Gson-serialized pair of a save timestamp and a published entry, with value equality over both
 * fields.
 */
package app.data;

import com.fenronia.app.model.PublishedEntry;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class TimestampedEntry {
  /**
   * savedAt has no SerializedName, so Gson uses the field name "savedAt" as its JSON key.
   */
  public final long savedAt;
  // Written and read under the key "item" (PublishedDetailLoader.readCachedEntry).
  @SerializedName("item")
  public final PublishedEntry entry;

  public TimestampedEntry(long savedAt, PublishedEntry entry) {
    this.savedAt = savedAt;
    this.entry = entry;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof TimestampedEntry)) return false;
    TimestampedEntry other = (TimestampedEntry) obj;
    if (this.savedAt != other.savedAt) return false;
    // areEqual compares entries null-safely through equals, so two null entries with the same
    // savedAt count as equal.
    return Intrinsics.areEqual(this.entry, other.entry);
  }

  @Override
  public final int hashCode() {
    int hash = Long.hashCode(savedAt);
    return hash * 31 + entry.hashCode();
  }

  @Override
  public final String toString() {
    return "TimestampedEntry(savedAt=" + savedAt + ", item=" + entry + ")";
  }
}
