/*
 * Stream-based GIF decoder that reads an InputStream fully into memory and passes the bytes to
 * ByteBufferGifDecoder. a() accepts a source only when animation is not disabled and the header
 * parsers report GIF. b() buffers the stream and calls the byte-buffer decoder, returning null if
 * reading fails.
 */
package gif;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class StreamGifDecoder implements U0.i_2 {
    public final ArrayList parsers;
    public final ByteBufferGifDecoder decoder;
    public final X0.b_2 arrayPool;

    public StreamGifDecoder(ArrayList parsers, ByteBufferGifDecoder decoder, X0.k arrayPool) {
        this.parsers = parsers;
        this.decoder = decoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public final boolean a(Object source, U0.g_2 options) throws IOException {
        InputStream input = (InputStream) source;
        // When DISABLE_ANIMATION is true, the header is never parsed and the stream is declined at
        // once.
        return !(Boolean) options.c(GifOptions.DISABLE_ANIMATION)
                && com.bumptech.glide.load.b_2.b(this.parsers, input, this.arrayPool) == ImageHeaderParser.ImageType.GIF;
    }


    @Override
    public final W0.z_2 b(Object source, int outWidth, int outHeight, U0.g_2 options) {
        InputStream is = (InputStream) source;
        // Reads in 16 KB chunks into a buffer that also starts at 16 KB; a 40 KB file takes three
        // reads and the buffer grows as needed.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(16384);
        byte[] buffer = null;
        try {
            byte[] data = new byte[16384];

            int n;
            while ((n = is.read(data)) != -1) {
                baos.write(data, 0, n);
            }
            baos.flush();
            // buffer is only assigned after the whole stream has been read, so an IOException
            // partway through leaves it null.
            buffer = baos.toByteArray();
        } catch (IOException e) {
            // Failures are logged only when WARN logging is enabled for the "StreamGifDecoder"
            // tag.
            if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
        }

        // A failed read returns null without calling the byte-buffer decoder; otherwise it
        // receives the same size and options.
        return buffer == null ? null : this.decoder.b(ByteBuffer.wrap(buffer), outWidth, outHeight, options);
    }
}
