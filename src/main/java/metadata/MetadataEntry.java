package metadata;

/** Mirrors ExoPlayer's metadata.Metadata, as CallbackAdapter reports it. */
public final class MetadataEntry {
}
