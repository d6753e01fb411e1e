/*
 * Adds a suppressed exception unless it is the same instance, which Throwable.addSuppressed
 * rejects.
 */
package core

import platform.PlatformSupport

fun Throwable.addSuppressedSafely(exception: Throwable) {
    if (this !== exception) { // 避免自引用
        PlatformSupport.implementation.addSuppressed(this, exception) // 安全添加抑制异常
    }
}
