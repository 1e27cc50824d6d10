/*
 * Generic drawable resource with a rough size estimate and no recycling work.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

public final class DefaultDrawableResource extends DrawableResource<Drawable> {

    public DefaultDrawableResource(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize() {
        // Counts 4 bytes per intrinsic pixel, so 10 by 20 gives 800. The floor of 1 keeps the
        // result positive when a dimension is zero or the product is negative.
        return Math.max(1, 4 * drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight());
    }

    @Override
    public void recycle() {
        // Do nothing.
    }

    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
    }
}
