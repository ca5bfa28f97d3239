package transition;

/** Carries out the effects of a transition. */
public final class EffectsController {
    /** Applies the operation's effect on the calling thread. */
    public void runOperation(EffectOperation operation) {
        operation.effect.run();
    }
}
