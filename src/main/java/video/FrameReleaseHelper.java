/*
 * Keeps the display's vsync duration and offset in nanoseconds, and declares the listener that is
 * told when the default display changes so the refresh rate can be read again.
 */
package video;

import android.view.Display;

/** Mirrors ExoPlayer's VideoFrameReleaseHelper: the display vsync timing it keeps. */
public final class FrameReleaseHelper {
    public long vsyncDurationNs;
    public long vsyncOffsetNs;

    /** Mirrors VideoFrameReleaseHelper.DisplayHelper. */
    public static final class DisplayHelper {

        /** Mirrors DisplayHelper.Listener: told when the default display changes. */
        public interface Listener {
            void updateRefreshRate(Display display);
        }
    }
}
