package codec;

import app.events.FormatInfo;

/** Mirrors ExoPlayer's MediaCodecInfo: the two checks of isFormatFunctionallySupported. */
public interface CodecInfo {

    /** Whether the codec can decode the format. */
    boolean supportsFormat(FormatInfo format);

    /** Whether the codec can switch to the format without being reconfigured. */
    boolean supportsAdaptation(FormatInfo format, boolean isNewFormatComplete);
}
