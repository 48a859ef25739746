/*
 * Continuation frame for the worker's suspending doWork: on resume it saves the delivered result,
 * sets the top bit of label and calls doWork again with itself as continuation.
 */
package app.data;

import com.fenronia.app.util.AppNotificationWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NotificationContinuation extends ContinuationImpl {
  public final AppNotificationWorker worker;
  public Object result;
  public int label;

  public NotificationContinuation(AppNotificationWorker worker, ContinuationImpl continuation) {
    super(continuation);
    this.worker = worker;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    label |= 0x80000000;
    return worker.doWork(this);
  }
}
