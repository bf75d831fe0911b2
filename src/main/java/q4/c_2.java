package q4;

/** Mirrors Play services' common.internal.ClientSettings (shrunk name c_2). */
public final class c_2 {
}
