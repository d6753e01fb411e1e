/*
 * Helpers that wrap a Throwable in Result.Failure and rethrow the exception it holds.
 */
@file:JvmName("ResultUtils")

package core

fun throwOnFailure(result: Any?) {
    if (result is Result.Failure) throw result.exception
}

fun failure(exception: Throwable): Any =
    Result.Failure(exception)
