package client;

/** The spec of a sign-in client. */
public final class ClientSpec {
    public final int kind;

    public ClientSpec(int kind) {
        this.kind = kind;
    }
}
