/*
 * Receives one decoded GIF frame for GifFrameLoader and carries that frame's index and display
 * time. When the bitmap arrives, it schedules message 1 on the loader's handler for the stored
 * time, which hands the frame back to onFrameReady. It also keeps the request object passed to it
 * through l and returns it from g. Most other callbacks do nothing.
 */
package gif;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

public final class GifFrameTarget implements n1.f_2 {
    public final Handler handler;
    /**
     * Both dimensions are Integer.MIN_VALUE, and the constructor checks that pair with q1.n_2.i,
     * throwing if it is rejected.
     */
    public final int height;
    public final int index;
    /**
     * An absolute uptimeMillis timestamp worked out by the loader, not a duration.
     */
    public final long delayMillis;
    public final int width;
    public m1.c_2 request;
    public Bitmap resource;

    public GifFrameTarget(Handler handler, int index, long delayMillis) {
        if (!q1.n_2.i(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
            throw new IllegalArgumentException(
                    "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                            + " width: "
                            + Integer.MIN_VALUE
                            + " and height: "
                            + Integer.MIN_VALUE);
        } else {
            this.width = Integer.MIN_VALUE;
            this.height = Integer.MIN_VALUE;
            this.handler = handler;
            this.index = index;
            this.delayMillis = delayMillis;
        }
    }

    @Override
    public final void a(m1.h_2 cb) {
        // Reports the Integer.MIN_VALUE pair as this target's size.
        cb.m(this.width, this.height);
    }

    @Override
    public final void c() {
    }

    @Override
    public final void j() {
    }

    @Override
    public final void k() {
    }

    @Override
    public final void b(Drawable placeholder) {
    }

    @Override
    public final void e(Drawable errorDrawable) {
    }

    @Override
    public final void h(Drawable placeholder) {
        // Dropping the bitmap here leaves resource null, and onFrameReady then skips showing this
        // target.
        this.resource = null;
    }

    @Override
    public final void i(Object resource) {
        // The bitmap is stored before the message is sent, so the loader finds it set when the
        // message is handled.
        this.resource = (Bitmap) resource;
        Handler handler = this.handler;
        // Message 1 tells the frame loader that this frame is ready at its scheduled time.
        handler.sendMessageAtTime(handler.obtainMessage(1, this), (long) this.delayMillis);
    }

    @Override
    public final void d(m1.h_2 cb) {
    }

    @Override
    public final void l(m1.c_2 request) {
        this.request = request;
    }

    @Override
    public final m1.c_2 g() {
        return this.request;
    }
}
