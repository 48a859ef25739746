/*
 * Defines two static option keys under fixed string names. DECODE_FORMAT defaults to U0.a_2.m, and
 * DISABLE_ANIMATION defaults to false. StreamGifDecoder reads DISABLE_ANIMATION.
 */
package gif;

public abstract class GifOptions {
    public static final U0.f_2 DECODE_FORMAT;
    public static final U0.f_2 DISABLE_ANIMATION;

    public GifOptions() {
    }

    static {
        U0.a_2 defaultFormat = U0.a_2.m;
        DECODE_FORMAT = U0.f_2.a(defaultFormat, "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat");
        DISABLE_ANIMATION = U0.f_2.a(Boolean.FALSE, "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation");
    }
}
