/*
 * Drives animated GIF playback one frame at a time. loadNextFrame advances the decoder index and
 * requests the next bitmap through the image-loading request builder, using a GifFrameTarget keyed
 * to this loader's main-thread handler. When that target receives its bitmap, the handler returns
 * it to onFrameReady. onFrameReady then swaps it in as the current frame, redraws every registered
 * drawable and starts the next load. isRunning, isLoadPending and isCleared together decide
 * whether a finished frame is shown, parked or released. The constructor must run
 * setFrameTransformation so that frameBitmap and the size fields are set before playback.
 */
package gif;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;

public final class GifFrameLoader {
    public final X0.d_2 bitmapPool;
    public final Handler mainHandler;
    public final T0.e_2 gifDecoder;
    /**
     * Holds the GifDrawable instances to redraw on each new frame; onFrameReady casts every
     * element to GifDrawable.
     */
    public final ArrayList callbacks;
    public boolean isRunning;
    /**
     * True from the moment a load is requested until onFrameReady runs, so at most one frame
     * request is in flight.
     */
    public boolean isLoadPending;
    public boolean isCleared;
    public int bitmapByteCount;
    public int bitmapWidth;
    public int bitmapHeight;
    public GifFrameTarget currentFrame;
    public GifFrameTarget nextFrame;
    public Bitmap frameBitmap;
    /**
     * A frame that arrived while playback was stopped; loadNextFrame shows it before requesting
     * anything new.
     */
    public GifFrameTarget pendingFrame;
    public final com.bumptech.glide.n_2 requestManager;
    public com.bumptech.glide.k requestBuilder;


    /**
     * The request builder is fixed to Bitmap output at exactly width by height, so every decoded
     * frame has the GIF's own size.
     */
    public GifFrameLoader(com.bumptech.glide.b_2 glide, T0.e_2 gifDecoder, int width, int height, Bitmap firstFrame) {
        X0.d_2 bitmapPool = glide.l;
        ContextWrapper context = glide.n;
        com.bumptech.glide.n_2 requestManager = com.bumptech.glide.b_2.c(context.getBaseContext());
        com.bumptech.glide.n_2 builderManager = com.bumptech.glide.b_2.c(context.getBaseContext());
        com.bumptech.glide.k requestBuilder = new com.bumptech.glide.k(builderManager.k_2, builderManager, Bitmap.class, builderManager.l)
                .b(com.bumptech.glide.n_2.u)
                .b(((m1.g_2) ((m1.g_2) ((m1.g_2) new m1.g_2().f(W0.k.c)).u()).r()).l(width, height));

        this.callbacks = new ArrayList();
        this.requestManager = requestManager;
        this.bitmapPool = bitmapPool;
        // The handler runs on the main looper, so frame callbacks and the drawable redraws they
        // trigger happen on the UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper(), new T1.e_2(1, this));
        this.gifDecoder = gifDecoder;
        this.requestBuilder = requestBuilder;
        U0.k transformation = c1.d_2.b;
        // Applying the transformation here also stores firstFrame as frameBitmap and records its
        // byte count, width and height.
        this.setFrameTransformation(transformation, firstFrame);
    }

    public final void loadNextFrame() {
        // Does nothing while stopped or while a request is outstanding; this guard is what stops
        // duplicate requests when onFrameReady and a restart overlap.
        if (this.isRunning && !this.isLoadPending) {
            GifFrameTarget currentFrame = this.pendingFrame;
            if (currentFrame != null) {
                this.pendingFrame = null;
                // A parked frame is delivered at once instead of decoding again, so resuming shows
                // the frame that was already loaded.
                this.onFrameReady(currentFrame);
            } else {
                this.isLoadPending = true;
                T0.e_2 gifDecoder = this.gifDecoder;
                T0.c_2 gifHeader = gifDecoder.l;

                // Delay of the current frame: 0 without frames or position, -1 when the position is out of range.
                int delay = gifHeader.c <= 0 || gifDecoder.k < 0 ? 0 :
                        (gifDecoder.k < gifHeader.c ? ((T0.b_2) gifHeader.e.get(gifDecoder.k)).i : -1);

                // The target time is on the uptimeMillis clock, matching what
                // Handler.sendMessageAtTime expects; a 100 ms delay at uptime 5000 gives 5100.
                long delayMillis = SystemClock.uptimeMillis() + (long)delay;
                // The index wraps modulo the frame count: with 10 frames, index 9 becomes 0, which
                // starts the next loop.
                int nextIndex = (gifDecoder.k + 1) % gifDecoder.l.c;
                gifDecoder.k = nextIndex;
                this.nextFrame = new GifFrameTarget(this.mainHandler, nextIndex, delayMillis);
                // A fresh random value is passed into the options for every frame, so no two
                // consecutive frame requests are built with the same value.
                p1.b_2 signatureKey = new p1.b_2(Math.random());
                com.bumptech.glide.k signedBuilder = this.requestBuilder
                        .b((m1.g_2) new m1.g_2().q(signatureKey));
                com.bumptech.glide.k frameBuilder = signedBuilder.B(gifDecoder);

                GifFrameTarget nextFrame = this.nextFrame;

                // The new target receives the decoded bitmap and then schedules message 1 for
                // delayMillis, which brings control back to onFrameReady.
                frameBuilder.A(nextFrame, null, frameBuilder, q1.f_2.a);
            }
        }
    }

    public final void onFrameReady(GifFrameTarget frame) {
        // Cleared first, so the loadNextFrame call at the end of this method is not blocked by its
        // own guard.
        this.isLoadPending = false;
        if (this.isCleared) {
            // Message 2 asks the main handler to clear the given target.
            this.mainHandler.obtainMessage(2, frame).sendToTarget();
        } else if (!this.isRunning) {
            // While stopped, the frame is kept rather than dropped, so no decode is wasted;
            // loadNextFrame picks it up on restart.
            this.pendingFrame = frame;
        } else {
            // A target whose resource was cleared still leads to the next load below, but it never
            // replaces the current frame.
            if (frame.resource != null) {
                Bitmap outgoingBitmap = this.frameBitmap;
                if (outgoingBitmap != null) {
                    // The initial bitmap is only needed until the first decoded frame arrives; it
                    // is given to the pool's c method and the reference is dropped.
                    this.bitmapPool.c(outgoingBitmap);
                    this.frameBitmap = null;
                }

                GifFrameTarget previousFrame = this.currentFrame;
                this.currentFrame = frame;
                GifDrawable drawable;
                GifFrameLoader loader;
                ArrayList callbacks = this.callbacks;
                // Walks the list from the end, visiting each registered drawable in reverse order
                // of registration.
                for(int index = callbacks.size() - 1; index >= 0; --index) {
                    drawable = (GifDrawable)(FrameCallback)callbacks.get(index);
                    Drawable.Callback callback = drawable.getCallback();
                    // Follows nested drawable callbacks up to the outermost host; a null result
                    // means no view shows this drawable any more.
                    while(callback instanceof Drawable) {
                        callback = ((Drawable) callback).getCallback();
                    }

                    if (callback == null) {
                        // A drawable with no host is stopped so that it stops asking for frames.
                        drawable.stop();
                        drawable.invalidateSelf();
                    } else {
                        drawable.invalidateSelf();
                        loader = drawable.state.frameLoader;
                        GifFrameTarget loaderFrame = loader.currentFrame;

                        // A frame index equal to the frame count minus one marks a finished loop:
                        // with 10 frames, index 9 adds one to loopCount.
                        if ((loaderFrame != null ? loaderFrame.index : -1) == loader.gifDecoder.l.c - 1) {
                            ++drawable.loopCount;
                        }

                        // A maxLoopCount of -1 means no limit; with 3, playback stops once
                        // loopCount reaches 3.
                        if (drawable.maxLoopCount != -1 &&
                                drawable.loopCount >= drawable.maxLoopCount) {
                            drawable.stop();
                        }
                    }
                }

                if (previousFrame != null) {
                    // The old frame is released only after every drawable has been pointed at the
                    // new one, so nothing draws a released bitmap.
                    this.mainHandler.obtainMessage(2, previousFrame).sendToTarget();
                }
            }

            // Runs even when the frame had no resource, so playback continues; the guard at the
            // top still stops it when not running.
            this.loadNextFrame();
        }
    }

    /**
     * Both arguments go through q1.f_2.c with a "must not be null" message before any field is
     * touched.
     */
    public final void setFrameTransformation(U0.k transformation, Bitmap initialFrame) {
        q1.f_2.c(transformation, "Argument must not be null");
        q1.f_2.c(initialFrame, "Argument must not be null");
        this.frameBitmap = initialFrame;
        // The transformation is added to the shared request builder, so it applies to every frame
        // requested after this call.
        this.requestBuilder = this.requestBuilder.b(new m1.g_2().s(transformation, true));
        // The byte count comes from q1.n_2.c for the initial bitmap; width and height are read
        // directly from it.
        this.bitmapByteCount = q1.n_2.c(initialFrame);
        this.bitmapWidth = initialFrame.getWidth();
        this.bitmapHeight = initialFrame.getHeight();
    }
}
