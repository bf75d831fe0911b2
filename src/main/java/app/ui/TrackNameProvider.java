package app.ui;

import app.events.TrackFormat;

/** Mirrors ExoPlayer UI's TrackNameProvider: the label shown for a track. */
public interface TrackNameProvider {
    String getLabel(TrackFormat format);
}
