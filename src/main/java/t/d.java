package t;

import com.google.android.exoplayer2.util.Assertions;

/** Mirrors ExoPlayer's util.Assertions (shrunk name d). */
public final class d {

    /** Assertions.checkArgument: throws IllegalArgumentException when expression is false. */
    public static void j(boolean expression) {
        Assertions.checkArgument(expression);
    }
}
