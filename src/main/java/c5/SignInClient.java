package c5;

/**
 * Adds no members to o4.Api.Client.
 */
public interface SignInClient extends o4.Api.Client {
}
