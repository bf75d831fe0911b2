package android.support.v4.media;

import app.meta.Metadata;
import app.meta.MetadataBuffer;

import java.nio.ByteBuffer;

/** Mirrors ExoPlayer's SimpleMetadataDecoder, the base of app.metadata.MetadataDecoder (shrunk name a_2). */
public abstract class a_2 {

    /** Decodes the buffer's bytes into metadata (SimpleMetadataDecoder.decode). */
    public abstract Metadata h(MetadataBuffer inputBuffer, ByteBuffer buffer);
}
