/*
 * Carries content offered to a view as an immutable value built in two steps. A Builder takes the
 * clip and source up front, the link URI and extras come through optional setters, and build
 * copies all four into a new ContentPayload. PlatformBuilder and LegacyBuilder add nothing to
 * Builder, so both build the same value.
 */
package view;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

/** Mirrors androidx ContentInfoCompat: content offered to a view, with its clip, source, link and extras. */
public final class ContentPayload {
    public final ClipData clip;
    public final int source;
    public final Uri linkUri;
    public final Bundle extras;

    public ContentPayload(ClipData clip, int source, Uri linkUri, Bundle extras) {
        this.clip = clip;
        this.source = source;
        this.linkUri = linkUri;
        this.extras = extras;
    }

    /** Mirrors ContentInfoCompat.Builder. */
    public abstract static class Builder {
        public final ClipData clip;
        public final int source;
        /**
         * Null until setLinkUri is called; build passes on whatever is set, null included, and the
         * same holds for extras.
         */
        public Uri linkUri;
        public Bundle extras;

        public Builder(ClipData clip, int source) {
            this.clip = clip;
            this.source = source;
        }

        public void setLinkUri(Uri linkUri) {
            this.linkUri = linkUri;
        }

        public void setExtras(Bundle extras) {
            this.extras = extras;
        }

        /**
         * Each call makes a new payload from the current fields, so a later setter call changes
         * only the payloads built after it.
         */
        public ContentPayload build() {
            return new ContentPayload(clip, source, linkUri, extras);
        }
    }

    /** Mirrors the builder used from API 31 (BuilderCompat31Impl). */
    public static final class PlatformBuilder extends Builder {
        public PlatformBuilder(ClipData clip, int source) {
            super(clip, source);
        }
    }

    /** Mirrors the builder used below API 31 (BuilderCompatImpl). */
    public static final class LegacyBuilder extends Builder {
        public LegacyBuilder(ClipData clip, int source) {
            super(clip, source);
        }
    }
}
