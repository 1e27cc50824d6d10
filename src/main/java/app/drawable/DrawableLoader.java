/*
 * Loads a drawable resource from a target context, preferring AppCompat's loader and falling back
 * to ResourcesCompat with an explicit theme.
 */
package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.view.ContextThemeWrapper;

public final class DrawableLoader {
    /**
     * Shared across threads. Once the AppCompat classes are found missing it stays false, so every
     * later call goes straight to ResourcesCompat.
     */
    public static volatile boolean compatEnabled = true;


    /**
     * Tries the compat loader first, wrapped in ContextThemeWrapper when a theme is given. Otherwise it
     * falls back to the themed resource cache.
     */
    public static Drawable loadDrawable(Context context, Context targetContext, int drawableResId, Resources.Theme theme) {
        try {
            if (DrawableLoader.compatEnabled) {
                return AppCompatResources.getDrawable(
                        (theme != null) ? new ContextThemeWrapper(targetContext, theme) : targetContext, drawableResId);
            }
        } catch (NoClassDefFoundError e) {
            DrawableLoader.compatEnabled = false;
        } catch (IllegalStateException e) {
            // An IllegalStateException for another package's context is retried with
            // ContextCompat; for the caller's own package it is rethrown.
            if (!context.getPackageName().equals(targetContext.getPackageName())) {
                return ContextCompat.getDrawable(targetContext, drawableResId);
            }
            throw e;
        } catch (Resources.NotFoundException ignored) {

        }

        // Reached when compat is off, when its classes are missing, or when it did not find the
        // resource. A null theme uses the target context's own theme.
        Resources.Theme baseTheme = (theme == null) ? targetContext.getTheme() : theme;

        Resources resources = targetContext.getResources();
        return ResourcesCompat.getDrawable(resources, drawableResId, baseTheme);
    }
}
