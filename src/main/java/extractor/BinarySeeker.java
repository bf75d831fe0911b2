package extractor;

/** Mirrors ExoPlayer's extractor.BinarySearchSeeker. */
public final class BinarySeeker {

    /** Mirrors BinarySearchSeeker.SeekTimestampConverter (timeUsToTargetTime). */
    public interface TimestampConverter {
        long adjustTime(long timeUs);
    }
}
