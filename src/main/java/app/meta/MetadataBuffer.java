package app.meta;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

/** Mirrors ExoPlayer's MetadataInputBuffer, the input of a metadata decoder. */
public final class MetadataBuffer extends DecoderInputBuffer {
    public MetadataBuffer() {
        super(BUFFER_REPLACEMENT_MODE_NORMAL);
    }
}
