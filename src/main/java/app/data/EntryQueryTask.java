/*
 * Coroutine body that clears one kind of cache, chosen by kind. Kind 0 clears Glide's disk cache,
 * kind 1 deletes the detail entry directory under the cache dir and wipes the matching
 * preferences, and any other kind deletes the list entry directory. invoke copies the task through
 * create, storing the coroutine scope in data, then runs invokeSuspend once on the calling thread.
 * The body contains no suspension points.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import kotlin.Unit;

import com.bumptech.glide.Glide;

import kotlin.coroutines.Continuation;

import functions.Function2;

import io.FileUtils;

import app.published.detail.ResultBox;
import app.published.detail.ResultUtils;

import kotlinx.coroutines.CoroutineScope;

import suspending.SuspendLambda;

import java.io.File;

public final class EntryQueryTask extends SuspendLambda implements Function2 {
  public Object data;
  public final Context context;
  public final int kind;

  /**
   * kind picks which clearing body invokeSuspend runs; arity 2 matches the (scope, continuation)
   * shape that invoke receives.
   */
  public EntryQueryTask(Context context, Continuation continuation, int kind) {
    super(2, continuation);
    this.kind = kind;
    this.context = context;
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    switch (kind) {
      case 0:
        EntryQueryTask task0 = new EntryQueryTask(context, continuation, 0);
        task0.data = value;
        return task0;
      case 1:
        EntryQueryTask task1 = new EntryQueryTask(context, continuation, 1);
        task1.data = value;
        return task1;
      default:
        EntryQueryTask task2 = new EntryQueryTask(context, continuation, 2);
        task2.data = value;
        return task2;
    }
  }

  @Override
  public final Object invokeSuspend(Object value) {
    Object unit;
    switch (kind) {
      case 0: {
        // Rethrows if the resumed value is a failure; invoke always resumes with Unit, so direct
        // calls proceed.
        ResultUtils.throwOnFailure(value);
        CoroutineScope scope0 = (CoroutineScope) data;
        try {
          Context ctx = context;
          Glide g = Glide.get(ctx);
          g.getClass();
          // Glide refuses disk clearing on the main thread. Here that case throws, and the catch
          // turns it into a failure value instead of letting it escape.
          if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on a background thread");
          }
          g.clearDiskCache();
          unit = Unit.INSTANCE;
        } catch (Throwable t) {
          unit = ResultUtils.createFailure(t);
        }
        // Success (Unit) or the captured failure is boxed, so the caller receives the outcome as a
        // value rather than an exception.
        Object result0 = ResultBox.box(unit);
        return result0;
      }
      case 1: {
        ResultUtils.throwOnFailure(value);
        CoroutineScope scope1 = (CoroutineScope) data;
        Context ctx = context;
        File dir = new File(ctx.getCacheDir(), "published_detail_cache_entries");
        // A failed delete is captured and dropped, so the preference store below is still cleared.
        try {
          FileUtils.deleteRecursively(dir);
        } catch (Throwable t) {
          ResultUtils.createFailure(t);
        }
        SharedPreferences prefs = ctx.getSharedPreferences("published_detail_cache", 0);
        SharedPreferences.Editor edit = prefs.edit();
        // apply commits asynchronously. This branch returns Unit whether or not the directory
        // deletion succeeded.
        edit.clear().apply();
        return Unit.INSTANCE;
      }
      default: {
        ResultUtils.throwOnFailure(value);
        CoroutineScope scope2 = (CoroutineScope) data;
        PublishedEntryLoader list = PublishedEntryLoader.INSTANCE;
        Context ctx = context;
        File listDir = new File(ctx.getCacheDir(), "published_list_cache_entries");
        try {
          // The deleteRecursively result, or the failure it threw, becomes the boxed result; no
          // preference store is touched in this branch.
          unit = FileUtils.deleteRecursively(listDir);
        } catch (Throwable t) {
          unit = ResultUtils.createFailure(t);
        }
        Object result1 = ResultBox.box(unit);
        return result1;
      }
    }
  }

  @Override
  public final Object invoke(Object value, Object continuation) {
    // Kind 1 discards invokeSuspend's return and always yields Unit; kinds 0 and 2 pass their
    // boxed result through to the caller.
    switch (kind) {
      case 0:
        EntryQueryTask task0 = (EntryQueryTask) create(value, (Continuation) continuation);
        return task0.invokeSuspend(Unit.INSTANCE);
      case 1:
        EntryQueryTask task1 = (EntryQueryTask) create(value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task1.invokeSuspend(unit);
        return unit;
      default:
        EntryQueryTask task2 = (EntryQueryTask) create(value, (Continuation) continuation);
        return task2.invokeSuspend(Unit.INSTANCE);
    }
  }
}
