package q4;

/** Mirrors Play services' common.internal.ClientSettings. */
public final class ClientSettings {
}
