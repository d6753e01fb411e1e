/*
 * A coroutine scope on the IO dispatcher. Each read of coroutineContext builds a new
 * SupervisorJob, so launches from it share no parent job.
 */
package app.gallery.utils

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

class GalleryIoContext : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + Dispatchers.IO + CoroutineName("gallery-IO-thread")
}
