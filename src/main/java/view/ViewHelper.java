package view;

import android.view.View;

import androidx.core.view.ViewCompat;

/** Mirrors androidx ViewCompat and its per-API implementation. */
public final class ViewHelper {

    /** Mirrors the ViewCompat implementation that sets accessibility importance. */
    public static final class Impl {
        public static void setImportantForAccessibility(View view, int mode) {
            ViewCompat.setImportantForAccessibility(view, mode);
        }
    }
}
