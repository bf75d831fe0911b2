/*
 * Declares a listener interface that takes ExoPlayer's metadata, video size, cue group and an
 * Events wrapper, plus the Events holder itself. The holder's only state is the FlagSet passed to
 * its constructor.
 */
package app.events;

import com.google.android.exoplayer2.MediaMetadata;

import com.google.android.exoplayer2.text.CueGroup;

import com.google.android.exoplayer2.util.FlagSet;

import com.google.android.exoplayer2.video.VideoSize;

/** Mirrors ExoPlayer's Player: the listener callbacks the merged event lambdas call. */
public final class PlayerApi {

    /** Mirrors Player.Listener. */
    public interface Listener {
        void onMetadataChanged(MediaMetadata metadata);

        void onVideoSizeChanged(VideoSize videoSize);

        void onEvents(Events events);

        void onCues(CueGroup cues);
    }

    /** Mirrors Player.Events: the events of one iteration. */
    public static final class Events {
        /**
         * Fixed at construction. The holder adds no query methods, so callers read the FlagSet
         * directly.
         */
        public final FlagSet flags;

        public Events(FlagSet flags) {
            this.flags = flags;
        }
    }
}
