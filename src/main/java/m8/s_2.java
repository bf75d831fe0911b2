package m8;

import java.util.Objects;

/** Mirrors kotlin.jvm.internal.Intrinsics (shrunk name s_2). */
public final class s_2 {

    /** Intrinsics.checkNotNull: throws NullPointerException for null. */
    public static void q(Object value) {
        Objects.requireNonNull(value);
    }
}
