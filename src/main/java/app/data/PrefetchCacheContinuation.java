/*
 * Coroutine body that warms Glide's download cache. Kind 0 downloads one URL and returns the
 * cached File, or a failure, after waiting up to five seconds. Kind 1 walks a URL list, waits up
 * to three seconds per URL and ignores failures. The constructor chosen fixes both kind and
 * whether source holds a String or a List. invoke copies the task through create, storing the
 * scope in data, and runs invokeSuspend synchronously, so the blocking waits land on whichever
 * thread calls it.
 */
package app.data;

import android.content.Context;

import kotlin.Unit;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import kotlin.coroutines.Continuation;

import functions.Function2;

import com.bumptech.glide.request.FutureTarget;

import app.published.detail.ResultUtils;

import kotlinx.coroutines.CoroutineScope;

import suspending.SuspendLambda;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class PrefetchCacheContinuation extends SuspendLambda implements Function2 {
  public final int kind;
  public final Context context;
  public Object data;
  public final Object source;

  public PrefetchCacheContinuation(Context context, String url, Continuation continuation) {
    super(2, continuation);
    this.kind = 0;
    this.context = context;
    this.source = url;
  }

  public PrefetchCacheContinuation(List urls, Context context, Continuation continuation) {
    super(2, continuation);
    this.kind = 1;
    this.source = urls;
    this.context = context;
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    switch (kind) {
      case 0:
        // Each copy goes through the constructor matching its kind, so kind and the type held in
        // source stay paired.
        String url = (String) source;
        PrefetchCacheContinuation task0 = new PrefetchCacheContinuation(context, url, continuation);
        task0.data = value;
        return task0;
      default:
        List urls = (List) source;
        PrefetchCacheContinuation task1 = new PrefetchCacheContinuation(urls, context, continuation);
        task1.data = value;
        return task1;
    }
  }

  @Override
  public final Object invokeSuspend(Object value) {
    Object obj;
    switch (kind) {
      case 0: {
        ResultUtils.throwOnFailure(value);
        CoroutineScope scope = (CoroutineScope) data;
        String url = (String) source;
        try {
          Context ctx = context;
          RequestManager mgr = Glide.with(ctx);
          mgr.getClass();
          RequestBuilder applied = mgr.downloadOnly();
          applied = applied.load(url);
          FutureTarget future = applied.submit();
          // Blocks up to 5 seconds. A timeout, interrupt or load error is caught and returned as a
          // failure value rather than thrown.
          obj = future.get(5L, TimeUnit.SECONDS);
        } catch (Throwable t) {
          obj = ResultUtils.createFailure(t);
        }
        return obj;
      }
      default: {
        ResultUtils.throwOnFailure(value);
        CoroutineScope scope2 = (CoroutineScope) data;
        List urls = (List) source;
        Iterator iter = urls.iterator();
        // URLs are tried one after another, and a failure or timeout on one is discarded before
        // moving on. The waits alone can total 3 seconds per URL, e.g. up to 30 seconds for 10
        // URLs.
        while (iter.hasNext()) {
          String url = (String) iter.next();
          try {
            Context ctx = context;
            RequestManager mgr = Glide.with(ctx);
            mgr.getClass();
            RequestBuilder applied = mgr.downloadOnly();
            applied = applied.load(url);
            FutureTarget future = applied.submit();
            File f = (File) future.get(3L, TimeUnit.SECONDS);
          } catch (Throwable t) {
            ResultUtils.createFailure(t);
          }
        }
        return Unit.INSTANCE;
      }
    }
  }

  @Override
  public final Object invoke(Object value, Object continuation) {
    switch (kind) {
      case 0:
        PrefetchCacheContinuation task0 = (PrefetchCacheContinuation) create(value, (Continuation) continuation);
        return task0.invokeSuspend(Unit.INSTANCE);
      default:
        PrefetchCacheContinuation task1 = (PrefetchCacheContinuation) create(value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task1.invokeSuspend(unit);
        return unit;
    }
  }
}
