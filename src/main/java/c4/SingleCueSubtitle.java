package c4;

import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;

/**
 * Has exactly one event time, 0. The cue list is empty, or holds the single cue given.
 */
public final class SingleCueSubtitle implements Subtitle {
    public final List<Cue> cues;

    public static final SingleCueSubtitle EMPTY = new SingleCueSubtitle();

    public SingleCueSubtitle() {
        cues = Collections.emptyList();
    }

    public SingleCueSubtitle(Cue singleCue) {
        cues = Collections.singletonList(singleCue);
    }

    @Override
    public final int getNextEventTimeIndex(long timeUs) {
        // Index 0 for negative times, since the only event is still ahead. From 0 on it is
        // C.INDEX_UNSET, because nothing follows.
        return timeUs < 0 ? 0 : C.INDEX_UNSET;
    }

    @Override
    public final long getEventTime(int index) {
        Assertions.checkArgument(index == 0);
        return 0;
    }

    @Override
    public final int getEventTimeCount() {
        return 1;
    }

    @Override
    public final List<Cue> getCues(long timeUs) {
        // Before time 0 no cues are shown.
        return timeUs >= 0 ? cues : Collections.emptyList();
    }
}
