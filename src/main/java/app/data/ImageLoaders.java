package app.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import base.Unit;

import bitmap.Downsampler;

import collections.CollectionUtils;
import collections.ListUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import engine.DiskCacheStrategy;

import gif.GifOptions;

import internal.Intrinsics;

import intrinsics.CoroutineSingletons;

import load.DecodeFormat;
import load.Option;

import request.BaseRequestOptions;
import request.ImageRequest;

import scope.CoroutineLauncher;
import scope.Dispatchers;

import suspending.SuspendLambda;

import tasks.CacheClearer;

import text.TextChecks;
import text.TextNormalizer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ImageLoaders {
  /**
   * Shared options: default disk caching, RGB_565 for still images and GIFs, and animation off.
   * RGB_565 uses 2 bytes per pixel instead of 4, so a 1000x1000 image needs about 2 MB rather than
   * 4 MB.
   */
  public static final ImageRequest DEFAULT_OPTIONS;

  static {
    ImageRequest request = (ImageRequest) ((BaseRequestOptions) new ImageRequest().diskCacheStrategy(DiskCacheStrategy.DEFAULT));
    request.getClass();
    Option decodeFormatOption = Downsampler.DECODE_FORMAT;
    DecodeFormat preferredConfig = DecodeFormat.PREFER_RGB_565;
    ImageRequest request2 = (ImageRequest) request.set(decodeFormatOption, preferredConfig).set(GifOptions.DECODE_FORMAT, preferredConfig);
    request2.getClass();
    BaseRequestOptions options = (BaseRequestOptions) request2.set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE);
    Intrinsics.checkNotNullExpressionValue(options, "dontAnimate(...)");
    DEFAULT_OPTIONS = (ImageRequest) options;
  }

  public static void loadImage(ImageView imageView, String url) {
    String trimmed;
    String safeUrl;
    Intrinsics.checkNotNullParameter(imageView, "imageView");
    // Surrounding whitespace is trimmed before the URL is checked or loaded.
    if (url != null) {
      String text = TextNormalizer.trim(url).toString();
      trimmed = text;
    } else {
      trimmed = null;
    }
    safeUrl = trimmed != null ? trimmed : "";
    boolean blank = TextChecks.isBlank(safeUrl);
    if (blank) {
      // A null, empty or whitespace-only URL shows the fixed fallback image and starts no request.
      imageView.setImageResource(2131623938);
      return;
    }
    Context context = imageView.getContext();
    RequestManager manager = Glide.with(context);
    manager.getClass();
    RequestBuilder builder = new RequestBuilder(manager.glide, manager, Drawable.class, manager.context);
    // Cross-fade and fit-center apply to this load only, not to DEFAULT_OPTIONS.
    BaseRequestOptions loaded = builder.load(safeUrl);
    BaseRequestOptions crossFaded = loaded.crossFade();
    BaseRequestOptions centered = crossFaded.fitCenter();
    RequestBuilder withPolicy = (RequestBuilder) centered.diskCacheStrategy(DiskCacheStrategy.DEFAULT);
    withPolicy.into(imageView);
  }

  public static void loadImageOrClear(ImageView imageView, String url) {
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
      // Unlike loadImage, a blank URL leaves the view empty instead of showing a fallback.
      imageView.setImageDrawable(null);
      return;
    }
    Context context = imageView.getContext();
    RequestManager manager = Glide.with(context);
    manager.getClass();
    com.bumptech.glide.l_2 viewTarget = new com.bumptech.glide.l_2(imageView);
    // The view is cleared through the manager before the new request starts.
    manager.clear(viewTarget);
    Context context2 = imageView.getContext();
    RequestManager manager2 = Glide.with(context2);
    manager2.getClass();
    RequestBuilder builder = new RequestBuilder(manager2.glide, manager2, Drawable.class, manager2.context);
    BaseRequestOptions loaded = builder.load(safeUrl);
    loaded = loaded.diskCacheStrategy(DiskCacheStrategy.DEFAULT);
    loaded.getClass();
    // With animation disabled, GIFs loaded here show a single still frame.
    loaded = loaded.set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE);
    ((RequestBuilder) loaded).into(imageView);
  }

  public static Object prefetchImages(Context context, List urls, SuspendLambda continuation) {
    Object result;
    int i;
    List distinct;
    Object element;
    List arrayList1;
    // URLs are trimmed and blank ones dropped. For example, [" a ", "", "  "] becomes ["a"].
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
    // An empty list returns Unit at once without switching threads.
    if (!distinct.isEmpty()) {
      CacheClearer task = new CacheClearer(distinct, context, null);
      // Runs on the IO dispatcher. If it suspends, the marker must be returned so the caller
      // suspends too.
      result = CoroutineLauncher.withContext(Dispatchers.IO, task, continuation);
      CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
      if (result == suspendMarker) {
        return result;
      }
    }
    return Unit.INSTANCE;
  }
}
