package source;

import com.google.android.exoplayer2.source.MediaPeriodId;

/** Mirrors ExoPlayer's MediaSource as far as the period ids its users pass around. */
public interface Source {

    /** Mirrors MediaSource.MediaPeriodId: identifies one period of a source. */
    final class PeriodId extends MediaPeriodId {
        public PeriodId(Object periodUid) {
            super(periodUid);
        }
    }
}
