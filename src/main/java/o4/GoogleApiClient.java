package o4;

/** Mirrors Play services' GoogleApiClient: its connection callbacks. */
public final class GoogleApiClient {

    /** Mirrors GoogleApiClient.ConnectionCallbacks. */
    public interface ConnectionCallbacks {
    }

    /** Mirrors GoogleApiClient.OnConnectionFailedListener. */
    public interface OnConnectionFailedListener {
    }
}
