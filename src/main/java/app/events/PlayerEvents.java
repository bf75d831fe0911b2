/*
 * Declares a listener interface of five callbacks: a track selection, the media metadata, a
 * PlaybackSettings value, a metadata entry and a cue group of subtitles. It holds no state and no
 * implementation.
 */
package app.events;

import com.google.android.exoplayer2.MediaMetadata;

import com.google.android.exoplayer2.metadata.Metadata;

import com.google.android.exoplayer2.text.CueGroup;

import tracks.TrackSelection;

/** Mirrors ExoPlayer's Player, as CallbackAdapter's listener events call it. */
public final class PlayerEvents {

    /** Mirrors Player.Listener. */
    public interface Listener {
        void onTrackSelection(TrackSelection trackSelection);

        void onMetadataChanged(MediaMetadata metadata);

        void onSettingsChanged(PlaybackSettings settings);

        void onMetadataEntry(Metadata metadata);

        void onSubtitles(CueGroup cues);
    }
}
