package o4;

/** Mirrors Play services' GoogleApiClient (shrunk name d): its connection callbacks. */
public final class d {

    /** Mirrors GoogleApiClient.ConnectionCallbacks. */
    public interface a_2 {
    }

    /** Mirrors GoogleApiClient.OnConnectionFailedListener. */
    public interface b_2 {
    }
}
