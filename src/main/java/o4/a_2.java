package o4;

import android.content.Context;
import android.os.Looper;

/** Mirrors Play services' common.api.Api (shrunk name a_2) as far as the sign-in code uses it. */
public final class a_2 {

    /** Mirrors Api.ApiOptions. */
    public interface d {
    }

    /** Mirrors Api.Client. */
    public interface f_2 {
    }

    /** Mirrors Api.AbstractClientBuilder: builds the API's client (buildClient). */
    public abstract static class a_3 {
        public abstract f_2 a(Context context, Looper looper, q4.c_2 clientSettings, Object options, o4.d.a_2 connectionCallbacks, o4.d.b_2 connectionFailedListener);
    }
}
