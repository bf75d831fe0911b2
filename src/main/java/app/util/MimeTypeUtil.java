package app.util;

import com.google.android.exoplayer2.util.MimeTypes;

/** Mirrors ExoPlayer's util.MimeTypes: track type and media MIME types from codec strings. */
public final class MimeTypeUtil {

    public static int getTrackType(String mimeType) {
        return MimeTypes.getTrackType(mimeType);
    }

    public static String getVideoMimeType(String codecs) {
        return MimeTypes.getVideoMediaMimeType(codecs);
    }

    public static String getAudioMimeType(String codecs) {
        return MimeTypes.getAudioMediaMimeType(codecs);
    }
}
