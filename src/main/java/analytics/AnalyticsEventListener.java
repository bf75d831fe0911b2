package analytics;

/** Mirrors ExoPlayer's AnalyticsListener: the DRM key events the merged lambdas report. */
public interface AnalyticsEventListener {

    void onDrmKeysRestored(EventInfo eventInfo);

    void onDrmKeysLoaded(EventInfo eventInfo);

    /** Mirrors AnalyticsListener.EventTime. */
    final class EventInfo {
    }
}
