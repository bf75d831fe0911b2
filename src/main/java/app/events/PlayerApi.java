package app.events;

import com.google.android.exoplayer2.MediaMetadata;

import text.Cues;

import util.Flags;

import video.VideoSizeInfo;

/** Mirrors ExoPlayer's Player: the listener callbacks the merged event lambdas call. */
public final class PlayerApi {

    /** Mirrors Player.Listener. */
    public interface Listener {
        void onMetadataChanged(MediaMetadata metadata);

        void onVideoSizeChanged(VideoSizeInfo videoSize);

        void onEvents(Events events);

        void onCues(Cues cues);
    }

    /** Mirrors Player.Events: the events of one iteration. */
    public static final class Events {
        public final Flags flags;

        public Events(Flags flags) {
            this.flags = flags;
        }
    }
}
