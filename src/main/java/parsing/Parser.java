package parsing;

/** Mirrors ExoPlayer's extractor.Extractor: one parser built by a ParserFactory. */
public interface Parser {
}
