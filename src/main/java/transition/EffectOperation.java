package transition;

/** One effect of a transition, to be carried out by an EffectsController. */
public final class EffectOperation {
    public final Runnable effect;

    public EffectOperation(Runnable effect) {
        this.effect = effect;
    }
}
