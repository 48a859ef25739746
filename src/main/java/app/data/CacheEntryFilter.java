/*
 * A Kotlin one-argument function object that takes a File and answers whether it is a regular
 * file, boxed as a Boolean.
 */
package app.data;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;

public final class CacheEntryFilter extends Lambda implements Function1 {
  public static final CacheEntryFilter IS_FILE = new CacheEntryFilter(1, 0);
  public static final CacheEntryFilter IS_FILE_ALT = new CacheEntryFilter(1, 1);
  public static final CacheEntryFilter IS_FILE_LAST = new CacheEntryFilter(1, 2);
  public final int kind;

  public CacheEntryFilter(int arity, int kind) {
    super(arity);
    this.kind = kind;
  }

  @Override
  public final Object invoke(Object value) {
    // Every kind, including the 0, 1 and 2 of the three shared instances, runs this same body; a
    // null argument is rejected by the non-null check under the name "it".
    switch (kind) {
      case 0:
      case 1:
      default:
        File file = (File) value;
        Intrinsics.checkNotNullParameter(file, "it");
        return file.isFile();
    }
  }
}
