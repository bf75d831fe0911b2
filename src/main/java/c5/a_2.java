package c5;

import java.util.Arrays;

import q4.l_2;

/**
 * Equality with another a_2 compares no instance state, only l_2.a results on null arguments.
 */
public final class a_2 implements o4.a_2.d {
    public static final a_2 a = new a_2();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof a_2)) {
            return false;
        }
        return l_2.a(null, null) && l_2.a(null, null) && l_2.a(null, null) && l_2.a(null, null) && l_2.a(null, null);
    }

    @Override
    public final int hashCode() {
        // A fixed array, so every instance hashes the same.
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
