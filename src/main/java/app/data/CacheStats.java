/*
 * Immutable value of four long byte counts named for detail, list, HTTP and image storage.
 * Equality and hashing both cover all four fields, and toString prints each one by name.
 */
package app.data;

public final class CacheStats {
  public final long detailBytes;
  public final long listBytes;
  public final long httpBytes;
  public final long imageBytes;

  public CacheStats(long detailBytes, long listBytes, long httpBytes, long imageBytes) {
    this.detailBytes = detailBytes;
    this.listBytes = listBytes;
    this.httpBytes = httpBytes;
    this.imageBytes = imageBytes;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof CacheStats)) {
      return false;
    }
    CacheStats stats = (CacheStats) other;
    // Fields are compared as primitive longs with ==, so values must match exactly and the order
    // of checks only decides which mismatch returns first.
    if (detailBytes != stats.detailBytes) {
      return false;
    }
    if (listBytes != stats.listBytes) {
      return false;
    }
    if (httpBytes != stats.httpBytes) {
      return false;
    }
    if (imageBytes != stats.imageBytes) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Folds the fields in declaration order with multiplier 31. For example, (1, 0, 0, 0) gives
    // 1*31*31*31 = 29791, and all zeros give 0.
    int result = Long.hashCode(detailBytes);
    result = result * 31 + Long.hashCode(listBytes);
    result = result * 31 + Long.hashCode(httpBytes);
    result = result * 31 + Long.hashCode(imageBytes);
    return result;
  }

  @Override
  public final String toString() {
    return "CacheStats(detailBytes=" + detailBytes + ", listBytes=" + listBytes + ", httpBytes=" + httpBytes + ", imageBytes=" + imageBytes + ")";
  }
}
