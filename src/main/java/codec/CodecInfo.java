package codec;

import com.google.android.exoplayer2.Format;

/** Mirrors ExoPlayer's MediaCodecInfo: the two checks of isFormatFunctionallySupported. */
public interface CodecInfo {

    /** Whether the codec can decode the format. */
    boolean supportsFormat(Format format);

    /** Whether the codec can switch to the format without being reconfigured. */
    boolean supportsAdaptation(Format format, boolean isNewFormatComplete);
}
