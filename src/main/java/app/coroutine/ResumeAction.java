/*
 * Flow collector whose emit does one of two things by kind: kind 0 passes each value to a
 * consumer, and any other kind triggers a store reload.
 */
package app.coroutine;

import consumer.ValueConsumer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.FlowCollector;

import store.ReadyState;
import store.StateStore;

public final class ResumeAction implements FlowCollector {
    public final int kind;
    public final Object target;

    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (this.kind) {
            case 0:
                ((ValueConsumer) this.target).accept(value);
                return Unit.INSTANCE;
            default:
                StateStore store = (StateStore) this.target;
                // Refresh only while the cached state is not ready yet.
                if (store.cache.currentState() instanceof ReadyState) {
                    return Unit.INSTANCE;
                }
                // If the reload suspends, the suspension marker is returned so the coroutine
                // resumes later; otherwise emit completes with Unit. The emitted value is ignored
                // on this path.
                Object result = StateStore.reload(store, true, continuation);
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return Unit.INSTANCE;
        }
    }

    public ResumeAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
