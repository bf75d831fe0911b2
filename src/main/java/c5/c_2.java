package c5;

import android.content.Context;
import android.os.Looper;

public final class c_2 extends o4.a_2.a_3 {
    @Override
    public final o4.a_2.f_2 a(Context context, Looper looper, q4.c_2 clientSettings, Object obj, o4.d.a_2 connectionCallbacks, o4.d.b_2 connectionFailedListener) {
        // Options must be a d, or the cast throws.
        d options = (d) obj;
        throw null;
    }
}
