/*
 * Builds ExoPlayer's SubtitleExtractor from a decoder and the app's MediaFormat, unwrapping the
 * ExoPlayer format that MediaFormat carries, and exposes the result as the app's Parser.
 */
package subtitle;

import app.events.MediaFormat;

import com.google.android.exoplayer2.text.SubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleExtractor;

import parsing.Parser;

/** Mirrors ExoPlayer's text.SubtitleExtractor, built for a MediaFormat. */
public final class SubtitleParser extends SubtitleExtractor implements Parser {
    public SubtitleParser(SubtitleDecoder decoder, MediaFormat format) {
        super(decoder, format.format);
    }
}
