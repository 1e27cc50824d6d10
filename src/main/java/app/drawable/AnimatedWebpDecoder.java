/*
 * Decodes animated WebP data into Glide resources through the platform ImageDecoder. The two
 * nested decoders take an InputStream or a ByteBuffer, check the header with the shared parser
 * list and accept only ANIMATED_WEBP. They then turn the data into an ImageDecoder.Source and hand
 * it to decode. decode wraps the AnimatedImageDrawable in AnimatedImageResource, which reports an
 * estimated memory size to Glide and stops the animation on recycle.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.util.Util;
import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;

public final class AnimatedWebpDecoder {

    /**
     * Header parsers that both nested decoders consult in their handles checks; the array pool is
     * passed only on the stream path.
     */
    public final List<ImageHeaderParser> parsers;

    public final ArrayPool arrayPool;

    public AnimatedWebpDecoder(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.arrayPool = arrayPool;
    }


    /**
     * The target size and options reach the decoder through DefaultOnHeaderDecodedListener. Any result that is
     * not animated fails with IOException rather than being returned as a still image.
     */
    public final Resource<Drawable> decode(ImageDecoder.Source source, int width, int height, Options options)
            throws IOException {
        Drawable result =
                ImageDecoder.decodeDrawable(
                        source, new DefaultOnHeaderDecodedListener(width, height, options));
        if (!(result instanceof AnimatedImageDrawable)) {
            throw new IOException(
                    "Received unexpected drawable type for animated webp, failing: " + result);
        }
        // The drawable is wrapped as it is, and get on the resource returns this one instance
        // rather than a copy.
        return new AnimatedImageResource((AnimatedImageDrawable) result);
    }

    public static final class InputStreamDecoder implements ResourceDecoder {
        public final AnimatedWebpDecoder decoder;

        public InputStreamDecoder(AnimatedWebpDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public boolean handles(Object source, Options options) throws IOException {
            // The cast requires an InputStream source. Still WebP and every other detected type
            // return false, so this decoder declines them.
            return ImageHeaderParserUtils.getType(decoder.parsers, (InputStream) source, decoder.arrayPool)
                    == ImageHeaderParser.ImageType.ANIMATED_WEBP;
        }

        @Override
        public Resource decode(Object source, int width, int height, Options options)
                throws IOException {
            // ImageDecoder.createSource is given a ByteBuffer here, so the whole stream is read
            // into memory before decoding starts.
            ImageDecoder.Source imageSource =
                    ImageDecoder.createSource(ByteBufferUtil.fromStream((InputStream) source));
            return decoder.decode(imageSource, width, height, options);
        }
    }

    public static final class ByteBufferDecoder implements ResourceDecoder {
        public final AnimatedWebpDecoder decoder;

        public ByteBufferDecoder(AnimatedWebpDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public boolean handles(Object buffer, Options options) throws IOException {
            return ImageHeaderParserUtils.getType(decoder.parsers, (ByteBuffer) buffer)
                    == ImageHeaderParser.ImageType.ANIMATED_WEBP;
        }

        @Override
        public Resource decode(Object source, int width, int height, Options options)
                throws IOException {
            ImageDecoder.Source imageSource = ImageDecoder.createSource((ByteBuffer) source);
            return decoder.decode(imageSource, width, height, options);
        }
    }

    public static final class AnimatedImageResource implements Resource {
        public final AnimatedImageDrawable drawable;

        public AnimatedImageResource(AnimatedImageDrawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public Class<Drawable> getResourceClass() {
            return Drawable.class;
        }

        @Override
        public Object get() {
            return drawable;
        }

        @Override
        public int getSize() {
            // Estimates memory as two full ARGB_8888 frames at the intrinsic size. For example, a
            // 100 by 50 drawable gives 5000 pixels, times 4 bytes is 20000, doubled to 40000.
            int size = drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight();
            int assumedPixelBytes = Util.getBytesPerPixel(Bitmap.Config.ARGB_8888);
            int totalBytes = size * assumedPixelBytes;
            return 2 * totalBytes;
        }

        @Override
        public void recycle() {
            // Recycling only halts playback and removes registered animation callbacks; the
            // drawable itself is not freed or cleared.
            drawable.stop();
            drawable.clearAnimationCallbacks();
        }
    }
}
