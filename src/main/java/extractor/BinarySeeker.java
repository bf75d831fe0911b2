/*
 * Holds only the converter type, which maps a time in microseconds to the value a seek searches
 * for.
 */
package extractor;

/** Mirrors ExoPlayer's extractor.BinarySearchSeeker. */
public final class BinarySeeker {

    /** Mirrors BinarySearchSeeker.SeekTimestampConverter: the seek target for a time. */
    public interface TimestampConverter {
        long timeUsToTargetTime(long timeUs);
    }
}
