package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import color.ThemedResources;

import compat.DrawableCompatLoader;

import content.ResourceCompat;

import view.ThemeContext;

public final class DrawableLoader {
    public static volatile boolean compatEnabled = true;


    /**
     * Tries the compat loader first, wrapped in ThemeContext when a theme is given. Otherwise it
     * falls back to the themed resource cache.
     */
    public static Drawable loadDrawable(Context context, Context targetContext, int drawableResId, Resources.Theme theme) {
        try {
            if (DrawableLoader.compatEnabled) {
                return DrawableCompatLoader.getDrawable(
                        (theme != null) ? new ThemeContext(targetContext, theme) : targetContext, drawableResId);
            }
        } catch (NoClassDefFoundError e) {
            // A missing compat class disables that path for every later call. The flag is volatile
            // so all threads see this.
            DrawableLoader.compatEnabled = false;
        } catch (IllegalStateException e) {
            // IllegalStateException is absorbed only when the target context belongs to another
            // package. Same-package failures are rethrown.
            if (!context.getPackageName().equals(targetContext.getPackageName())) {
                Object lock = ResourceCompat.lock;
                return ResourceCompat.ResourceCompatHelper.getDrawable(targetContext, drawableResId);
            }
            throw e;
        } catch (Resources.NotFoundException ignored) {

        }

        // Without an explicit theme, the target context's own theme is used.
        Resources.Theme baseTheme = (theme == null) ? targetContext.getTheme() : theme;

        Resources resources = targetContext.getResources();
        ThreadLocal<TypedValue> tempValue = ThemedResources.tempValue;
        return ThemedResources.ThemedResourceCache.getDrawable(resources, drawableResId, baseTheme);
    }
}
