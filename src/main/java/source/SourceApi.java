package source;

/** Mirrors ExoPlayer's MediaSource, under the name MediaPeriodInfo uses (same PeriodId as Source). */
public interface SourceApi extends Source {
}
