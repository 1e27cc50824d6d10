/*
 * Passes an already built Drawable through as a resource: handles accepts every source, and decode
 * casts it and wraps it in DefaultDrawableResource, returning null for a null drawable.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

public final class DrawableDecoder implements ResourceDecoder {

    @Override
    public Resource decode(Object source, int width, int height, Options options) {
        Drawable drawable = (Drawable) source;
        return drawable != null ? new DefaultDrawableResource(drawable) : null;
    }

    @Override
    public boolean handles(Object source, Options options) {
        return true;
    }
}
