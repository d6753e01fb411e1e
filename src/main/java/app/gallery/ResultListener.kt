/*
 * Two-outcome callback with no payload: onSuccess or onFailure.
 */
package app.gallery

interface ResultListener {
    fun onSuccess()

    fun onFailure()
}
