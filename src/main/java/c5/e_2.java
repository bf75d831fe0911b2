package c5;

import com.google.android.gms.common.api.Scope;

public final class e_2 {
    /**
     * Shared instances, created once when the class loads.
     */
    public static final b_2 a = new b_2();
    public static final c_2 b = new c_2();

    static {
        new Scope("profile");
        new Scope("email");
    }
}
