package app.meta;

/** Mirrors ExoPlayer's metadata.Metadata: the entries decoded from one buffer. */
public final class Metadata {
    public final Entry[] entries;

    public Metadata(Entry[] entries) {
        this.entries = entries;
    }

    /** Mirrors Metadata.Entry: one decoded metadata item. */
    public interface Entry {
    }
}
