package util;

import com.google.android.exoplayer2.util.Util;

/** Mirrors ExoPlayer's util.Util: the helpers the timeline, period-info and rating code call. */
public final class MediaUtil {

    /** Util.binarySearchFloor: index of the largest element below (or equal to) value. */
    public static int binarySearchFloor(int[] array, int value, boolean inclusive, boolean stayInBounds) {
        return Util.binarySearchFloor(array, value, inclusive, stayInBounds);
    }

    /** Util.areEqual: null-safe equality. */
    public static boolean areEqual(Object first, Object second) {
        return Util.areEqual(first, second);
    }

    /** Util.intToStringMaxRadix: the short bundle key for a field number. */
    public static String intToKey(int value) {
        return Util.intToStringMaxRadix(value);
    }
}
