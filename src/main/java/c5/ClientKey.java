package c5;

/** Mirrors Play services' Api.ClientKey: the key of the sign-in client. */
public final class ClientKey {
}
