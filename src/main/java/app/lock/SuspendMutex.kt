package app.lock

/**
 * Lock that is taken and released on behalf of an owner.
 */
interface SuspendMutex {

    /**
     * Callers may suspend here until the lock is free; pass the same owner to unlock.
     */
    suspend fun lock(owner: Any): Unit
    fun unlock(owner: Any): Unit
}
