package app.ui;

import com.google.android.exoplayer2.Format;

/** Mirrors ExoPlayer UI's TrackNameProvider: the label shown for a track. */
public interface TrackNameProvider {
    String getLabel(Format format);
}
