package app.events;

import com.google.android.exoplayer2.MediaMetadata;

import metadata.MetadataEntry;

import subtitle.SubtitleCues;

import tracks.TrackSelection;

/** Mirrors ExoPlayer's Player, as CallbackAdapter's listener events call it. */
public final class PlayerEvents {

    /** Mirrors Player.Listener. */
    public interface Listener {
        void onTrackSelection(TrackSelection trackSelection);

        void onMetadataChanged(MediaMetadata metadata);

        void onSettingsChanged(PlaybackSettings settings);

        void onMetadataEntry(MetadataEntry metadata);

        void onSubtitles(SubtitleCues cues);
    }
}
