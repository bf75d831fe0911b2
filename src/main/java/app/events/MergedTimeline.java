/*
 * Abstract ConcatenatedTimeline subclass holding per-child lookup data, where entry i of each
 * array describes child i.
 */
package app.events;

import com.google.android.exoplayer2.Timeline;

import java.util.HashMap;

import com.google.android.exoplayer2.source.ShuffleOrder;

/** Mirrors ExoPlayer's PlaylistTimeline: the child timelines ConcatenatedTimeline lays end to end. */
public abstract class MergedTimeline extends ConcatenatedTimeline {
    /** The child timelines in playlist order. */
    public Timeline[] timelines;
    /** Global index of each child's first window. */
    public int[] firstWindowIndices;
    /** Global index of each child's first period. */
    public int[] firstPeriodIndices;
    /** Uid of each child. */
    public Object[] uids;
    /** Child index by child uid. */
    public final HashMap<Object, Integer> childIndexByUid = new HashMap<>();

    /**
     * The shuffle order goes to ConcatenatedTimeline; the arrays stay null until assigned, while
     * the uid map starts empty.
     */
    public MergedTimeline(ShuffleOrder shuffleOrder) {
        super(shuffleOrder);
    }
}
