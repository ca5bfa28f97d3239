package loader;

/** A start-up step of the loader that owns it. */
public final class InitTask {
    public final EngineLoader owner;

    public InitTask(EngineLoader owner) {
        this.owner = owner;
    }
}
