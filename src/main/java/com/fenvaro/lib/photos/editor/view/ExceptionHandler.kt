/*
 * Coroutine exception handler for the cutout fragment. It logs the message under the fragment's
 * tag and swallows the exception.
 */
package com.fenvaro.lib.photos.editor.view

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExceptionHandler(val fragment: CutoutFragment) : AbstractCoroutineContextElement(
    CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e(fragment.fragmentTag, "exceptionHandler ${exception.message}")
    }
}
