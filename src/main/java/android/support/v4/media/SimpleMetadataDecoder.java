package android.support.v4.media;

import app.meta.Metadata;
import app.meta.MetadataBuffer;

import java.nio.ByteBuffer;

/** Mirrors ExoPlayer's SimpleMetadataDecoder, the base of app.metadata.MetadataDecoder. */
public abstract class SimpleMetadataDecoder {

    /** Decodes the buffer's bytes into metadata (SimpleMetadataDecoder.decode). */
    public abstract Metadata decode(MetadataBuffer inputBuffer, ByteBuffer buffer);
}
