/*
 * Holds the shared sign-in client key and builder. The static block creates "profile" and "email"
 * scopes without keeping them.
 */
package c5;

import com.google.android.gms.common.api.Scope;

public final class SignIn {
    public static final ClientKey CLIENT_KEY = new ClientKey();
    public static final SignInClientBuilder CLIENT_BUILDER = new SignInClientBuilder();

    static {
        new Scope("profile");
        new Scope("email");
    }
}
