package parsing;

import android.net.Uri;

import java.util.List;
import java.util.Map;

/** Mirrors ExoPlayer's ExtractorsFactory. */
public interface ParserFactory {

    /** Parsers for the media at uri (createExtractors(Uri, Map)). */
    Parser[] resolve(Uri uri, Map<String, List<String>> responseHeaders);
}
