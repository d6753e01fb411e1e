/*
 * Coroutine exception handler for the background fragment. It only logs the exception message
 * under the fragment's tag and does not rethrow.
 */
package com.fenvaro.lib.photos.editor.view

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ErrorHandler(val fragment: EditorCutoutBackgroundFragment) : AbstractCoroutineContextElement(
    CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e(fragment.fragmentTag, " error  =${exception.message}")
    }
}
