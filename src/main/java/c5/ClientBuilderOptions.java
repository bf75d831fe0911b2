package c5;

/**
 * The options type that SignInClientBuilder.buildClient casts its argument to.
 */
public final class ClientBuilderOptions implements o4.Api.ApiOptions {
    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
