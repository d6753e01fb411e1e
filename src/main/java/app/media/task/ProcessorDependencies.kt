/*
 * Holds a media DAO and a ContentResolver, which it does not expose.
 */
package app.media.task

import android.content.ContentResolver
import app.media.dao.MediaDataSource

internal class ProcessorDependencies(
    private val mAppMediaDao: MediaDataSource,
    private val mContentResolver: ContentResolver
)
