package android.support.v4.media;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;

import java.nio.ByteBuffer;

/** Mirrors ExoPlayer's SimpleMetadataDecoder, the base of app.metadata.MetadataDecoder. */
public abstract class SimpleMetadataDecoder {

    /** Decodes the buffer's bytes into metadata (SimpleMetadataDecoder.decode). */
    public abstract Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer);
}
