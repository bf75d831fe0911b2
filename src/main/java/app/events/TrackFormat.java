package app.events;

/** Mirrors ExoPlayer's Format: the track fields TrackNameFormatter reads (-1 or null when unknown). */
public final class TrackFormat {
    public String sampleMimeType;
    public String codecs;
    public int width = -1;
    public int height = -1;
    public int channelCount = -1;
    public int sampleRate = -1;
    public int bitrate = -1;
    public String language;
    public String label;
    public int roleFlags;
}
