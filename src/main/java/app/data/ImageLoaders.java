/*
 * Glide helpers for putting remote images into ImageViews and prefetching them into the download
 * cache. Icon and full-screen loads trim the URL, show a fixed resource when it is blank, and
 * cross-fade into a fit-center image. Cover loads first clear the view's previous request and keep
 * GIFs still. cacheImages and fetch hand the blocking download work to PrefetchCacheContinuation
 * on the IO dispatcher.
 */
package app.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import kotlin.Unit;

import com.bumptech.glide.load.resource.bitmap.Downsampler;

import collections.CollectionUtils;
import collections.ListUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.resource.gif.GifOptions;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import coroutines.CoroutineLauncher;
import coroutines.Dispatchers;

import kotlin.coroutines.Continuation;

import text.TextChecks;
import text.TextNormalizer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ImageLoaders {
  public static final RequestOptions defaultRequest, placeholder, loader;

  static {
    // Built once at class load: automatic disk caching, RGB_565 preferred for both bitmap and GIF
    // decoding, and GIF animation disabled. All three public fields reference this one object, so
    // a change made through any of them is seen through all.
    RequestOptions request = (RequestOptions) ((BaseRequestOptions) new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC));
    request.getClass();
    Option decodeFormatOption = Downsampler.DECODE_FORMAT;
    DecodeFormat preferredConfig = DecodeFormat.PREFER_RGB_565;
    RequestOptions request2 = (RequestOptions) request.set(decodeFormatOption, preferredConfig).set(GifOptions.DECODE_FORMAT, preferredConfig);
    request2.getClass();
    BaseRequestOptions options = (BaseRequestOptions) request2.set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE);
    Intrinsics.checkNotNullExpressionValue(options, "dontAnimate(...)");
    defaultRequest = placeholder = loader = (RequestOptions) options;
  }

  public static void loadIcon(ImageView imageView, String url) {
    String trimmed;
    String safeUrl;
    Intrinsics.checkNotNullParameter(imageView, "imageView");
    // A null URL becomes empty and takes the blank branch; otherwise surrounding whitespace is
    // trimmed, e.g. "  a.png " loads as "a.png".
    if (url != null) {
      String text = TextNormalizer.trim(url).toString();
      trimmed = text;
    } else {
      trimmed = null;
    }
    safeUrl = trimmed != null ? trimmed : "";
    boolean blank = TextChecks.isBlank(safeUrl);
    if (blank) {
      // Empty or whitespace-only input shows this fixed drawable and starts no Glide request.
      imageView.setImageResource(2131623938);
      return;
    }
    Context context = imageView.getContext();
    RequestManager manager = Glide.with(context);
    manager.getClass();
    RequestBuilder builder = manager.asDrawable();
    // Cross-fade and fit-center apply to this load only, not to the shared options.
    BaseRequestOptions loaded = builder.load(safeUrl);
    BaseRequestOptions crossFaded = ((RequestBuilder) loaded).transition(DrawableTransitionOptions.withCrossFade());
    BaseRequestOptions centered = crossFaded.fitCenter();
    RequestBuilder withPolicy = (RequestBuilder) centered.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    withPolicy.into(imageView);
  }

  /** The full-screen viewer loads like an icon: cross-fade, fit-center, the fallback image for a blank URL. */
  public static void loadFull(ImageView imageView, String url) {
    loadIcon(imageView, url);
  }

  public static void loadCover(ImageView imageView, String url) {
    String trimmed;
    Intrinsics.checkNotNullParameter(imageView, "imageView");
    if (url != null) {
      String text = TextNormalizer.trim(url).toString();
      trimmed = text;
    } else {
      trimmed = null;
    }
    String safeUrl = trimmed != null ? trimmed : "";
    boolean blank = TextChecks.isBlank(safeUrl);
    if (blank) {
      // Unlike loadIcon, a blank URL leaves the view empty instead of showing a fallback.
      imageView.setImageDrawable(null);
      return;
    }
    Context context = imageView.getContext();
    RequestManager manager = Glide.with(context);
    manager.getClass();
    // Clearing the view's current request first cancels any in-flight load, so an older cover
    // cannot land after this one.
    manager.clear(imageView);
    Context context2 = imageView.getContext();
    RequestManager manager2 = Glide.with(context2);
    manager2.getClass();
    RequestBuilder builder = manager2.asDrawable();
    BaseRequestOptions loaded = builder.load(safeUrl);
    // Unlike loadIcon, cover loads use neither cross-fade nor fit-center, and they turn off GIF
    // animation.
    loaded = loaded.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    loaded.getClass();
    loaded = loaded.set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE);
    ((RequestBuilder) loaded).into(imageView);
  }

  public static Object cacheImages(Context context, List urls, Continuation continuation) {
    Object result;
    int i;
    List distinct;
    Object element;
    List arrayList1;
    // Three passes build the list: trim every URL, keep only non-blank ones, then pass the result
    // through ListUtils.toList. For example, [" a ", " ", "b"] becomes ["a", "b"].
    List arrayList = new ArrayList(CollectionUtils.sizeOrDefault(urls));
    Iterator iter = urls.iterator();
    while (true) {
      boolean hasNext = iter.hasNext();
      if (!hasNext) {
        break;
      }
      String text = (String)iter.next();
      String trimmed = TextNormalizer.trim(text).toString();
      arrayList.add(trimmed);
    }
    arrayList1 = new ArrayList();
    int size = arrayList.size();
    i = 0;
    while (i < size) {
      element = arrayList.get(i);
      i++;
      String str2 = (String)element;
      boolean blankFlag = TextChecks.isBlank(str2);
      if (!blankFlag) {
        arrayList1.add(element);
      }
    }
    distinct = ListUtils.toList(arrayList1);
    // An empty list skips the dispatch entirely and returns Unit at once.
    if (!distinct.isEmpty()) {
      PrefetchCacheContinuation task = new PrefetchCacheContinuation(distinct, context, null);
      // withContext runs the prefetch on the IO dispatcher. If it suspends, the marker is returned
      // so the caller resumes later; otherwise the prefetch result is dropped and Unit returned.
      result = CoroutineLauncher.withContext(Dispatchers.IO, task, continuation);
      CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
      if (result == suspendMarker) {
        return result;
      }
    }
    return Unit.INSTANCE;
  }

  /** Downloads url into the image cache on the IO dispatcher; the result is the file, or a failure. */
  public static Object fetch(Context context, String url, Continuation continuation) {
    return CoroutineLauncher.withContext(Dispatchers.IO, new PrefetchCacheContinuation(context, url, null), continuation);
  }
}
