package c5;

import android.content.Context;
import android.os.Looper;

public final class SignInClientBuilder extends o4.Api.AbstractClientBuilder {
    @Override
    public final o4.Api.Client buildClient(Context context, Looper looper, q4.ClientSettings clientSettings, Object apiOptions, o4.GoogleApiClient.ConnectionCallbacks connectionCallbacks, o4.GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // Options must be a ClientBuilderOptions, or the cast throws.
        ClientBuilderOptions options = (ClientBuilderOptions) apiOptions;
        throw null;
    }
}
