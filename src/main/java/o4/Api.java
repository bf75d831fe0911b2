/*
 * Declares the shapes the sign-in code compiles against: two empty marker interfaces and a builder
 * whose buildClient each API must supply.
 */
package o4;

import android.content.Context;
import android.os.Looper;

import q4.ClientSettings;

/** Mirrors Play services' common.api.Api as far as the sign-in code uses it. */
public final class Api {

    /** Mirrors Api.ApiOptions. */
    public interface ApiOptions {
    }

    /** Mirrors Api.Client. */
    public interface Client {
    }

    /** Mirrors Api.AbstractClientBuilder: builds the API's client (buildClient). */
    public abstract static class AbstractClientBuilder {
        /**
         * options arrive as a plain Object, so a builder has to cast them to its own options type.
         */
        public abstract Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener);
    }
}
