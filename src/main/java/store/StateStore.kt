package store

/** Holds a store's current state. */
class StateCache {
    @Volatile
    private var state: Any? = null

    fun currentState(): Any? = state

    fun put(state: Any?) {
        this.state = state
    }
}

/** The state of a store whose data has loaded. */
class ReadyState(val data: Any?)

/** Data that [load] brings, kept in [cache]. */
class StateStore(@JvmField val cache: StateCache, private val load: suspend () -> Any?) {
    companion object {
        /**
         * Loads the store's data and puts it into the cache as a [ReadyState]. Without force, a
         * store that is ready already is left as it is.
         */
        @JvmStatic
        suspend fun reload(store: StateStore, force: Boolean) {
            if (!force && store.cache.currentState() is ReadyState) {
                return
            }
            store.cache.put(ReadyState(store.load()))
        }
    }
}
