package c5;

import java.util.Arrays;

import com.google.android.gms.common.internal.Objects;

/**
 * Equality with another SignInOptions compares no instance state, only Objects.equal results on
 * null arguments.
 */
public final class SignInOptions implements o4.Api.ApiOptions {
    public static final SignInOptions DEFAULT = new SignInOptions();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SignInOptions)) {
            return false;
        }
        return Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // A fixed array, so every instance hashes the same.
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
