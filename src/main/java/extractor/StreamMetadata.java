package extractor;

import com.google.android.exoplayer2.extractor.FlacStreamMetadata;

/** Mirrors ExoPlayer's FlacStreamMetadata (wraps the real one). */
public final class StreamMetadata {
    public final FlacStreamMetadata metadata;

    public StreamMetadata(FlacStreamMetadata metadata) {
        this.metadata = metadata;
    }

    /** Sample number at timeUs. */
    public long getSampleNumber(long timeUs) {
        return metadata.getSampleNumber(timeUs);
    }
}
