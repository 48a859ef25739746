/*
 * Asks a list of header parsers, in order, for an image's orientation or type and returns the
 * first definite answer. Every parser starts reading at the same point. The stream methods mark
 * the stream once and reset it after each parser, and the buffer method rewinds to position 0, so
 * a parser that reads ahead does not shift what the next parser sees. A stream that cannot mark is
 * wrapped in a MarkableInputStream backed by the given array pool.
 */
package com.bumptech.glide.load;

import bytes.Holder;

import pool.ArrayPool;

import stream.MarkableInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ImageHeaderUtils {

    /**
     * Returns -1 for a null stream or when every parser answers -1. For example, if the parsers
     * answer -1 and then 6, the result is 6 and any later parsers are not called.
     */
    public static int getOrientation(List list, InputStream inputStream, ArrayPool byteArrayPool) throws IOException {
        int orientation = -1;
        if (inputStream == null) {
            return -1;
        }
        if (!inputStream.markSupported()) {
            inputStream = new MarkableInputStream(inputStream, byteArrayPool);
        }
        // Each parser reads from the marked start and the stream is reset afterwards.
        inputStream.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = (ImageHeaderParser) list.get(i);
            int parsed;
            try {
                parsed = imageHeaderParser.getOrientation(inputStream, byteArrayPool);
            } finally {
                // The reset is in a finally block, so the stream returns to the mark even when a
                // parser throws; the exception still propagates to the caller.
                inputStream.reset();
            }
            if (parsed != -1) {
                orientation = parsed;
                break;
            }
        }
        return orientation;
    }

    public static ImageHeaderParser.ImageType getType(List list, InputStream inputStream, ArrayPool byteArrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new MarkableInputStream(inputStream, byteArrayPool);
        }
        // Under the InputStream contract, reset is only guaranteed while a parser has read at most
        // this many bytes past the mark.
        inputStream.mark(5242880);
        int size = list.size();
        ImageHeaderParser.ImageType type;
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = (ImageHeaderParser) list.get(i);
            try {
                type = imageHeaderParser.getType(inputStream);
            } finally {
                inputStream.reset();
            }
            // UNKNOWN means the parser gave no answer, so the loop moves on to the next parser.
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        type = ImageHeaderParser.ImageType.UNKNOWN;
        return type;
    }

    public static ImageHeaderParser.ImageType getTypeFromBuffer(List list, ByteBuffer byteBuffer) throws IOException {
        ImageHeaderParser.ImageType imageType;
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            try {
                imageType = ((ImageHeaderParser) list.get(i)).getType(byteBuffer);
            } finally {
                // Reading the field initialises the holder class before the rewind.
                AtomicReference reference = Holder.reference;
                // Each parser leaves the buffer position somewhere different, so it is set back to
                // absolute index 0 before the next parser runs.
                byteBuffer.position(0);
            }
            if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                return imageType;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
