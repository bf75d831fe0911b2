package a0;

import androidx.core.graphics.ColorUtils;

/** Mirrors androidx ColorUtils (shrunk name a_2). */
public final class a_2 {

    /** ColorUtils.setAlphaComponent: color with its alpha replaced. */
    public static int e(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
