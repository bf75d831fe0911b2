/*
 * Builds a display name for a media track from its Format, joining localized parts with the list
 * separator resource. getTrackName settles the track type from the MIME type or, failing that,
 * from codecs, dimensions or audio fields. It then combines role, resolution and bitrate for
 * video, or language, channel layout and bitrate for audio, and uses language alone for any other
 * type. The helper builders return an empty string when their data is absent, and
 * joinWithSeparator drops empty parts, so an all-empty result becomes the unknown-track label.
 */
package app.ui;

import android.content.res.Resources;
import android.text.TextUtils;

import com.fire.tv.player.R;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ui.TrackNameProvider;

import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.util.Locale;
import java.util.Objects;

/** A {@link TrackNameProvider} for localized names of tracks. */
public final class TrackNameFormatter implements TrackNameProvider {

    /**
     * Source of every label and format string; the constructor requires it to be non-null.
     */
    public final Resources resources;


    public TrackNameFormatter(Resources resources) {
        this.resources = Objects.requireNonNull(resources);
    }

    @Override
    public final String getTrackName(Format format) {
        String trackName;
        int trackType = MimeTypes.getTrackType(format.sampleMimeType);
        // Without a known MIME type, infer the type from the codecs, then from the dimensions
        // or audio values.
        if (trackType == C.TRACK_TYPE_UNKNOWN) {
            if (MimeTypes.getVideoMediaMimeType(format.codecs) != null) {
                trackType = C.TRACK_TYPE_VIDEO;
            } else if (MimeTypes.getAudioMediaMimeType(format.codecs) != null) {
                trackType = C.TRACK_TYPE_AUDIO;
            } else if (format.width != Format.NO_VALUE || format.height != Format.NO_VALUE) {
                trackType = C.TRACK_TYPE_VIDEO;
            } else if (format.channelCount != Format.NO_VALUE || format.sampleRate != Format.NO_VALUE) {
                trackType = C.TRACK_TYPE_AUDIO;
            }
        }
        if (trackType == C.TRACK_TYPE_VIDEO) {
            int width = format.width;
            int height = format.height;
            // Resolution is shown only when both width and height are known; one missing dimension
            // drops it entirely.
            String resolution = width == Format.NO_VALUE || height == Format.NO_VALUE
                    ? ""
                    : resources.getString(R.string.exo_track_resolution, width, height);
            trackName = joinWithSeparator(buildRoleString(format), resolution, buildBitrateString(format));
        } else if (trackType == C.TRACK_TYPE_AUDIO) {
            String languageString = buildLanguageString(format);
            String channels = "";
            int channelCount = format.channelCount;
            // The channel count maps 1 to mono, 2 to stereo, 6 or 7 to 5.1 and 8 to 7.1. Any other
            // count of at least 1, such as 3 or 4, maps to plain surround, and NO_VALUE or 0 adds
            // nothing.
            if (channelCount != Format.NO_VALUE && channelCount >= 1) {
                switch (channelCount) {
                    case 1:
                        channels = resources.getString(R.string.exo_track_mono);
                        break;
                    case 2:
                        channels = resources.getString(R.string.exo_track_stereo);
                        break;
                    case 6:
                    case 7:
                        channels = resources.getString(R.string.exo_track_surround_5_point_1);
                        break;
                    case 8:
                        channels = resources.getString(R.string.exo_track_surround_7_point_1);
                        break;
                    default:
                        channels = resources.getString(R.string.exo_track_surround);
                        break;
                }
            }
            trackName = joinWithSeparator(languageString, channels, buildBitrateString(format));
        } else {
            // Types other than video and audio, such as text, are named by language and role only.
            trackName = buildLanguageString(format);
        }
        // Example: a video track with no roles, no dimensions and no bitrate joins to an empty
        // string and gets the unknown label.
        return trackName.length() == 0 ? resources.getString(R.string.exo_track_unknown) : trackName;
    }

    /**
     * Bits per second are shown as megabits: 2500000 is formatted from 2.5. An unset bitrate
     * (Format.NO_VALUE) yields an empty string.
     */
    public final String buildBitrateString(Format format) {
        int bitrate = format.bitrate;
        return bitrate == Format.NO_VALUE
                ? ""
                : resources.getString(R.string.exo_track_bitrate, bitrate / 1000000f);
    }

    public final String buildLanguageString(Format format) {
        String languageString;
        // An empty language or the tag und gives no language name, though role and label can still
        // supply one.
        if (!TextUtils.isEmpty(format.language) && !"und".equals(format.language)) {
            // From API 21 the code is parsed as a BCP 47 tag; below that it is passed whole to the
            // Locale constructor.
            Locale languageLocale = Util.SDK_INT >= 21
                    ? Locale.forLanguageTag(format.language)
                    : new Locale(format.language);
            Locale displayLocale = Util.getDefaultDisplayLocale();
            languageString = languageLocale.getDisplayName(displayLocale);
            if (!TextUtils.isEmpty(languageString)) {
                try {
                    // Only the first code point is upper-cased, in the display locale, so a
                    // leading surrogate pair is treated as one character; for example, a display
                    // name español becomes Español.
                    int firstCodePointEnd = languageString.offsetByCodePoints(0, 1);
                    languageString =
                            languageString.substring(0, firstCodePointEnd).toUpperCase(displayLocale)
                                    + languageString.substring(firstCodePointEnd);
                } catch (IndexOutOfBoundsException e) {
                    // Leave the name as it is.
                }
            } else {
                languageString = "";
            }
        } else {
            languageString = "";
        }
        // The role string follows the language. The label is used only when both are empty.
        String languageAndRole = joinWithSeparator(languageString, buildRoleString(format));
        // Fall back to the format's label, if any.
        return TextUtils.isEmpty(languageAndRole)
                ? (!TextUtils.isEmpty(format.label) ? format.label : "")
                : languageAndRole;
    }
    /**
     * Each set flag adds its label in the fixed order alternate, supplementary, commentary, closed
     * captions. ROLE_FLAG_CAPTION and ROLE_FLAG_DESCRIBES_MUSIC_AND_SOUND add closed captions
     * once, alone or together.
     */
    public final String buildRoleString(Format format) {
        String roles = "";
        if ((format.roleFlags & C.ROLE_FLAG_ALTERNATE) != 0) {
            roles = resources.getString(R.string.exo_track_role_alternate);
        }
        if ((format.roleFlags & C.ROLE_FLAG_SUPPLEMENTARY) != 0) {
            roles = joinWithSeparator(roles, resources.getString(R.string.exo_track_role_supplementary));
        }
        if ((format.roleFlags & C.ROLE_FLAG_COMMENTARY) != 0) {
            roles = joinWithSeparator(roles, resources.getString(R.string.exo_track_role_commentary));
        }

        if ((format.roleFlags & (C.ROLE_FLAG_CAPTION | C.ROLE_FLAG_DESCRIBES_MUSIC_AND_SOUND)) != 0) {
            roles =
                    joinWithSeparator(roles, resources.getString(R.string.exo_track_role_closed_captions));
        }
        return roles;
    }
    /**
     * Empty parts are skipped, so no separator appears beside a missing value. The first non-empty
     * part is taken as it is, and each later one is folded in through exo_item_list. Example:
     * parts empty, A and B give one formatted join of A and B.
     */
    public final String joinWithSeparator(String... parts) {
        String joined = "";
        for (String part : parts) {
            if (part.length() > 0) {
                if (TextUtils.isEmpty(joined)) {
                    joined = part;
                } else {
                    joined = resources.getString(R.string.exo_item_list, joined, part);
                }
            }
        }
        return joined;
    }
}
