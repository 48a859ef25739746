/*
 * Continuation frame for NotificationHelper.syncNotifications. On resume it records the delivered
 * value, sets the top bit of flags and re-enters syncNotifications with a null first argument and
 * itself. The query, iterator and context fields are left for that method to fill.
 */
package app.data;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

public final class NotificationSyncState extends ContinuationImpl {
  public String query;
  public Iterator iterator;
  public Context context;
  public final NotificationHelper outer;
  public int flags;
  public Object value;

  public NotificationSyncState(NotificationHelper outer, ContinuationImpl continuationImpl) {
    super(continuationImpl);
    this.outer = outer;
  }

  @Override
  public final Object invokeSuspend(Object object) {
    this.value = object;
    flags |= 0x80000000;
    return outer.syncNotifications(null, this);
  }
}
