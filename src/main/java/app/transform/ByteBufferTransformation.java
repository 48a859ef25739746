/*
 * Resource transformation chosen by mode. Mode 0, the IDENTITY instance, returns its input
 * unchanged. Any other mode reads the GIF decoder's data buffer out of a GifDrawable resource and
 * returns those bytes wrapped in a BytesResource.
 */
package app.transform;

import slice.ByteSlice;

import load.Options;

import engine.Resource;

import bytes.BytesResource;

import gif.GifDrawable;
import gif.GifFrameLoader;

import util.ByteArrayPools;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class ByteBufferTransformation implements ResourceTransformation {
   public static final ByteBufferTransformation IDENTITY = new ByteBufferTransformation(0);
   public final int mode;

   public ByteBufferTransformation(int mode) {
      this.mode = mode;
   }

   @Override
   public final Resource transform(Resource resource, Options options) {
      switch (this.mode) {
         case 0:
            return resource;
         default:
            GifDrawable drawable = (GifDrawable) resource.get();
            ByteBuffer readOnlyBuffer = ((GifFrameLoader) drawable.state.frameLoader).gifDecoder.data.asReadOnlyBuffer();
            AtomicReference queue = ByteArrayPools.pool;
            ByteSlice byteSlice;
            if (readOnlyBuffer.isReadOnly() || !readOnlyBuffer.hasArray()) {
               byteSlice = null;
            } else {
               byte[] array = readOnlyBuffer.array();
               int i = readOnlyBuffer.arrayOffset();
               int limit = readOnlyBuffer.limit();
               byteSlice = new ByteSlice(array, i, limit);
            }
            byte[] data;
            // The backing array is handed over without copying only when the slice covers it
            // whole, starting at offset 0.
            if (byteSlice != null && byteSlice.offset == 0 && byteSlice.length == ((byte[])byteSlice.array).length) {
               data = readOnlyBuffer.array();
            } else {
               // The copy covers positions 0 up to limit. It reads through a separate view, so the
               // decoder buffer's own position is left unchanged. For example, a limit of 1024
               // yields a new 1024-byte array.
               ByteBuffer readOnlyCopy = readOnlyBuffer.asReadOnlyBuffer();
               data = new byte[readOnlyCopy.limit()];
               ((Buffer) readOnlyCopy).position(0);
               readOnlyCopy.get(data);
            }
            return new BytesResource(data);
      }
   }
}
