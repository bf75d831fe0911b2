/*
 * Holds the fallback parser used for subtitles that no decoder supports; it keeps only the
 * MediaFormat it was built with, fixed at construction.
 */
package source;

import app.events.MediaFormat;

import parsing.Parser;

/** Mirrors ExoPlayer's DefaultMediaSourceFactory. */
public final class DefaultSourceFactory {

    /** Mirrors DefaultMediaSourceFactory.UnknownSubtitlesExtractor: the parser for subtitles no decoder supports. */
    public static final class FallbackParser implements Parser {
        public final MediaFormat format;

        public FallbackParser(MediaFormat format) {
            this.format = format;
        }
    }
}
