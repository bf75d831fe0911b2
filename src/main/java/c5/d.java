package c5;

/**
 * The options type that c_2.a casts its argument to.
 */
public final class d implements o4.a_2.d {
    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
