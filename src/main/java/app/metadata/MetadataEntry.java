package app.metadata;

import app.meta.Metadata;

/** Mirrors ExoPlayer's metadata.emsg.EventMessage, the entry MetadataDecoder reads. */
public final class MetadataEntry implements Metadata.Entry {
    public final String schemeIdUri;
    public final String value;
    public final long durationMs;
    public final long id;
    public final byte[] messageData;

    public MetadataEntry(String schemeIdUri, String value, long durationMs, long id, byte[] messageData) {
        this.schemeIdUri = schemeIdUri;
        this.value = value;
        this.durationMs = durationMs;
        this.id = id;
        this.messageData = messageData;
    }
}
