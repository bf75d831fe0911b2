package q4;

import com.google.android.gms.common.internal.Objects;

/** Mirrors Play services' common.internal.Objects (shrunk name l_2). */
public final class l_2 {

    /** Objects.equal: null-safe equality. */
    public static boolean a(Object first, Object second) {
        return Objects.equal(first, second);
    }
}
