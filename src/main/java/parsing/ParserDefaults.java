package parsing;

/** Mirrors ExoPlayer's DefaultExtractorsFactory defaults. */
public final class ParserDefaults {
    /** Default extractor flags: none set. */
    public static final int FLAGS = 0;
}
