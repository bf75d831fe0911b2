/*
 * Adapts ExoPlayer's default subtitle decoder factory to the app's MediaFormat: both methods
 * unwrap its format field and hand it to SubtitleDecoderFactory.DEFAULT. That factory throws for a
 * format it does not support, so supports is the check to make before createDecoder.
 */
package subtitle;

import app.events.MediaFormat;

import com.google.android.exoplayer2.text.SubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleDecoderFactory;

/** Mirrors ExoPlayer's SubtitleDecoderFactory.DEFAULT, for the MediaFormat its user passes. */
public final class SubtitleFormats {
    /**
     * One shared instance; the class keeps no state of its own.
     */
    public static final SubtitleFormats INSTANCE = new SubtitleFormats();

    public boolean supports(MediaFormat format) {
        return SubtitleDecoderFactory.DEFAULT.supportsFormat(format.format);
    }

    public SubtitleDecoder createDecoder(MediaFormat format) {
        return SubtitleDecoderFactory.DEFAULT.createDecoder(format.format);
    }
}
