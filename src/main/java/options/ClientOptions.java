package options;

/** Options of a sign-in client; a client's key implements it. */
public interface ClientOptions {
}
