package extensions

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * Runs body on a new transaction and commits it, allowing state loss when asked.
 */
inline fun FragmentManager.addFragment(allowLoss: Boolean = true, body: FragmentTransaction.() -> Unit) {
    val transaction = beginTransaction()
    transaction.body()
    if (allowLoss) transaction.commitAllowingStateLoss() else transaction.commit()
}
