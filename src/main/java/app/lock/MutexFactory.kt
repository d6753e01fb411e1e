/*
 * Builds SuspendMutex instances backed by the coroutine library's MutexImpl. It also holds named
 * marker symbols and two prebuilt states made from the locked and unlocked markers.
 */
package app.lock

import kotlinx.coroutines.sync.MutexImpl
import rh.z
import app.lock.a_2

object MutexFactory {


    /**
     * Passing locked = true returns a mutex that is already held when created.
     */
    fun createMutex(locked: Boolean = false): SuspendMutex =
        MutexImpl(locked)

    // Marker symbols shared with the mutex implementation
    val lockedState = z("LOCKED")
    val unlockedState = z("UNLOCKED")

    val lockFail = z("LOCK_FAIL")
    val unlockFail = z("UNLOCK_FAIL")

    val emptyLocked = a_2(lockedState)
    val emptyUnlocked = a_2(unlockedState)
}
