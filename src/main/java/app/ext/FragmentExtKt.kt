/*
 * Inline helpers that walk a FragmentManager's fragments, and that build, animate and commit one
 * transaction in a single call.
 */
package app.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.resource3.AnimResources

internal inline fun FragmentManager.forEachFragment(
    action: (Fragment) -> Unit
) {
    for (fragment in this.fragments) {
        action(fragment)
    }
}

internal inline fun FragmentManager.performFragmentTransaction(
    useAnimation: Boolean = true,
    action: (FragmentTransaction) -> Unit
) {
    // Clears any animations first, so with useAnimation false the transaction runs with none.
    val transaction = this.beginTransaction()
        .setCustomAnimations(0, 0, 0, 0)

    if (useAnimation) {
        transaction.setCustomAnimations(
            AnimResources.abc_grow_fade_in_from_bottom,
            AnimResources.abc_fade_out,
            AnimResources.abc_fade_in,
            AnimResources.abc_shrink_fade_out_from_bottom
        )
    }

    // The action adds its operations to the transaction before it is committed.
    action.invoke(transaction)
    // commit schedules the transaction asynchronously and throws IllegalStateException if the
    // state is already saved.
    transaction.commit()
}
