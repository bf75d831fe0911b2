package c5;

/** Mirrors Play services' Api.ClientKey: the key of the sign-in client (shrunk name b_2). */
public final class b_2 {
}
